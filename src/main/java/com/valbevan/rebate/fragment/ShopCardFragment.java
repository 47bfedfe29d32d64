/*
 * Shows the shopping cart once the tab becomes visible and the stored login flag allows it.
 * Otherwise it opens LoginActivity for a result. mHandler handles message 1 and message 11. On the
 * first message 1 (isFirst still 0) it runs loginData, which builds the adapter, fetches the cart
 * and wires listeners; every later message 1 only refetches the cart. The adapter reports totals
 * and the select-all state back through OnShoppingCartChangeListener. The select-all, payment and
 * delete buttons are handed the adapter's own click listener. isEdit is pushed into the adapter by
 * editChange.
 */
package com.valbevan.rebate.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.ShopCard.OnShoppingCartChangeListener;
import com.pelnelix.ShopCard.ShopCardExpandableListAdapter;
import com.pelnelix.ShopCard.ShoppingCartBean;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.LoginActivity;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.AppUtils;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.utils.WebApiUtils;

import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Response;

public class ShopCardFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout llHasGoods;
    private TextView rlShoppingCartEmpty;//购物车为空

    private ExpandableListView expandableListView;//展开列表 （可以收缩的列表）
    private TextView mTvRightText;
    private TextView mTvDelete;
    private TextView mTvPayment;
    private TextView mTvTotalMoney;
    private ImageView mIvSelectAll;
    /**
     * Flipped only by editChange and copied into the adapter, so the view and the list rows stay
     * in the same mode.
     */
    private boolean isEdit;//是否是编辑状态
    /**
     * Counts loginData calls; handler message 1 reads it to build the adapter and listeners only
     * on the first pass.
     */
    private int isFirst = 0;

    private ShopCardExpandableListAdapter adapter;

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_shopping_card, null);
        mIvSelectAll = view.findViewById(R.id.iv_select_all);
        mTvRightText = view.findViewById(R.id.right_text);
        mTvTotalMoney = view.findViewById(R.id.tv_total_money);
        mTvPayment = view.findViewById(R.id.tv_payment);
        mTvDelete = view.findViewById(R.id.tv_delete);
        expandableListView = view.findViewById(R.id.expandableListView);
        rlShoppingCartEmpty = view.findViewById(R.id.rlShoppingCartEmpty);
        llHasGoods = view.findViewById(R.id.ll_has_goods);

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isEdit) {
                editChange();
            }
            // Defaults to true when "islogin" has never been stored, so a first visit goes through
            // AppUtils.isLogin rather than straight to the login screen.
            boolean islognin = SharedPreferencesUtil.getData(mActivity, "islogin", true);
            if (islognin) {
                AppUtils.isLogin(mActivity, mHandler, 1, false);
            } else {
                //需要登陆
                Intent intent = new Intent();
                // Same flag extra 7 and request code 6 as handler case 11, so both routes into
                // login behave alike.
                intent.putExtra("flag", 7);
                intent.setClass(getActivity(), LoginActivity.class);
                mActivity.startActivityForResult(intent, 6);
            }
        }
    }

    /**
     * The adapter must exist before requestShoppingCartList, because its success callback writes
     * straight into the adapter.
     */
    public void loginData() {
        isFirst++;
        setAdapter();
        requestShoppingCartList();
        setListener();
    }

    private void setAdapter() {
        adapter = new ShopCardExpandableListAdapter(mActivity);
        expandableListView.setAdapter(adapter);

        adapter.setOnShoppingCartChangeListener(new OnShoppingCartChangeListener() {
            @Override
            public void onDataChange(String selectCount,
                                     double parMoney, double parJf, int goodsNum) {
                // A goodsNum of 0 swaps in the empty layout and hides the edit button; any other
                // count restores the list.
                if (goodsNum == 0)
                    showEmpty(true);
                else showEmpty(false);
                // Points are shown without decimals and money with two, e.g. parJf 12.6 and
                // parMoney 5 give "合计：13中民积分+￥5.00".
                DecimalFormat df = new DecimalFormat("0");
                DecimalFormat df1 = new DecimalFormat("0.00");
                String countMoney = String.format("合计：%s中民积分+￥%s", df.format(parJf), df1.format(parMoney));
                String countGoods = String.format("去结算（%s）", selectCount);
                mTvTotalMoney.setText(countMoney);
                mTvPayment.setText(countGoods);
            }

            @Override
            public void onSelectItem(boolean isSelectedAll) {
                mIvSelectAll.setImageResource(isSelectedAll ? R.mipmap.check_yes : R.mipmap.check_no);
            }
        });
        // The three buttons are wired only if the adapter supplies a listener; if it returns null,
        // select-all, payment and delete do nothing on tap.
        View.OnClickListener listener = adapter.getAdapterListener();
        if (listener != null) {
            mIvSelectAll.setOnClickListener(adapter.getAdapterListener());
            mTvPayment.setOnClickListener(adapter.getAdapterListener());
            mTvDelete.setOnClickListener(adapter.getAdapterListener());
        }
    }

    //是否显示为空样式 true 为空样式， false 不为空样式
    public void showEmpty(boolean b) {
        if (b) {
            // INVISIBLE rather than GONE keeps the edit button's space in the title bar.
            mTvRightText.setVisibility(View.INVISIBLE);
            llHasGoods.setVisibility(View.GONE);
            rlShoppingCartEmpty.setVisibility(View.VISIBLE);
        } else {
            mTvRightText.setVisibility(View.VISIBLE);
            llHasGoods.setVisibility(View.VISIBLE);
            rlShoppingCartEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * tag(this) groups the request under this fragment in OkGo. The adapter is refilled only when
     * the response code is 10200; any other code just logs the body and leaves the cart as it was.
     */
    public void requestShoppingCartList() {
        OkGo.<String>get("https://m.mall.example/api/mall/GetCart")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        int code = WebApiUtils.getCode(s);
                        if (code == 10200) {
                            LzyResponse<ShoppingCartBean> response1 = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<ShoppingCartBean>>() {
                            }.getType());
                            adapter.setList(response1.result);
                            adapter.notifyDataSetChanged();
                            //一开始就处于展开状态
                            for (int i = 0; i < response1.result.size(); i++) {
                                expandableListView.expandGroup(i);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    private void setListener() {
        //隐藏expandablelistview带的箭头
        expandableListView.setGroupIndicator(null);
        //点击组条目时不收起
        expandableListView.setOnGroupClickListener((expandableListView, view, i, l) -> {
            return true;
        });
        mTvRightText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_text:
                editChange();
                break;
            default:
                break;
        }
    }

    //更改编辑状态下的视觉显示
    private void editChange() {
        // In edit mode the payment button is removed and the delete button shown. The total is
        // only made INVISIBLE, so the bottom bar keeps its layout.
        isEdit = !isEdit;
        mTvRightText.setText(isEdit ? "完成" : "编辑");
        mTvPayment.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        mTvTotalMoney.setVisibility(isEdit ? View.INVISIBLE : View.VISIBLE);
        mTvDelete.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // The adapter may not exist yet if this runs before loginData.
        if (adapter != null) {
            adapter.setIsEdit(isEdit);
        }
    }

    //登录
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //判断购物车接口是否请求过一次
                    if (isFirst > 0) {
                        requestShoppingCartList();
                    } else {
                        loginData();
                    }
                    break;
                case 11:
                    //需要登陆
                    Intent intent = new Intent();
                    intent.putExtra("flag", 7);
                    intent.setClass(getActivity(), LoginActivity.class);
                    mActivity.startActivityForResult(intent, 6);
                    break;
                default:
                    break;
            }

        }

    };

}
