/*
 * Shows the shopping cart fetched from the server as a grouped list that always stays expanded,
 * with a bottom bar for select-all, the running total, and either checkout or delete. onCreate
 * finds the views and installs an empty ShopCardExpandableListAdapter. The adapter's change
 * listener drives the empty layout and the bar texts. onCreate then requests the cart and wires
 * the remaining clicks. Selection, checkout and delete are handled by the adapter's own listener;
 * the activity mirrors its callbacks and passes the edit flag down through editChange.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.ShopCard.OnShoppingCartChangeListener;
import com.pelnelix.ShopCard.ShopCardExpandableListAdapter;
import com.pelnelix.ShopCard.ShoppingCartBean;
import com.valbevan.rebate.R;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApiUtils;

import java.lang.reflect.Type;
import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 购物车
 */

public class ShopCardActivity extends BaseStatusBarActivity implements View.OnClickListener {

    private ExpandableListView expandableListView;
    private ShopCardExpandableListAdapter adapter;

    private TextView rlShoppingCartEmpty;
    private LinearLayout llHasGoods;

    private TextView mTvRightText;
    private ImageView mIvBack;

    private TextView mTvTotalMoney;
    private TextView mTvPayment;//支付和删除两个按钮是重合在一起的
    private TextView mTvDelete;
    private ImageView mIvSelectAll;//底部全选按钮

    /**
     * Starts false (normal mode); editChange flips it, pushes it to the adapter, and sets the
     * header right text to the opposite action.
     */
    private boolean isEdit;//编辑状态：编辑或完成

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: initView must run first because setAdapter and setListener use the views
        // it finds, and the adapter must exist before the cart request's success callback calls
        // setList on it.
        initView();
        setAdapter();//适配器中设置选择监听，一旦点击就要刷新界面
        requestShoppingCartList();
        setListener();
    }

    private void initView() {
        setContentView(R.layout.fragment_shopping_card);//设置布局文件

        mIvBack = (ImageView) findViewById(R.id.left_image);
        mIvBack.setVisibility(View.VISIBLE);

        mIvSelectAll = (ImageView) findViewById(R.id.iv_select_all);
        mTvRightText = (TextView) findViewById(R.id.right_text);

        mTvTotalMoney = (TextView) findViewById(R.id.tv_total_money);
        mTvPayment = (TextView) findViewById(R.id.tv_payment);
        mTvDelete = (TextView) findViewById(R.id.tv_delete);

        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        rlShoppingCartEmpty = (TextView) findViewById(R.id.rlShoppingCartEmpty);
        llHasGoods = (LinearLayout) findViewById(R.id.ll_has_goods);//底部工具栏（全选、删除、结算三种）
    }

    private void setAdapter() {
        adapter = new ShopCardExpandableListAdapter(this);
        expandableListView.setAdapter(adapter);//首先初始化一个空的adapter

        //购物车选项改变接口
        adapter.setOnShoppingCartChangeListener(new OnShoppingCartChangeListener() {
            @Override
            public void onDataChange(String selectCount, double parMoney, double parJf, int goodsNum) {
                //选择数据刷新时回调

                //判断购物车是否有商品，有：显示列表布局；无：显示空布局
                if (goodsNum == 0) {
                    showEmpty(true);
                } else {
                    showEmpty(false);
                }

                DecimalFormat df = new DecimalFormat("0");
                DecimalFormat dm = new DecimalFormat("0.00");
                String countMoney = String.format("合计：%s中民积分+￥%s", df.format(parJf), dm.format(parMoney)); // 合计：0中民积分+￥11.00
                String countGoods = String.format("去结算（%s）", selectCount); //去结算（0）

                //更新文本中的显示
                mTvTotalMoney.setText(countMoney);
                mTvPayment.setText(countGoods);
            }

            // Only the bottom select-all icon is changed here; the selection state itself stays in
            // the adapter.
            @Override
            public void onSelectItem(boolean isSelectedAll) {
                //切换全选按钮图片
                mIvSelectAll.setImageResource(isSelectedAll ? R.mipmap.check_yes:R.mipmap.check_no);
            }
        });

        //全选、结算、删除监听，在adapter中处理
        if (adapter.getAdapterListener() != null) {
            mIvSelectAll.setOnClickListener(adapter.getAdapterListener()); //全选
            mTvPayment.setOnClickListener(adapter.getAdapterListener()); //结算
            mTvDelete.setOnClickListener(adapter.getAdapterListener()); //删除

        }

    }

    public void showEmpty(boolean isEmpty) {
        if (isEmpty) {
            // INVISIBLE rather than GONE keeps the right text's space in the title bar while
            // hiding the edit toggle on an empty cart.
            mTvRightText.setVisibility(View.INVISIBLE);
            llHasGoods.setVisibility(View.GONE);
            rlShoppingCartEmpty.setVisibility(View.VISIBLE);
        } else {
            mTvRightText.setVisibility(View.VISIBLE);
            llHasGoods.setVisibility(View.VISIBLE);
            rlShoppingCartEmpty.setVisibility(View.GONE);
        }
    }

    public void requestShoppingCartList() {
        OkGo.get("https://m.shop.example/api/mall/GetCart")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        // Only a response whose code is 10200 replaces the list; any other code,
                        // like onError, just logs and leaves the previous contents shown.
                        if (WebApiUtils.getCode(s) == 10200) {
                            Gson gson = WebApiUtils.getGson();
                            Type type = new TypeToken<LzyResponse<ShoppingCartBean>>() {}.getType();
                            LzyResponse<ShoppingCartBean> respon = gson.fromJson(s, type);
                            adapter.setList(respon.result);//更新adapter中的数据源
                            adapter.notifyDataSetChanged();//更新显示
                            // Each group is expanded once the data is set, and onGroupClick below
                            // blocks collapsing, so every item stays visible.
                            for (int i = 0; i < respon.result.size(); i++) {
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
        expandableListView.setGroupIndicator(null);//取消默认的属性，分组前面的图片
        //点击默认是折叠缩起来，这里禁止点击
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so the default expand/collapse never happens.
                return true;
            }
        });

        mTvRightText.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                //返回关闭购物车页面
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.right_text:
                //编辑状态切换，编辑任务（改变文本、改变底部工具栏控件的显示）
                editChange();
                break;
        }
    }

    /**
     * 编辑状态切换，编辑任务（改变文本、改变底部工具栏控件的显示）
     */
    private void editChange() {
        // Entering edit mode shows "完成", removes the checkout button, hides the total while
        // keeping its space, and shows delete; leaving edit mode reverses each step.
        isEdit = !isEdit;
        mTvRightText.setText(isEdit ? "完成" : "编辑");
        mTvPayment.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        mTvTotalMoney.setVisibility(isEdit ? View.INVISIBLE : View.VISIBLE);
        mTvDelete.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        if (adapter != null) adapter.setIsEdit(isEdit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("requestCode:"+requestCode+"resultCode:"+resultCode);
        switch (requestCode) {
            case 2:
                // Request code 2 returning RESULT_OK reloads the cart from the server; other
                // request or result codes are ignored.
                if (resultCode == RESULT_OK) {
                    requestShoppingCartList();//重新加载购物车
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
