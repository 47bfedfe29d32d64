/*
 * Loads a list of coupons over HTTP and shows them in a grid, where tapping one opens
 * CouponDetailActivity for that coupon. onCreate wires the back button and item clicks, binds the
 * adapter to dataList, then calls initData. The request callback dismisses the progress dialog and
 * posts the response (what 1) or an error string (what 3) to mHandler. The handler unwraps the
 * response with HttpUtil.getResult, and Gson then refills dataList in place.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valbevan.rebate.R;
import com.valbevan.rebate.adapter.CouponAdapter;
import com.valbevan.rebate.model.CouponModel;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.view.ViewProgressDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends BaseActivity {
    private GridView gv;
    /**
     * The adapter is built over this same list object, so parseJSONWithJSONObject refills it with
     * clear/addAll rather than assigning a new list.
     */
    private List<CouponModel> dataList = new ArrayList<CouponModel>();
    private CouponAdapter adapter;
    private ImageButton btnBack;
    /**
     * Holds the dialog currently shown. showProgress replaces it, and both request callbacks
     * dismiss it.
     */
    private ViewProgressDialog pd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        btnBack = (ImageButton)findViewById(R.id.coupon_back_btn);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        gv = (GridView)findViewById(R.id.gridView1);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent it = new Intent();
                // Position i indexes dataList directly, so grid order and list order must stay the
                // same.
                it.putExtra("id",dataList.get(i).getId());
                it.putExtra("logo",dataList.get(i).getImg());
                it.putExtra("name",dataList.get(i).getCouponName());
                it.setClass(CouponActivity.this,CouponDetailActivity.class);
                startActivity(it);
            }
        });
        adapter = new CouponAdapter(CouponActivity.this,dataList);
        gv.setAdapter(adapter);
        // Runs after the adapter is attached, so a later notifyDataSetChanged reaches a grid that
        // is already bound.
        initData();
    }

    public void initData(){
        showProgress(R.string.progressdialog_loading,true);
        HttpUtil.sendHttpRequest(IDatas.WebService.WEB_COUPON, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                LogUtils.print("=========onFinish");
                // The dialog is dismissed in the callback itself, before any message is posted, so
                // it closes even if parsing later finds nothing.
                pd.dismiss();
                Message m = mHandler.obtainMessage();
                m.what= 1;
                // Carries the raw response; the handler extracts the payload from it.
                m.obj = response.toString();
                mHandler.sendMessage(m);
            }

            @Override
            public void onError(Exception e) {
                pd.dismiss();
                Message m = mHandler.obtainMessage();
                m.what= 3;
                // Carries a ready-to-show localized text, which the handler only toasts.
                m.obj = getResources().getString(R.string.loaddata_error);
                mHandler.sendMessage(m);
            }
        });
    }

    public void showProgress(int resID,boolean canBack){
        // Cancels any earlier dialog so repeated loads don't leave several dialogs open.
        if(pd!=null){
            pd.cancel();
        }
        pd = new ViewProgressDialog(this,getResources().getString(resID));
        pd.show();
    }
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Code 1 means success. Codes 3, 33, 47, 75, 76 and 77 all toast the String in obj.
            // Any other code is ignored.
            switch (message.what){
                case 1:
                    String result = HttpUtil.getResult((String)message.obj);
                    // An empty result skips parsing, so the grid keeps whatever it showed before.
                    if(result.length()>0){
                        parseJSONWithJSONObject(result);
                    }
                    break;
                case 3:
                case 33:
                case 47:
                case 75:
                case 76:
                case 77:
                    Toast.makeText(CouponActivity.this,(String)message.obj, Toast.LENGTH_SHORT).show();
                    break;
                default:break;
            }
            // Returning false also lets the Handler's own handleMessage run, which a plain Handler
            // leaves empty.
            return false;
        }
    });

    private void parseJSONWithJSONObject(String jsonData) {
        Gson gson = new Gson();
        List<CouponModel> list = new ArrayList<CouponModel>();
        // 创建TypeToken对象
        TypeToken<List<CouponModel>> typeToken =
                new TypeToken<List<CouponModel>>() {
                };
        // 根据TypeToken对象生成type对象
        Type type = typeToken.getType();
        // The TypeToken carries the full List<CouponModel> type, so Gson builds CouponModel
        // elements instead of generic maps.
        list = gson.fromJson(jsonData, type);
        // Only a non-empty array replaces the data, so "[]" leaves the current coupons on screen.
        if(list.size()>0){
            dataList.clear();
            dataList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }
}
