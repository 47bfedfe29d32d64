/*
 * Shows an order confirmation screen for the cart groups passed in by the caller, totals their
 * points, cash and freight, and submits the order. initData sums every item into the totals fields
 * and starts two requests. The address lookup fills the delivery block and hands the resolved area
 * id to the list adapter. The balance lookup triggers the first render of the totals through
 * isFullJfPay. The payment toggle and the invoice screen change the fields later sent by
 * toCreateOrder, which runs only after a phone-binding check succeeds; creating the order opens
 * the pay screen and finishes this activity.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.RecyclerView.bean.ShopAddressModel;
import com.pelnelix.ShopCard.ShoppingCartBean;
import com.pelnelix.myutils.base.ToastUtil;
import com.pelnelix.view.BaseCompositeView;
import com.pelnelix.view.TwoTextImage;
import com.valbevan.rebate.R;
import com.valbevan.rebate.adapter.ShopOrderSubmitAdapter;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.DensityUtils;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.CreditDialog;

import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

public class ShopOrderSubmitActivity extends Base1Activity implements View.OnClickListener {
    private ImageView mIvBack;
    private ScrollView mScrollView;
    private RelativeLayout mRlAddressInfo;
    private LinearLayout mLlSelectAddress;
    private TextView mTvAddress;
    private TextView mTvPhone;
    private TextView mTvConsignee;
    private TextView mTvAddAddress;
    private TwoTextImage mTtiInvoice;
    private TextView mTvZmPayDescribe;
    private TextView mTvZmMun;
    private TextView mTvZmSub;
    private RadioButton mRbFullJf;
    private TextView mTvTotalMoney;
    private TextView mTvTotalPrice;
    private TextView mTvTotalZm;
    private TextView mTvTotal;
    private TextView mTvFreight;
    private TextView mTvSubmit;
    private ExpandableListView expandableListView;
    private ShopOrderSubmitAdapter adapter;
    private ArrayList<ShoppingCartBean> shopGoodsModels;

    /**
     * Area used to pick an address and to show item stock; 0 means no area yet, in which case the
     * default address decides it.
     */
    int areaId;
    /**
     * Id of the chosen delivery address sent with the order; -1 while none is chosen.
     */
    private int addressId = -1;
    private boolean hasAddress = false;
    /**
     * Current payment mode: true pays with points only, false pays points plus cash. Only
     * isFullJfPay sets it, and the invoice click, the order's PayType and the totals all read it.
     */
    private boolean isFullJfPay = false;
    /**
     * Toggle state of the full-points button, flipped on each click; it can differ from
     * isFullJfPay when a mode is forced by the cart contents.
     */
    private boolean isCheck = false;
    /**
     * User's points balance from the server; it stays 0 if that request fails, so any nonzero
     * points total then greys out submission.
     */
    private float zmMoney = 0;
    /**
     * Invoice choices returned by the invoice screen; both are reset to 0 whenever full-points
     * mode is active.
     */
    private int needInvoice, invoiceType;
    private String invoiceCompany = "";
    /**
     * Label for the invoice row, kept so it can be shown again when leaving full-points mode.
     */
    private String faPa = "不开发票";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_submit_order);

        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mRlAddressInfo = (RelativeLayout) findViewById(R.id.rl_address_info);
        mLlSelectAddress = (LinearLayout) findViewById(R.id.ll_select_address);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvConsignee = (TextView) findViewById(R.id.tv_consignee);
        mTvAddAddress = (TextView) findViewById(R.id.tv_add_address);
        mTtiInvoice = (TwoTextImage) findViewById(R.id.tti_invoice);
        mTvZmPayDescribe = (TextView) findViewById(R.id.tv_zm_pay_describe);
        mTvZmMun = (TextView) findViewById(R.id.tv_zm_mun);
        mTvZmSub = (TextView) findViewById(R.id.tv_zm_sub);
        mRbFullJf = (RadioButton) findViewById(R.id.rb_full_jf);
        mTvTotalMoney = (TextView) findViewById(R.id.tv_total_money);
        mTvTotalPrice = (TextView) findViewById(R.id.tv_goods_price);
        mTvTotalZm = (TextView) findViewById(R.id.tv_goods_price_jf);
        mTvTotal = (TextView) findViewById(R.id.tv_goods_price_money);
        mTvFreight = (TextView) findViewById(R.id.tv_freight);
        mTvSubmit = (TextView) findViewById(R.id.tv_submit);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        initData();
        setListener();
    }

    /**
     * Reads the area id and the selected cart groups from the intent, then adds up per-item totals
     * weighted by quantity. The full-points totals use an item's full points price when nonzero,
     * else its partial points plus cash; the partial totals use partial points plus cash unless
     * the cash price is zero, then the full points price. Example: 2 units at full 100, partial
     * 40, cash 30 plus 1 unit at full 0, partial 20, cash 15 give fullJf 220, fullMoney 15, parJf
     * 100, parMoney 75, totalJf 200, money 75.
     */
    private void initData() {
        Intent intent = getIntent();
        areaId = intent.getIntExtra("areaId", 0);
        // The request is only queued here; its callback uses the adapter, which is created further
        // down in this method before a response can be handled.
        GetUserAddress();
        if (intent.hasExtra("selectBean")) {
            shopGoodsModels = (ArrayList<ShoppingCartBean>) intent.getSerializableExtra("selectBean");
        }
        // Counts item lines, not units; it is used only for the list height, while units go into
        // num.
        int goodsNumber = 0;
        for (ShoppingCartBean model : shopGoodsModels) {
            goodsNumber += model.getGoods().size();
            for (ShoppingCartBean.Goods goods : model.getGoods()) {
                num += goods.getNum();
                // Prices and freight arrive as strings and are parsed on each use; a non-numeric
                // string makes parseDouble throw NumberFormatException.
                freight += (Double.parseDouble(goods.getFreightPay()) * goods.getNum());
                if (Double.parseDouble(goods.getSkuFullJF()) == 0) {
                    fullJf += (Double.parseDouble(goods.getSkuPartialJF()) * goods.getNum());
                    fullMoney += (Double.parseDouble(goods.getSkuprice()) * goods.getNum());
                } else {
                    fullJf += (Double.parseDouble(goods.getSkuFullJF()) * goods.getNum());
                }
                if (Double.parseDouble(goods.getSkuprice()) == 0) {
                    parJf += (Double.parseDouble(goods.getSkuFullJF()) * goods.getNum());
                } else {
                    parJf += (Double.parseDouble(goods.getSkuPartialJF()) * goods.getNum());
                    parMoney += (Double.parseDouble(goods.getSkuprice()) * goods.getNum());
                }
                totalJf += (Double.parseDouble(goods.getSkuFullJF()) * goods.getNum());
                money += (Double.parseDouble(goods.getSkuprice()) * goods.getNum());
            }
        }
        // The totals are first drawn when this balance request completes, since its callbacks are
        // what call isFullJfPay.
        getCouponByUsername();
        adapter = new ShopOrderSubmitAdapter(this, areaId);
        ViewGroup.LayoutParams layoutParams = expandableListView.getLayoutParams();
        // The cast requires the list's parent to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
        // Gives the list 135dp per group plus 75dp per item, so 2 groups holding 3 items get 2*135
        // + 3*75 = 495dp in pixels; the list sits inside the ScrollView and is given room for all
        // its rows.
        params.height = (shopGoodsModels.size() * DensityUtils.dp2px(this, 135)) +
                goodsNumber * DensityUtils.dp2px(this, 75);
        expandableListView.setLayoutParams(params);
        expandableListView.setAdapter(adapter);
        adapter.setList(shopGoodsModels);
        adapter.notifyDataSetChanged();
        // Every group is expanded up front, and the listener below returns true to consume group
        // clicks, so no group can be collapsed.
        for (int i = 0; i < shopGoodsModels.size(); i++) {
            expandableListView.expandGroup(i);
        }

        expandableListView.setGroupIndicator(null);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                return true;
            }
        });

        mScrollView.smoothScrollTo(0, 0);
    }

    /**
     * 获取用户中民积分
     */
    private void getCouponByUsername() {
        // Fetches the points balance; on success it is stored in zmMoney and saved as formatted
        // text under "zmjf". Whether the request succeeds, returns another code or fails, the
        // totals are redrawn in the current mode.
        OkGo.<String>get(WebApi.USER_INFO_GET_JF_NUM)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        if (WebApiUtils.getCode(s) == 10200) {
                            OneResponse<String> oneResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {
                            }.getType());
                            // parseFloat throws if the result is not a number.
                            zmMoney = Float.parseFloat(oneResponse.result);
                            SharedPreferencesUtil.saveData(ShopOrderSubmitActivity.this, "zmjf", WebApiUtils.decimalFormat.format(Float.parseFloat(oneResponse.result)));
                            // Passes the current mode rather than isCheck, so the first render
                            // starts in points-plus-cash mode unless isFullJfPay forces full
                            // points.
                            isFullJfPay(isFullJfPay);
                        } else {
                            isFullJfPay(isFullJfPay);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                        isFullJfPay(isFullJfPay);
                    }
                });
    }

    private void setListener() {
        mLlSelectAddress.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        // The invoice screen opens only in points-plus-cash mode; its answer returns on request
        // code 3.
        mTtiInvoice.setOnClickListener(new BaseCompositeView.OnClickListener() {
            @Override
            public void OnClick(BaseCompositeView baseCompositeView) {
                if (!isFullJfPay) {
                    startActivityForResult(new Intent(ShopOrderSubmitActivity.this, ShopInvoiceActivity.class), 3);
                }
            }
        });
        mRbFullJf.setOnClickListener(this);
    }

    /**
     * 获取用户地址
     */
    private void GetUserAddress() {
        // Loads the user's saved addresses. With areaId 0 it picks the default address and adopts
        // its area; otherwise it picks the first address in that area. Each non-matching address
        // shows the add-address prompt, and a match shows the address and breaks, so the prompt
        // stays only when nothing matched.
        OkGo.<String>get("https://m.mall.example/api/mall/GetUserAddress")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        if (WebApiUtils.getCode(s) == 10200) {
                            LzyResponse<ShopAddressModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<ShopAddressModel>>() {
                            }.getType());
                            if (lzyResponse.result.size() > 0) {
                                for (ShopAddressModel model : lzyResponse.result) {
                                    if (areaId == 0) {
                                        if (model.isdefault()) {
                                            addressId = model.getId();
                                            mTvAddress.setText(model.getAddress() + model.getContactaddrss());
                                            mTvPhone.setText(model.getContactPhone());
                                            mTvConsignee.setText(model.getContactor());
                                            mTvAddAddress.setVisibility(View.GONE);
                                            mRlAddressInfo.setVisibility(View.VISIBLE);
                                            hasAddress = true;
                                            // Only this branch changes areaId, so the area used
                                            // for stock follows the default address.
                                            areaId = model.getAreaId();
                                            mScrollView.smoothScrollTo(0, 0);
                                            break;
                                        } else {
                                            mTvAddAddress.setVisibility(View.VISIBLE);
                                            mRlAddressInfo.setVisibility(View.GONE);
                                        }
                                    } else {
                                        if (areaId == model.getAreaId()) {
                                            addressId = model.getId();
                                            mTvAddress.setText(model.getAddress() + model.getContactaddrss());
                                            mTvPhone.setText(model.getContactPhone());
                                            mTvConsignee.setText(model.getContactor());
                                            mTvAddAddress.setVisibility(View.GONE);
                                            mRlAddressInfo.setVisibility(View.VISIBLE);
                                            hasAddress = true;
                                            mScrollView.smoothScrollTo(0, 0);
                                            break;
                                        } else {
                                            mTvAddAddress.setVisibility(View.VISIBLE);
                                            mRlAddressInfo.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } else {
                                // An empty list or any code other than 10200 resets the area to 0.
                                areaId = 0;
                                mTvAddAddress.setVisibility(View.VISIBLE);
                                mRlAddressInfo.setVisibility(View.GONE);
                            }

                        } else {
                            areaId = 0;
                            mTvAddAddress.setVisibility(View.VISIBLE);
                            mRlAddressInfo.setVisibility(View.GONE);
                        }
                        // The adapter gets the resolved area so it can show item stock for it, and
                        // the select-address row is made visible in every outcome.
                        adapter.setAreaId(areaId);
                        adapter.notifyDataSetChanged();
                        mLlSelectAddress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On a network failure the area and address id keep their current values.
                        mTvAddAddress.setVisibility(View.VISIBLE);
                        mRlAddressInfo.setVisibility(View.GONE);
                        mLlSelectAddress.setVisibility(View.VISIBLE);
                        LogUtils.e(e.toString());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The back arrow and the hardware back key both return RESULT_OK to the caller.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tv_submit:
                // Submission is refused while the adapter reports items unavailable in the current
                // area; otherwise phone binding is checked first, and the order is created only
                // from that check's callback.
                if (adapter.isNoGood()) {
                    ToastUtil.showShort(this, "部分商品当前区域无货");
                } else {
                    checkBindPhone();

                }
                break;
            case R.id.ll_select_address:
                // With a saved address the picker opens, otherwise the editor to create one; both
                // answer on request code 1. The adapter refresh and the red submit button apply at
                // once, before any address comes back.
                if (hasAddress) {
                    startActivityForResult(new Intent(this, ShopAddressActivity.class), 1);
                } else {
                    startActivityForResult(new Intent(this, ShopAddressEditActivity.class), 1);
                }
                adapter.refresh();
                setSubmit(false);
                break;
            case R.id.rb_full_jf:
                // isCheck flips on every click, but isFullJfPay may still force a mode regardless
                // of it.
                isCheck = !isCheck;
                isFullJfPay(isCheck);
                break;
            default:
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case RESULT_OK:
                        if (!data.getBooleanExtra("hasAddress", false)) {
                            mTvAddAddress.setVisibility(View.VISIBLE);
                            mRlAddressInfo.setVisibility(View.GONE);
                            mTvAddress.setText("");
                            mTvPhone.setText("");
                            mTvConsignee.setText("");
                            hasAddress = false;
                            addressId = -1;
                            areaId = 0;
                        }
                        mScrollView.smoothScrollTo(0, 0);
                        break;
                    case 1:
                        mTvAddress.setText(data.getStringExtra("preAddress") + data.getStringExtra("detailAddress"));
                        mTvPhone.setText(data.getStringExtra("phoneNumber"));
                        mTvConsignee.setText(data.getStringExtra("contact"));
                        mTvAddAddress.setVisibility(View.GONE);
                        mRlAddressInfo.setVisibility(View.VISIBLE);
                        hasAddress = true;
                        addressId = data.getIntExtra("addressId", -1);
                        // The new address's area goes to the adapter so stock is shown for that
                        // area.
                        adapter.setAreaId(data.getIntExtra("areaId", 0));
                        adapter.notifyDataSetChanged();
                        mScrollView.smoothScrollTo(0, 0);
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent();
                    LogUtils.e("position" + data.getIntExtra("position", 1));
                    intent.putExtra("position", data.getIntExtra("position", 1));
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case 3:
                switch (resultCode) {
                    case 1:
                        needInvoice = data.getIntExtra("needInvoice", 0);
                        invoiceType = data.getIntExtra("personInvoice", 0);
                        invoiceCompany = data.getStringExtra("invoiceTopInfo");
                        // needInvoice 1 shows the paper-invoice label, and any other value shows
                        // the no-invoice label.
                        faPa = needInvoice == 1 ? "纸质发票" : "不开发票";
                        mTtiInvoice.setCenterText(faPa);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;

        }
    }

    /**
     * Totals built once in initData, weighted by quantity: freight, money and totalJf are plain
     * sums of freight, cash prices and full points prices, while fullJf/fullMoney and
     * parJf/parMoney are the points and cash owed in each payment mode.
     */
    double freight = 0;
    double money = 0;
    double fullJf = 0;
    double fullMoney = 0;
    double parJf = 0;
    double parMoney = 0;
    double totalJf = 0;
    /**
     * Points and cash for the active mode, set by isFullJfPay; toCreateOrder compares jf with the
     * balance.
     */
    private double jf, price;
    int num = 0;
    private String totalMoney;
    /**
     * Cash amount, price plus freight, handed to the pay screen.
     */
    private double payMoney;

    /**
     * Chooses the payment mode and redraws every total. If money is 0, no item has a cash price
     * and full points is forced; else if totalJf is 0, no item has a full points price and points
     * plus cash is forced; in both cases the toggle is hidden. Otherwise checked decides. With the
     * initData example, full mode gives jf 220 and cash 15 plus freight; partial mode gives jf 100
     * and cash 75 plus freight.
     */
    private void isFullJfPay(boolean checked) {
        LogUtils.e("checked:" + checked);
        Drawable drawableLeft;
        if (checked) {
            drawableLeft = getResources().getDrawable(R.mipmap.address_checked);
        } else {
            drawableLeft = getResources().getDrawable(R.mipmap.address_checkno);
        }
        if (drawableLeft != null) {
            // setCompoundDrawables draws nothing unless the drawable's bounds are set, so they are
            // set to its minimum size first.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            mRbFullJf.setCompoundDrawables(drawableLeft, null, null, null);
        }
        if (money == 0) {
            jf = fullJf;
            price = fullMoney;
            isFullJfPay = true;
            mRbFullJf.setVisibility(View.INVISIBLE);
        } else {
            if (totalJf == 0) {
                jf = parJf;
                price = parMoney;
                mRbFullJf.setVisibility(View.INVISIBLE);
                isFullJfPay = false;
            } else {
                if (checked) {
                    jf = fullJf;
                    price = fullMoney;
                    isFullJfPay = true;
                } else {
                    jf = parJf;
                    price = parMoney;
                    isFullJfPay = false;
                }
            }
        }
        // Full-points payment clears any invoice choice, so such an order is sent with NeedInvoice
        // 0.
        if (isFullJfPay) {
            needInvoice = 0;
            invoiceType = 0;
            invoiceCompany = "";
            faPa = "不开发票";
            mTtiInvoice.setCenterText("积分支付 无发票");
        } else {
            mTtiInvoice.setCenterText(faPa);
        }
        // The combined text shows points and cash, with freight added to the cash part.
        totalMoney = String.format("%s中民积分+￥%s", WebApiUtils.decimalFormat.format(jf), WebApiUtils.decimalFormat1.format(price + freight));
        mTvZmPayDescribe.setText(String.format("您的中民积分账户余额为%s中民积分,本次将扣减%s中民积分", WebApiUtils.decimalFormat.format(zmMoney), WebApiUtils.decimalFormat.format(jf)));
        mTvZmMun.setText(WebApiUtils.decimalFormat.format(jf));
        mTvZmSub.setText(String.format("中民积分支付,-%s中民积分", WebApiUtils.decimalFormat.format(jf)));
        mTvTotalPrice.setText(totalMoney);
        mTvTotalZm.setText(WebApiUtils.decimalFormat.format(jf) + "中民积分");
        mTvTotal.setText("￥" + WebApiUtils.decimalFormat1.format(price));
        mTvFreight.setText("￥" + WebApiUtils.decimalFormat1.format(freight));
        // Freight is paid in cash in both modes.
        payMoney = price + freight;
        mTvTotalMoney.setText(String.format("共%s件 | 合计:%s中民积分+￥%s", num, WebApiUtils.decimalFormat.format(jf), WebApiUtils.decimalFormat1.format(price + freight)));
        // The submit button turns red only when the balance covers jf; toCreateOrder checks this
        // again before sending.
        if (zmMoney >= jf) {
            mTvSubmit.setBackgroundColor(Color.rgb(255, 73, 69));
        } else {
            mTvSubmit.setBackgroundColor(Color.rgb(175, 175, 175));
        }
    }

    /**
     * 生成订单
     */
    private void toCreateOrder() {
        if (zmMoney >= jf) {
            StringBuilder messagePara = new StringBuilder("[");
            StringBuilder productInfoPara = new StringBuilder("[");
            for (ShoppingCartBean model : shopGoodsModels) {
                LogUtils.e("model.getSuplierid():" + model.getSuplierid());
                // Only groups with a non-empty buyer note get a message entry.
                if (!(model.getMessage() == null || "".equals(model.getMessage()))) {
                    // the message is user text, so it is written as an escaped JSON string
                    messagePara.append("{\"SupplierId\":").append(model.getSuplierid()).append(",\"Content\":")
                            .append(WebApiUtils.getGson().toJson(model.getMessage())).append("},");
                }
                for (ShoppingCartBean.Goods goods : model.getGoods()) {
                    // One entry per item with cart id, product id, SKU id and quantity, written as
                    // unquoted values.
                    productInfoPara.append("{\"CartId\":").append(goods.getId()).append(",\"ProductId\":").append(goods.getProductId())
                            .append(",\"SkuId\":").append(goods.getProductSKUId()).append(",\"Num\":").append(goods.getNum()).append("},");
                }
            }
            String message;
            String productInfo;
            if (messagePara.length() > 1) {
                message = messagePara.toString().substring(0, messagePara.length() - 1) + "]";
            } else {
                message = "[]";
            }
            if (productInfoPara.length() > 1) {
                productInfo = productInfoPara.toString().substring(0, productInfoPara.length() - 1) + "]";
            } else {
                productInfo = "[]";
            }
            // One Date feeds both sign and timeStamp so they describe the same moment.
            Date date = new Date();

            OkGo.<String>post("https://m.mall.example/api/mall/ToCreateOrder")
                    .tag(this)
                    .params("AddressId", addressId)
                    .params("InvoiceType", invoiceType)
                    .params("InvoiceCompany", invoiceCompany)
                    .params("NeedInvoice", needInvoice)
                    .params("Message", message)
                    .params("PayType", isFullJfPay ? 1 : 0)
                    .params("ProductInfo", productInfo)
                    .params("Source", "a")
                    .params("sign", WebApiUtils.getSign(date))
                    .params("timeStamp", WebApiUtils.getTime(date))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            LogUtils.e(s);
                            int code = WebApiUtils.getCode(s);
                            // Codes 17000 and 17001 both count as a created order; the result
                            // holds the order id passed to the pay screen along with payMoney.
                            if (code == 17000 || code == 17001) {
                                OneResponse<String> oneResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {
                                }.getType());
                                Intent intent = new Intent(ShopOrderSubmitActivity.this, ShopOrderPayActivity.class);
                                intent.putExtra("orderMoney", payMoney);
                                intent.putExtra("orderId", oneResponse.result);
                                startActivityForResult(intent, 2);
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                // Code 10001 shows no toast; any other code shows the server's
                                // message.
                                if (code != 10001) {
                                    OneResponse<String> oneResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {
                                    }.getType());
                                    ToastUtil.showShort(ShopOrderSubmitActivity.this, oneResponse.message);
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // A network failure is only logged; the user sees no message.
                            LogUtils.e(e.toString());
                        }
                    });
        } else {
            ToastUtil.showShort(ShopOrderSubmitActivity.this, "中民积分余额不足");
        }
    }


    /**
     * Colours the submit button for stock availability and toasts when some items are unavailable;
     * it does not block submission, which onClick checks through the adapter.
     */
    public void setSubmit(boolean isNoGood) {
        if (isNoGood) {
            ToastUtil.showShort(this, "部分商品当前区域无货");
            mTvSubmit.setBackgroundColor(Color.rgb(175, 175, 175));
        } else {
            mTvSubmit.setBackgroundColor(Color.rgb(255, 73, 69));
        }
    }

    /**
     * 检查是否验证手机号码
     */
    private void checkBindPhone() {

        // Asks the server whether a phone is bound. Code 10130 goes on to toCreateOrder, 10001
        // opens login with flag 7, and any other code shows a dialog whose right button opens
        // phone binding.
        OkGo.<String>get(WebApi.USER_OPER_CHECK_BIND_PHONE)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        int code = WebApiUtils.getCode(s);
                        if (code == 10130) {
                            toCreateOrder();
                        } else if (code == 10001) {
                            Intent iLogin = new Intent();
                            iLogin.putExtra("flag", 7);
                            iLogin.setClass(ShopOrderSubmitActivity.this, LoginActivity.class);
                            startActivity(iLogin);
                        } else {
                            final CreditDialog bindPhoneDialog = new CreditDialog(ShopOrderSubmitActivity.this);
                            bindPhoneDialog.noTitle();
                            bindPhoneDialog.setContent("为保证账户资产安全\n请先绑定手机");
                            bindPhoneDialog.setRightBtnListener("去绑定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ShopOrderSubmitActivity.this, BindPhoneActivity.class);
                                    startActivity(intent);
                                }
                            });
                            // The left button's listener does nothing here.
                            bindPhoneDialog.setLeftBtnListener("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            bindPhoneDialog.show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }
}
