/*
 * Lists the products of one order, identified by the Subnumber extra, either for applying for
 * after-sale service (type 1) or for writing reviews (any other type). One of two requests
 * converts each returned product into an OrderDetailBean and fills orderDetailList. The list is
 * handed to a ShopGotoEvaluationAdapter, and a no-data tip is toggled. Tapping an item's sub-view
 * reads the bean at that position and opens the matching edit screen for a result. On return the
 * list is reloaded and, for some result codes, a follow-up page is opened. Both the back button
 * and the back key finish with RESULT_OK.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.RecyclerView.adapter.ShopGotoEvaluationAdapter;
import com.pelnelix.RepeatClick.RecyItemOnClickFastListener;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.AfterSaleModel;
import com.valbevan.rebate.model.MyEvaluationModel;
import com.valbevan.rebate.model.OrderDetailBean;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApiUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 申请售后、评价晒单页面
 */

public class ShopEvaluationActivity extends BaseStatusBarActivity {
    private ShopGotoEvaluationAdapter adapter;
    private TextView mTvNoTip;
    private RecyclerView mRecyclerView;

    /**
     * A value of 1 selects after-sale mode; the default -1 from a missing extra, or any other
     * value, selects review mode. It decides the title, which request runs, the adapter's mode and
     * which edit screen opens.
     */
    private int type;//区分申请售后和评价晒单
    private String Subnumber;
    /**
     * Rebuilt by each successful fetch and handed to the adapter; the click handler indexes it by
     * adapter position, so its order must match what the adapter displays.
     */
    private ArrayList<OrderDetailBean> orderDetailList = new ArrayList<>();
    private ImageView mIvBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_evaluation);

        //初始化控件
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvNoTip = (TextView) findViewById(R.id.tv_no_tip);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        TextView mTitle = (TextView) findViewById(R.id.tv_title);

        Intent intent = getIntent();
        type = intent.getIntExtra("type", -1);//判断是评价晒单还是申请售后，使用不同的adapter初始化
        Subnumber = intent.getStringExtra("Subnumber");

        if (type == 1) {
            mTitle.setText("申请售后");
            afterSaleData();//获取订单商品数据
        } else {
            mTitle.setText("评价晒单");
            getCanCommentList();//获取评价晒单数据
        }

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        // setData creates the adapter after the request above has been issued. The response
        // callbacks use adapter, so this call must stay inside onCreate, which completes on the
        // main thread before any response callback can run there.
        setData();
    }


    /**
     * 获取评论晒单数据
     */
    public void getCanCommentList() {
        OkGo.get("https://m.shop.example/api/mall/GetCanCommentList")
                .tag(this)
                .params("Subnumber", Subnumber)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        if (WebApiUtils.getCode(s) == 10200) {
                            Type type = new TypeToken<LzyResponse<MyEvaluationModel>>() {}.getType();
                            LzyResponse<MyEvaluationModel> lzyResponse = WebApiUtils.getGson().fromJson(s, type);
                            // Only the first result entry is used: its product list becomes the
                            // beans, and its single order id is applied to every bean. Numeric
                            // fields arrive as strings and are parsed, e.g. BuyNum "2" becomes 2
                            // and ProductFullJF "150.5" becomes 150.5, so they must be numeric
                            // text.
                            if (lzyResponse.result.size() > 0) {
                                orderDetailList.clear();
                                for (MyEvaluationModel.ProductListBean model : lzyResponse.result.get(0).getProductList()) {
                                    OrderDetailBean bean = new OrderDetailBean();
                                    bean.setJFPayType(Integer.parseInt(model.getJFPayType()));
                                    bean.setProductImg(model.getProductImg());
                                    bean.setProductName(model.getProductname());
                                    bean.setBuyNum(Integer.parseInt(model.getBuyNum()));

                                    bean.setProductFullJF(Double.parseDouble(model.getProductFullJF()));
                                    bean.setProductPartialJF(Double.parseDouble(model.getProductPartialJF()));
                                    bean.setProductPartialPrice(Double.parseDouble(model.getProductPartialPrice()));

                                    bean.setProductSpecifications(model.getProductSpecifications());
                                    bean.setOrderId(Integer.parseInt(lzyResponse.result.get(0).getOrderid()));
                                    // productId and detailSubnumber are kept because the review
                                    // edit screen receives them; the after-sale mapping fills id
                                    // instead.
                                    bean.setProductId(Integer.parseInt(model.getProductId()));
                                    bean.setDetailSubnumber(model.getDetailSubnumber());

                                    orderDetailList.add(bean);
                                }
                                adapter.setDataList(orderDetailList);
                                mTvNoTip.setVisibility(View.GONE);
                            } else { //没有数据
                                adapter.clearDataList();
                                mTvNoTip.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A code other than 10200, like an empty result, clears the adapter
                            // and shows the no-data tip; onError only logs and leaves the list as
                            // it was.
                            adapter.clearDataList();
                            mTvNoTip.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    public void afterSaleData() {
        OkGo.get("https://m.shop.example/api/mall/AfterSaleData")
                .tag(this)
                .params("Subnumber", Subnumber)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        if (WebApiUtils.getCode(s) == 10200 ) {
                            Type type = new TypeToken<LzyResponse<AfterSaleModel> >() {}.getType();
                            LzyResponse<AfterSaleModel> lzyResponse = WebApiUtils.getGson().fromJson(s, type);
                            if (lzyResponse.result.size() > 0) {
                                orderDetailList.clear();
                                for (AfterSaleModel.ProductData model : lzyResponse.result.get(0).getProductlist()) {
                                    OrderDetailBean bean = new OrderDetailBean();
                                    // In after-sale data the pay type comes from the result entry
                                    // and is shared by all beans, while the order id is read per
                                    // product, the reverse of the review mapping.
                                    bean.setJFPayType(Integer.parseInt(lzyResponse.result.get(0).getJFPayType()));
                                    bean.setProductImg(model.getProductimg());
                                    bean.setProductName(model.getProductname());
                                    bean.setBuyNum(Integer.parseInt(model.getBuynum()));
                                    bean.setProductFullJF(Double.parseDouble(model.getProductFullJF()));
                                    bean.setProductPartialJF(Double.parseDouble(model.getProductPartialJF()));
                                    bean.setProductPartialPrice(Double.parseDouble(model.getProductPartialPrice()));
                                    bean.setProductSpecifications(model.getProductSpecifications());
                                    bean.setOrderId(Integer.parseInt(model.getOrderid()));

                                    // This detail id is what the after-sale edit screen receives
                                    // as detailId.
                                    bean.setId(Integer.parseInt(model.getId()));

                                    orderDetailList.add(bean);
                                }
                                adapter.setDataList(orderDetailList);
                                mTvNoTip.setVisibility(View.GONE);
                            } else { //没有数据
                                adapter.clearDataList();
                                mTvNoTip.setVisibility(View.VISIBLE);
                            }
                        } else {
                            adapter.clearDataList();
                            mTvNoTip.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    private void setData() {

        LinearLayoutManager manager = new LinearLayoutManager(ShopEvaluationActivity.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        // The adapter receives type so its rows can differ between the two modes; it stays empty
        // until a fetch fills it.
        adapter = new ShopGotoEvaluationAdapter(ShopEvaluationActivity.this, type);
        mRecyclerView.setAdapter(adapter);

        // Only taps on an item's sub-view do anything; plain and long item clicks are left empty.
        adapter.setItemClickListener(new RecyItemOnClickFastListener() {
            @Override
            public void onItemFastClick(View v, int position) {

            }

            @Override
            public void onItemSubViewFastClick(View view, int position) {
                Intent editIntent = new Intent();

                // position indexes orderDetailList directly, relying on the adapter showing this
                // same list in the same order.
                OrderDetailBean model = orderDetailList.get(position);
                if (type == 1) {
                    editIntent.setClass(ShopEvaluationActivity.this, ShopAustinEditActivity.class);
                    // Ids go out as strings while BuyNum stays an int, so the receiving screen
                    // must read each with the matching getter.
                    editIntent.putExtra("orderId", String.valueOf(model.getOrderId()));
                    editIntent.putExtra("detailId", String.valueOf(model.getId()));
                    editIntent.putExtra("goodsImg", model.getProductImg());
                    editIntent.putExtra("goodsName", model.getProductName());
                    editIntent.putExtra("goodsSpecifications", model.getProductSpecifications());
                    editIntent.putExtra("BuyNum", model.getBuyNum());

                    // Request code 1 marks the after-sale editor and 2 the review editor;
                    // onActivityResult branches on these.
                    startActivityForResult(editIntent, 1);
                } else {
                    editIntent.setClass(ShopEvaluationActivity.this, ShopEvaluationEditActivity.class);
                    editIntent.putExtra("orderId", String.valueOf(model.getOrderId()));
                    editIntent.putExtra("productId", model.getProductId());
                    editIntent.putExtra("detailSubNumber", model.getDetailSubnumber());
                    editIntent.putExtra("productImg", model.getProductImg());
                    editIntent.putExtra("productName", model.getProductName());
                    editIntent.putExtra("goodsSpecifications", model.getProductSpecifications());
                    editIntent.putExtra("BuyNum", model.getBuyNum());
                    editIntent.putExtra("add", true);

                    startActivityForResult(editIntent, 2);
                }
            }

            @Override
            public void onItemLongFastClick(View v, int position) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 1 and 2 are screen-specific values; RESULT_OK (-1) and RESULT_CANCELED (0)
        // trigger none of these branches. After-sale result 1 reloads and opens
        // ShopAustinActivity. Review result 1 only reloads, and review result 2 reloads and opens
        // ShopEvaluationShareActivity. Each follow-up page is given curPage 1.
        if (requestCode == 1) {
            if (resultCode == 1) { //刷新数据
                // The reload still branches on type, so the list refreshes through the same
                // request that first filled it.
                if (type == 1) {
                    afterSaleData();
                } else {
                    getCanCommentList();
                }

                //打开售后页面
                Intent pageIntent = new Intent();
                pageIntent.putExtra("curPage", 1);
                pageIntent.setClass(this, ShopAustinActivity.class);
                startActivity(pageIntent);

            }
        } else if(requestCode == 2) {
            if (resultCode == 1) { //刷新数据
                if (type == 1) {
                    afterSaleData();
                } else {
                    getCanCommentList();
                }
            } else if (resultCode == 2) { //刷新数据，并打开晒单页面
                if (type == 1) {
                    afterSaleData();
                } else {
                    getCanCommentList();
                }

                Intent pageIntent = new Intent();
                pageIntent.putExtra("curPage", 1);
                pageIntent.setClass(this, ShopEvaluationShareActivity.class);
                startActivity(pageIntent);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { //物理返回键
        // The back key finishes with RESULT_OK like the back button, then the key is still passed
        // on to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }
}
