/*
 * Shows the user's points account and a paged list of point records that can be filtered three
 * ways. On creation it binds the views and hooks up the list adapter's load-more callback. It then
 * sends two independent GET requests: one fills the balance and expiry text, the other loads page
 * 1 of the unfiltered list. The fields state and CurrentPage are shared by the filter clicks, the
 * load-more callback and the response handlers. Each filter change must set state before asking
 * for page 1, because responses whose type no longer matches state are dropped. A tips popup is
 * built once and shown below the info icon.
 */
package com.valbevan.rebate.activity.order;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.valbevan.rebate.R;
import com.valbevan.rebate.adapter.order.JFDetailListAdapter;
import com.valbevan.rebate.javabean.order.JFAccountBean;
import com.valbevan.rebate.javabean.order.JFDetailBean;
import com.valbevan.rebate.utils.DensityUtil;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.ViewProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IntegralActivity extends AppCompatActivity{

    @BindView(R.id.iv_jf_tips)
    ImageView iv_jf_tips;
    @BindView(R.id.tv_jf_d_sum)
    TextView tv_jf_d_sum;
    @BindView(R.id.tv_jf_d_invalid)
    TextView tv_jf_d_invalid;
    @BindView(R.id.tv_jf_d_all)
    TextView tv_jf_d_all;
    @BindView(R.id.tv_jf_d_income)
    TextView tv_jf_d_income;
    @BindView(R.id.tv_jf_d_expend)
    TextView tv_jf_d_expend;
    @BindView(R.id.rv_jf_list)
    RecyclerView rv_jf_list;

    /**
     * Starts out backed by dataListBeans. After each first-page response it is given the newly
     * parsed list through setNewData, and later pages are appended with addData.
     */
    JFDetailListAdapter adapter;
    private ViewProgressDialog pd;

    /**
     * The popup content and its window are created once in initData and reused on every tap of the
     * tips icon.
     */
    private View popu_view_tips;
    private PopupWindow popuTips;
    /**
     * Reassigned on every successful response to just the page that was parsed. After the first
     * response it holds only the latest page; the adapter's own data holds what is shown.
     */
    private List<JFDetailBean> dataListBeans = new ArrayList<>();
    /**
     * Last page number requested. Load-more increments it before sending, and a failed later page
     * moves it back by one so the same page is asked for again.
     */
    private int CurrentPage=1;
    /**
     * The type value of the active filter: "-1" for the all view, "1" for the income view, "0" for
     * the expend view. Response handlers compare their request's type against it to drop stale
     * results.
     */
    private String state="-1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jf_detail);
        // Binding has to run before initData, which uses rv_jf_list and the other bound views.
        ButterKnife.bind(this);
        initData();
    }
    private void initData(){
        rv_jf_list.setLayoutManager(new LinearLayoutManager(this));
        adapter=new JFDetailListAdapter(dataListBeans);
        rv_jf_list.setAdapter(adapter);
        // Fires when the list is scrolled to its end while load-more is enabled. With CurrentPage
        // at 1 it requests page 2 for the current filter.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getJFListData(state,++CurrentPage);
            }
        },rv_jf_list);
        // The two requests run in parallel, and neither depends on the other's result.
        getJFData();
        // state already holds "-1" from its initializer, so this page-1 response passes the stale
        // check.
        getJFListData("-1",1);

        popu_view_tips = LayoutInflater.from(this).inflate(R.layout.popupwindow_tips,null);
        // Color 0 is fully transparent, so only the inflated tips layout is visible.
        ColorDrawable dw = new ColorDrawable(0);
        popuTips = new PopupWindow();
        popuTips.setContentView(popu_view_tips);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the popup spans the full width and its
        // height fits its content.
        popuTips.setWidth(-1);
        popuTips.setHeight(-2);
        // A focusable popup takes key input, so a back press closes the popup before it reaches
        // the activity.
        popuTips.setFocusable(true);
        popuTips.setBackgroundDrawable(dw);
    }
    @OnClick({R.id.iv_jf_tips,R.id.ll_jf_d_back,R.id.tv_jf_d_all,R.id.tv_jf_d_income,R.id.tv_jf_d_expend})
    public void OnClick(View view){
        switch (view.getId()){
            //返回
            case R.id.ll_jf_d_back:
                finish();
                break;
            case R.id.iv_jf_tips:
                // The negative y offset of 15dp, converted to pixels for the screen density, lifts
                // the popup so it overlaps the bottom of the icon instead of starting below it.
                popuTips.showAsDropDown(iv_jf_tips,0,-DensityUtil.dp2px(this,15.0F));
                break;
            case R.id.tv_jf_d_all:
                // The three filter cases share one pattern. They empty the shown list at once,
                // then set state before the request so its response passes the stale check. Then
                // they load page 1, darken the chosen label (#343434) and grey the other two
                // (#666666).
                adapter.setNewData(null);
                state="-1";
                getJFListData("-1",1);
                tv_jf_d_all.setTextColor(Color.parseColor("#343434"));
                tv_jf_d_income.setTextColor(Color.parseColor("#666666"));
                tv_jf_d_expend.setTextColor(Color.parseColor("#666666"));
                break;
            case R.id.tv_jf_d_income:
                adapter.setNewData(null);
                state="1";
                getJFListData("1",1);
                tv_jf_d_all.setTextColor(Color.parseColor("#666666"));
                tv_jf_d_income.setTextColor(Color.parseColor("#343434"));
                tv_jf_d_expend.setTextColor(Color.parseColor("#666666"));
                break;
            case R.id.tv_jf_d_expend:
                adapter.setNewData(null);
                state="0";
                getJFListData("0",1);
                tv_jf_d_all.setTextColor(Color.parseColor("#666666"));
                tv_jf_d_income.setTextColor(Color.parseColor("#666666"));
                tv_jf_d_expend.setTextColor(Color.parseColor("#343434"));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    //获取我的积分信息
    private void getJFData(){
        OkGo.getInstance();
        OkGo.<String>get("https://m.shopmall.example/api/jf/account")
                .headers("User-Agent", WebSettings.getDefaultUserAgent(getApplicationContext()) + " zm123AppAndroid")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("JF_ACCOUNT",response.body().toString());
                        try {
                            JSONObject ret_json=new JSONObject(response.body());
                            // getString throws on a missing key, and the catch below swallows it,
                            // leaving the views as they were. Only a code of "200" updates the
                            // views; any other code is ignored without notice.
                            String code = ret_json.getString("code");
                            String message = ret_json.getString("message");
                            String data = ret_json.getString("data");
                            if (code.equals("200")) {
                                JFAccountBean jfAccountBean= JSON.parseObject(data,JFAccountBean.class);
                                Log.e("jfAccountBean",jfAccountBean.getAmount()+"ss"+jfAccountBean.getToEndAmount()+jfAccountBean.getYear());
                                tv_jf_d_sum.setText(jfAccountBean.getAmount()+"");
                                // The expiring amount is floored before formatting, so 12.8
                                // becomes 12.0 before WebApiUtils.decimalFormat renders it. The
                                // expiry text is the account's year plus a fixed month-day suffix,
                                // with yellow markup for the number and date and white for the
                                // rest.
                                String content="<font color='#FFFFFF'>您有</font><font color='#FFEB0B'>"+WebApiUtils.decimalFormat.format(Math.floor(jfAccountBean.getToEndAmount()))+"</font><font color='#FFFFFF'>中民积分将在</font>" +
                                        "<font color='#FFEB0B'>"+jfAccountBean.getYear()+"-12-31"+"</font><font color='#FFFFFF'>过期</font>";
                                Log.e("jfAccountBeans",content);
                                // Html.fromHtml turns the font tags into colored spans.
                                tv_jf_d_invalid.setText(Html.fromHtml(content));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    //获取积分详情列表
    private void getJFListData(String jfState,int pos){
        // Page 1 starts over: the counter is reset and the field list emptied, so a first load or
        // a filter change never mixes with older pages.
        if(pos==1){
            CurrentPage=1;
            dataListBeans.clear();
        }
        OkGo.getInstance();
        OkGo.<String>get("https://m.shopmall.example/api/jf/detail")
                .params("type",jfState)
                .params("pos",pos)
                .headers("User-Agent", " zm123AppAndroid")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The dialog is dismissed before the stale check, so it closes even when
                        // the result is discarded.
                        if(pd!=null){
                            pd.dismiss();
                        }
                        // Drops responses for a filter the user has since left. For example,
                        // tapping income then expend quickly sends types "1" and "0". When the "1"
                        // reply arrives, state is already "0", so it is ignored.
                        if(!jfState.equals(state)){
                            return;
                        }
                        Log.e("JF_DETAIL",response.body().toString());
                        try {
                            JSONObject ret_json=new JSONObject(response.body());
                            String code = ret_json.getString("code");
                            String message = ret_json.getString("message");
                            // Unlike the account request, data must be a JSON object here;
                            // anything else throws and is swallowed by the catch.
                            JSONObject data = ret_json.getJSONObject("data");
                            if (code.equals("200")) {
                                dataListBeans= JSON.parseArray(data.getString("dataList"),JFDetailBean.class);
                                // CurrentPage, not the request's pos, decides whether to replace
                                // or append. An empty later page adds nothing.
                                if(CurrentPage==1){
                                    adapter.setNewData(dataListBeans);
                                }else {
                                    if(dataListBeans.size()>0){
                                        adapter.addData(dataListBeans);
                                    }
                                }
                                // A short page ends paging. If pageSize is 10, a page of 7 calls
                                // loadMoreEnd and load-more stops. A full page of 10 calls
                                // loadMoreComplete, so scrolling can ask for the next page.
                                if(dataListBeans.size()<data.getInt("pageSize")){
                                    adapter.loadMoreEnd();
                                }else{
                                    adapter.loadMoreComplete();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if(pd!=null){
                            pd.dismiss();
                        }
                        // Only a later page of the still-active filter is rolled back. If page 3
                        // fails, CurrentPage becomes 2, and the retry's increment asks for page 3
                        // again. A failed first page leaves the list empty.
                        if(pos>1 && jfState.equals(state)){
                            CurrentPage=pos-1;
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Replaces any current dialog with a new one showing the given string resource. Cancelling the
     * old one first keeps at most one of these dialogs on screen, and the list response handlers
     * dismiss whichever one pd holds.
     */
    public void showProgress(int stringResourceId, boolean cancelable) {
        if (null != pd) {
            pd.cancel();
        }
        String message = getResources().getString(stringResourceId);
        pd = new ViewProgressDialog(this, message);
        pd.show();
    }
}
