/*
 * Collects a return or exchange request for one order line. It reads the product extras from the
 * launching intent, then fetches the order to prefill contact and address rows and to hide the
 * return or change option once too many days have passed since receipt. The user writes a
 * description, picks up to five photos and chooses a reason. The first submit validates and
 * switches to the return or change panel, and the final submit posts everything in one request
 * while a handler-driven progress dialog runs. Shared state ties this together: mSelectList holds
 * the photo paths plus a trailing "camera_default" add tile, areaId is set by the order fetch or
 * the region picker, and progress with mHandler drives the dialog until the post's callback stops
 * it.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.AddressSelector.BottomDialog;
import com.pelnelix.AddressSelector.OnAddressSelectedListener;
import com.pelnelix.AddressSelector.model.City;
import com.pelnelix.AddressSelector.model.County;
import com.pelnelix.AddressSelector.model.Province;
import com.pelnelix.AddressSelector.model.Street;
import com.pelnelix.ImageSelector.activity.EvaPhotoPreviewActivity;
import com.pelnelix.ImageSelector.activity.PhotoWallActivity;
import com.pelnelix.RecyclerView.adapter.ShopSelectImgAdapter;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.pelnelix.RepeatClick.CompositeOnClickFastListener;
import com.pelnelix.myutils.base.ToastUtil;
import com.pelnelix.myutils.date.DateUtil;
import com.pelnelix.view.BaseCompositeView;
import com.pelnelix.view.TwoTextImage;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.ShopAustinEditModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.ImageTools;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.EditContentDialog;
import com.valbevan.rebate.view.ViewNumProgressDialog;

import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Every plain button and radio click is routed to onClick, and the region picker reports back
 * through onAddressSelected.
 */
public class ShopAustinEditActivity extends BaseStatusBarActivity implements View.OnClickListener, OnAddressSelectedListener {

    private Toast mToast;
    private ImageView mIvBack;
    private TextView mTvGoodsTitle;
    private TextView mTvGoodsDes;
    private TextView mTvGoodsPrice;
    private TextView mTvGoodsNum;
    private ImageView mIvGoodsImg;
    private RadioGroup mRgReturnType;
    private RadioGroup mRgInvoiceType;
    private RadioGroup mRgInvoiceTypeOne;
    private RadioButton mRbReturn;
    private RadioButton mRbChange;
    private Button btnAdd;
    private Button btnReduce;
    private TextView mTvEvaluation;
    private TextView mTvPhotoSize;
    private EditText mEtContent;
    private RecyclerView mRecyclerView;
    /**
     * Backs the photo grid. It holds real photo paths, followed by a "camera_default" tile
     * whenever there are fewer than five photos.
     */
    private ArrayList<String> mSelectList;
    private ShopSelectImgAdapter adapter;
    /**
     * Upper bound for the return quantity, taken from the "BuyNum" extra. With a missing extra it
     * is 0 and every increment is rejected.
     */
    private int buyCount = 1;
    private Button mBtnSubmit;
    private LinearLayout mLlFirst;
    private LinearLayout mLlSecond;
    private Button mBtnSubmitChange;
    private Button mBtnSubmitReturn;
    private LinearLayout mLlThird;
    /**
     * orderId is only used to fetch the order, while detailId is what the final post sends as
     * orderDetailId.
     */
    private String orderId;
    private String detailId;
    private TwoTextImage mTtiUserName, mTtiPhone, mTtiPreAddress, mTtiDetailAddress, mTtiPostal;
    /**
     * Sent as "areaid" on submit. It is overwritten by the order fetch and again by each region
     * selection, so the last of the two wins.
     */
    private int areaId;
    /**
     * Both values are handed unchanged to the photo picker as its "type" and "isCut" extras.
     */
    private int mType = 2;
    private int mIsCut = 1;
    private RadioButton mRbRefund;
    private PopupWindow popu;
    private View popu_view;
    /**
     * Radio group inside the reason popup; toAddReturn reads its checked id to choose the numeric
     * reason.
     */
    private RadioGroup mRadioGroup;
    private RadioButton mRbBad, mRbError, mRbOther;
    protected ImageLoader loader;
    private ViewNumProgressDialog numProgressDialog;

    private EditContentDialog usernameDialog;
    private EditContentDialog phoneDialog;
    private EditContentDialog detailAddressDialog;
    private EditContentDialog postalDialog;
    /**
     * Region picker dialog, kept so onAddressSelected can dismiss the instance that delivered the
     * selection.
     */
    private BottomDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The popup is built before setListener runs, because setListener attaches click handlers
        // to the popup's radio buttons and a dismiss listener to the popup itself.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_austin_edit);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvGoodsImg = (ImageView) findViewById(R.id.iv_goods_img);
        mTvGoodsTitle = (TextView) findViewById(R.id.tv_goods_name);
        mTvGoodsDes = (TextView) findViewById(R.id.tv_goods_des);
        mTvGoodsPrice = (TextView) findViewById(R.id.tv_goods_price);
        mTvGoodsNum = (TextView) findViewById(R.id.tvNum2);
        mRgReturnType = (RadioGroup) findViewById(R.id.rg_invoice_info);
        mRgInvoiceType = (RadioGroup) findViewById(R.id.rg_invoice_type);
        mRgInvoiceTypeOne = (RadioGroup) findViewById(R.id.rg_invoice_type_one);
        mRbReturn = (RadioButton) findViewById(R.id.rb_return);
        mRbChange = (RadioButton) findViewById(R.id.rb_change);
        btnAdd = (Button) findViewById(R.id.ivAdd);
        btnReduce = (Button) findViewById(R.id.ivReduce);
        mTvEvaluation = (TextView) findViewById(R.id.tv_evaluation);
        mTvPhotoSize = (TextView) findViewById(R.id.tv_photo_size);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_travel);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mBtnSubmitChange = (Button) findViewById(R.id.btn_submit_change);
        mBtnSubmitReturn = (Button) findViewById(R.id.btn_submit_return);
        mLlFirst = (LinearLayout) findViewById(R.id.ll_first);
        mLlSecond = (LinearLayout) findViewById(R.id.ll_second);
        mLlThird = (LinearLayout) findViewById(R.id.ll_third);
        mTtiUserName = (TwoTextImage) findViewById(R.id.tti_username);
        mTtiPhone = (TwoTextImage) findViewById(R.id.tti_phone);
        mTtiPreAddress = (TwoTextImage) findViewById(R.id.tti_pre_address);
        mTtiDetailAddress = (TwoTextImage) findViewById(R.id.tti_detail_address);
        mTtiPostal = (TwoTextImage) findViewById(R.id.tti_postal);
        mRbRefund = (RadioButton) findViewById(R.id.rb_changing_refund);
        /*退款原因popu*/
        popu = new PopupWindow();
        popu_view = LayoutInflater.from(this).inflate(R.layout.popu_shop_austin_edit, null);
        mRadioGroup = (RadioGroup) popu_view.findViewById(R.id.radio_group);
        mRbBad = (RadioButton) popu_view.findViewById(R.id.rb_bad);
        mRbError = (RadioButton) popu_view.findViewById(R.id.rb_error);
        mRbOther = (RadioButton) popu_view.findViewById(R.id.rb_other);
        popu.setContentView(popu_view);
        popu.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popu.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popu.setFocusable(true);
        // Sets a nearly transparent black background (alpha 0x0b) for the popup area.
        ColorDrawable dw = new ColorDrawable(0x0b000000);
        popu.setBackgroundDrawable(dw);
        // initData must come before setListener, because setListener registers the grid click
        // listener on the adapter that initData creates.
        initData();
        setListener();
    }

    //获取传递进来的值
    private void initData() {
        // Fills the header from intent extras and sets the default radio choices, which the order
        // fetch may change later. It also sets up the photo grid and starts the order request.
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");     //订单id
        detailId = intent.getStringExtra("detailId");   //商品详情id
        LogUtils.e("orderId:" + orderId + "  detailId:" + detailId);
        ImageLoader.getInstance().displayImage(intent.getStringExtra("goodsImg"), mIvGoodsImg, WebApiUtils.getTreasureImg(), null, null);
        mTvGoodsTitle.setText(intent.getStringExtra("goodsName"));
        mTvGoodsDes.setText(intent.getStringExtra("goodsSpecifications"));
        // Shows the bought quantity with an "x" prefix, for example "x3"; the quantity stepper
        // starts at the same value.
        mTvGoodsPrice.setText("x" + intent.getIntExtra("BuyNum", 0));
        buyCount = intent.getIntExtra("BuyNum", 0);
        mTvGoodsNum.setText(String.valueOf(buyCount));
        // These selections are only defaults. SaleReturnDetail later switches the invoice and
        // return-type groups from server data.
        mRgReturnType.check(R.id.rb_return);
        mRgInvoiceType.check(R.id.rb_no_invoice);
        mRgInvoiceTypeOne.check(R.id.rb_no_invoice_one);
        loader = ImageLoader.getInstance();
        //商品图片选择
        mSelectList = new ArrayList<>();
        // The list was just created, so this always adds the add tile as the grid's only item.
        if (mSelectList.size() < 5) {
            mSelectList.add("camera_default");
        }
        adapter = new ShopSelectImgAdapter(this, mSelectList, true);
        mRecyclerView.setAdapter(adapter);

        // Lays the grid out in five columns, which matches the five-photo limit.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false));
// 退换货申请详情
        SaleReturnDetail();
    }

    /**
     * 退换货申请详情
     * id：订单ID
     */
    private void SaleReturnDetail() {
        // GETs the order by id. On code 10200 it uses the first result to fill the contact rows,
        // the invoice choice and areaId, starts a second request for the region text, and hides
        // return or change options whose day limit has passed. An empty result list or any other
        // code leaves the defaults in place.
        OkGo.<String>get("https://m.rebate-mall.example/api/mall/GetOrderById")
                .tag(this)
                .params("id", orderId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        LzyResponse<ShopAustinEditModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<ShopAustinEditModel>>() {
                        }.getType());
                        if (lzyResponse.code == 10200) {
                            // An empty result list skips all prefill, so the rows stay blank until
                            // the user fills them.
                            if (lzyResponse.result.size() > 0) {
                                ShopAustinEditModel shopAustinEditModel = lzyResponse.result.get(0);
                                mTtiUserName.setCenterText(shopAustinEditModel.getContactor());
                                mTtiPhone.setCenterText(shopAustinEditModel.getMobilePhone());
                                areaId = shopAustinEditModel.getAreaId();

                                // Nested request that turns areaId into readable region text. It
                                // finishes independently of the rest, so the region row may fill
                                // after the other fields.
                                OkGo.<String>get(WebApi.MALL_GET_ADDRESS_BY_AREA)
                                        .tag(this)
                                        .params("areaId", areaId)
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(String s, Call call, Response response) {
                                                LogUtils.e(s);
                                                OneResponse<String> oneResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {
                                                }.getType());
                                                if (oneResponse.code == 10200) {
                                                    mTtiPreAddress.setCenterText(oneResponse.result);
                                                }
                                            }

                                            @Override
                                            public void onError(Call call, Response response, Exception e) {
                                                super.onError(call, response, e);
                                                LogUtils.e(e.toString());
                                            }
                                        });

                                // An invoice type of -1 selects the no-invoice choice; any other
                                // value selects has-invoice.
                                mRgInvoiceType.check(shopAustinEditModel.getInvoiceType() == -1 ? R.id.rb_no_invoice : R.id.rb_has_invoice);
                                mTtiDetailAddress.setCenterText(shopAustinEditModel.getAddress());
                                mTtiPostal.setCenterText(shopAustinEditModel.getPostCode());
//获取可退货的时间范围
                                int returnDay = SharedPreferencesUtil.getData(ShopAustinEditActivity.this, "return_day", 7);
                                int changeDay = SharedPreferencesUtil.getData(ShopAustinEditActivity.this, "change_day", 15);
                                // The receive date string has slashes turned into dashes and "T"
                                // turned into a space so it fits the "yyyy-MM-dd HH:mm:ss"
                                // pattern. It is then compared with the current time to get
                                // dayOff.
                                int dayOff = DateUtil.getOffectDay(System.currentTimeMillis(), DateUtil.getTimeByStringTime(shopAustinEditModel.getRecieveDate().replaceAll("/", "-").replaceAll("T", " "), "yyyy-MM-dd HH:mm:ss"));
                                // The limits come from preferences, defaulting to 7 days for
                                // return and 15 for change. With the defaults and dayOff 10,
                                // return is hidden and change is preselected. With dayOff 20 both
                                // checks fire and no option is left checked.
                                if (dayOff > returnDay) {//退货过期
                                    mRbReturn.setVisibility(View.GONE);
                                    mRgReturnType.check(R.id.rb_change);

                                }
                                if (dayOff > changeDay) {//换货过期
                                    mRbChange.setVisibility(View.GONE);
                                    // Passing -1 clears the RadioGroup selection. If return is
                                    // still allowed it stays selected; otherwise nothing is
                                    // selected.
                                    mRgReturnType.check(dayOff > returnDay ? -1 : R.id.rb_return);
                                }
                            }

                        }
                    }

                    // Only logs. The form keeps its defaults and both return options stay visible.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });


    }

    /**
     * The popup dismiss listener undoes the icon swap done when the reason row opens the popup.
     * The four row listeners share one pattern: create the edit dialog lazily, call setTag() on
     * later opens, show it, then attach fresh left and right handlers.
     */
    private void setListener() {
        mIvBack.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        btnReduce.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mBtnSubmitChange.setOnClickListener(this);
        mBtnSubmitReturn.setOnClickListener(this);
        mRbRefund.setOnClickListener(this);
        mRbBad.setOnClickListener(this);
        mRbError.setOnClickListener(this);
        mRbOther.setOnClickListener(this);
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // setBounds is required because setCompoundDrawables draws using the drawable's
                // own bounds.
                Drawable drawableLeft = getResources().getDrawable(R.mipmap.more_coupon_type);
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                mRbRefund.setCompoundDrawables(null, null, drawableLeft, null);
            }
        });
        /*填写信息*/
        mTtiUserName.setOnClickListener(new BaseCompositeView.OnClickListener() {
            @Override
            public void OnClick(BaseCompositeView v) {
                if (usernameDialog == null) {
                    // The dialog is created only on first use. Later taps reuse it after calling
                    // setTag(), and the listener is re-attached on every open.
                    usernameDialog = new EditContentDialog(ShopAustinEditActivity.this, "收货人", "", 20, false, "取消", "确定");
                } else usernameDialog.setTag();
                usernameDialog.show();
                usernameDialog.setClickListener(new EditContentDialog.ClickListenerInterface() {
                    @Override
                    public void doLeft() {
                        usernameDialog.dismiss();
                    }

                    @Override
                    public void doRight() {
                        // Input is trimmed, and only non-empty text replaces the row, so
                        // confirming a blank entry keeps the previous value.
                        String username = usernameDialog.getTag().trim();
                        if (username.length() > 0) mTtiUserName.setCenterText(username);
                        usernameDialog.dismiss();

                    }
                });
            }
        });
        mTtiPhone.setOnClickListener(new BaseCompositeView.OnClickListener() {
            @Override
            public void OnClick(BaseCompositeView v) {
                if (phoneDialog == null) {
                    // Same flow as the name row, with an 11-character limit; the final submit also
                    // rejects any phone text whose length is not 11.
                    phoneDialog = new EditContentDialog(ShopAustinEditActivity.this, "手机号码", "请输入11位有效的手机号码", 11, true, "取消", "确定");
                } else phoneDialog.setTag();
                phoneDialog.show();
                phoneDialog.setClickListener(new EditContentDialog.ClickListenerInterface() {
                    @Override
                    public void doLeft() {
                        phoneDialog.dismiss();
                    }

                    @Override
                    public void doRight() {
                        String username = phoneDialog.getTag().trim();
                        if (username.length() > 0) mTtiPhone.setCenterText(username);
                        phoneDialog.dismiss();
                    }
                });
            }
        });
        // Builds a new picker on each tap; the chosen region comes back through onAddressSelected.
        mTtiPreAddress.setOnClickListener(new CompositeOnClickFastListener() {
            @Override
            public void onFastClick(BaseCompositeView v) {
                dialog = new BottomDialog(ShopAustinEditActivity.this);
                dialog.setOnAddressSelectedListener(ShopAustinEditActivity.this);
                dialog.show();
            }
        });
        mTtiDetailAddress.setOnClickListener(new BaseCompositeView.OnClickListener() {
            @Override
            public void OnClick(BaseCompositeView v) {
                if (detailAddressDialog == null) {
                    // Detail address uses a 20-character limit; its confirmed text is sent as
                    // "useraddress".
                    detailAddressDialog = new EditContentDialog(ShopAustinEditActivity.this, "详细地址", "街道、楼牌号等", 20, false, "取消", "确定");
                } else detailAddressDialog.setTag();
                detailAddressDialog.show();
                detailAddressDialog.setClickListener(new EditContentDialog.ClickListenerInterface() {
                    @Override
                    public void doLeft() {
                        detailAddressDialog.dismiss();
                    }

                    @Override
                    public void doRight() {
                        String username = detailAddressDialog.getTag().trim();
                        if (username.length() > 0) mTtiDetailAddress.setCenterText(username);
                        detailAddressDialog.dismiss();
                    }
                });
            }
        });
        mTtiPostal.setOnClickListener(new BaseCompositeView.OnClickListener() {
            @Override
            public void OnClick(BaseCompositeView v) {
                if (postalDialog == null) {
                    // Postal code uses a 6-character limit and is optional; the submit sends
                    // whatever text the row holds.
                    postalDialog = new EditContentDialog(ShopAustinEditActivity.this, "邮政编码", "请输入6位邮政编码", 6, true, "取消", "确定");
                } else postalDialog.setTag();
                postalDialog.show();
                postalDialog.setClickListener(new EditContentDialog.ClickListenerInterface() {
                    @Override
                    public void doLeft() {
                        postalDialog.dismiss();
                    }

                    @Override
                    public void doRight() {
                        String username = postalDialog.getTag().trim();
                        if (username.length() > 0) mTtiPostal.setCenterText(username);
                        postalDialog.dismiss();
                    }
                });
            }
        });
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the newly inserted range is checked. If it holds a flagged char, the whole
                // text is rebuilt without flagged chars and the cursor is moved to the end.
                // setText fires this watcher again with text that has no flagged chars, so it does
                // not loop.
                CharSequence input = s.subSequence(start, start + count);
                if (isEmojiCharacter(input)) {
                    ToastUtil.showShort(ShopAustinEditActivity.this, "暂不支持输入表情!");
                    mEtContent.setText(removeEmoji(s));
                    //获得焦点光标移到最后
                    mEtContent.setSelection(mEtContent.getText().toString().length());
                }
                // The counter shows the current length against 150, for example "12/150" after
                // twelve chars.
                mTvEvaluation.setText(String.format("问题描述%s/150", s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        adapter.setItemClickListener(new ItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Tapping the trailing add tile while fewer than five photos exist opens the
                // picker. The size minus one is the photo count here. Any other tap opens the
                // preview.
                if (mSelectList.get(position).contains("camera_default")) {
                    if (position == mSelectList.size() - 1) {
                        if (mSelectList.size() - 1 != 5) {
                            Intent intent = new Intent(ShopAustinEditActivity.this, PhotoWallActivity.class);
                            intent.putExtra("type", mType);
                            intent.putExtra("isCut", mIsCut);
                            if (mSelectList != null) {
                                // The add tile is removed before the picker launches so only real
                                // paths are passed. onActivityResult adds it back on OK or cancel.
                                mSelectList.remove(position);
                                intent.putExtra("list", mSelectList);
                            }
                            startActivityForResult(intent, 2);
                            return;
                        }
                    }
                }
                Intent intent = new Intent(ShopAustinEditActivity.this, EvaPhotoPreviewActivity.class);
                // The preview also receives the list without the add tile, plus the tapped
                // position and the delete flag. It reports back under the same request code, 2.
                if (mSelectList.get(mSelectList.size() - 1).contains("camera_default")) {
                    mSelectList.remove(mSelectList.size() - 1);
                }
                intent.putExtra("list", mSelectList);
                intent.putExtra("position", position);
                intent.putExtra("isDelete", true);
                startActivityForResult(intent, 2);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }

            @Override
            public void onItemSubViewClick(View view, int position) {
            }
        });
    }

    /**
     * For request 2 with OK and "photoUrls", the returned list replaces the grid contents. For
     * example, 3 photos give 4 items with the add tile, and 5 photos give no tile.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                if (null != data) {
                    if (data.hasExtra("photoUrls")) {
                        ArrayList<String> images = data.getStringArrayListExtra("photoUrls");
                        LogUtils.e(images.toString());
                        mTvPhotoSize.setText(String.format("上传%s/5张商品细节图片,图片限jpg、png格式,大小5M以内", images.size()));
                        mSelectList.clear();
                        for (int i = 0; i < images.size(); i++) {
                            mSelectList.add(images.get(i));
                        }
                        if (mSelectList.size() < 5) {
                            mSelectList.add("camera_default");
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Cancel restores the add tile that was stripped before launch, for any request code,
            // as long as the list stays under five entries.
            if (mSelectList.size() < 5) {
                mSelectList.add("camera_default");
            }
            adapter.notifyDataSetChanged();
        } else if (resultCode == 1) {
            // Result code 1 on request 1 is passed up to this screen's caller with the same code,
            // and the screen closes.
            if (requestCode == 1) {
                setResult(1);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // First step: uses a copy of the list without the trailing add tile. It requires a
            // non-blank description and at least one photo, then hides the first panel and shows
            // the return panel or the change panel according to the checked option.
            case R.id.btn_submit:
                ArrayList<String> image = new ArrayList<>();
                for (int i = 0; i < mSelectList.size(); i++) {
                    image.add(mSelectList.get(i));
                }
                if (image.get(image.size() - 1).contains("camera_default")) {
                    image.remove(image.size() - 1);
                }
                if (mEtContent.getText().toString().trim().length() == 0) {
                    ToastUtil.showShort(this, "商品问题描述不能为空哦!");
                    return;
                }
                if (image.size() == 0) {
                    ToastUtil.showShort(this, "至少上传一张商品图片!");
                    return;
                }
                mLlFirst.setVisibility(View.GONE);
                switch (mRgReturnType.getCheckedRadioButtonId()) {
                    case R.id.rb_return:
                        mLlSecond.setVisibility(View.VISIBLE);
                        mLlThird.setVisibility(View.GONE);
                        break;
                    case R.id.rb_change:
                        mLlSecond.setVisibility(View.GONE);
                        mLlThird.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            case R.id.ivReduce:
                // Decrement is accepted only while the result stays at least 1. For example, 2
                // becomes 1, but at 1 a toast is shown instead.
                String textReduce = mTvGoodsNum.getText().toString();
                if (textReduce.length() > 0) {
                    int num = Integer.parseInt(textReduce);
                    if (--num > 0) {
                        mTvGoodsNum.setText(String.valueOf(num));
                    } else {
                        setToast("退换数量不能少于1");
                    }
                }
                break;
            case R.id.ivAdd:
                // Increment is capped at buyCount. With buyCount 3, a displayed 3 would become 4,
                // so it is rejected with a toast.
                String textAdd = mTvGoodsNum.getText().toString();
                if (textAdd.length() > 0) {
                    int num = Integer.parseInt(textAdd);
                    if (++num <= buyCount) {
                        mTvGoodsNum.setText(String.valueOf(num));
                    } else {
                        setToast("退换数量不能多于购买数量");
                    }
                }
                break;
            case R.id.btn_submit_change:
                // More than one entry means at least one photo while the add tile is present. The
                // fake progress starts on the UI thread before the post is queued from a new
                // thread.
                if (mSelectList.size() > 1) {
                    progress = 0;
                    upImg();
                    new Thread() {
                        public void run() {
                            toAddReturn();
                        }
                    }.start();

                } else {
                    ToastUtil.showShort(this, "至少上传一张图片");
                }
                break;
            case R.id.btn_submit_return:
                // Name, phone, region and detail address must be non-empty, and the phone must be
                // exactly 11 chars. The postal code is not checked.
                if ("".equals(mTtiUserName.getCenterText())) {
                    ToastUtil.showShort(this, "请填写收货人");
                    return;
                }
                if ("".equals(mTtiPhone.getCenterText())) {
                    ToastUtil.showShort(this, "请填写手机号码");
                    return;
                }
                if ("".equals(mTtiPreAddress.getCenterText())) {
                    ToastUtil.showShort(this, "请填写所在地区");
                    return;
                }
                if ("".equals(mTtiDetailAddress.getCenterText())) {
                    ToastUtil.showShort(this, "请填写详细地址");
                    return;
                }
                if (mTtiPhone.getCenterText().length() != 11) {
                    ToastUtil.showShort(this, "手机号码格式不正确");
                    return;
                }

                if (mSelectList.size() > 1) {
                    progress = 0;
                    upImg();
                    new Thread() {
                        public void run() {
                            toAddReturn();
                        }
                    }.start();


                } else {
                    ToastUtil.showShort(this, "至少上传一张图片");
                }
                break;
            /*退货原因*/
            case R.id.rb_changing_refund:
                // Swaps the row's right-hand icon to the open state before showing the popup; the
                // dismiss listener in setListener swaps it back.
                Drawable drawableLeft = getResources().getDrawable(R.mipmap.more_coupon_popu);
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                mRbRefund.setCompoundDrawables(null, null, drawableLeft, null);
                popu.showAsDropDown(mRbRefund, 0, 0);
                break;
            case R.id.rb_bad:
                // The checked id here is what toAddReturn maps to reason 1, 2 or 3. The row text
                // only mirrors the choice for the user.
                mRadioGroup.check(R.id.rb_bad);
                mRbRefund.setText("物流有损坏");
                popu.dismiss();
                break;
            case R.id.rb_error:
                mRadioGroup.check(R.id.rb_error);
                mRbRefund.setText("商品发错或少货");
                popu.dismiss();
                break;
            case R.id.rb_other:
                mRadioGroup.check(R.id.rb_other);
                mRbRefund.setText("其他");
                popu.dismiss();
                break;
        }
    }

    /**
     * progress was just reset to 0 by the caller, so the dialog starts at 0. The first message
     * starts the self-rescheduling loop in mHandler.
     */
    private void upImg() {
        numProgressDialog = new ViewNumProgressDialog(this, "正在上传图片...");
        numProgressDialog.setProgressBar(progress / 100);
        numProgressDialog.show();
        mHandler.sendEmptyMessage(1);
    }

    /**
     * Simulated upload percentage, not tied to bytes sent. Only mHandler advances it, and the post
     * callbacks stop the loop.
     */
    private int progress;
    /**
     * Each message adds 1, holds at 99 instead of reaching 100, and reschedules itself: every 25
     * ms below 80, every 400 ms after. Reaching 80 takes about 2 s, and 99 comes about 7.6 s later
     * and then stays until the response.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    progress++;
                    if (progress == 100) {
                        progress--;
                    }
                    numProgressDialog.setProgressBar(progress);
                    mHandler.sendEmptyMessageDelayed(1, progress < 80 ? 25 : 400);
                    break;
            }
        }
    };

    /**
     * 申请 上传图片
     */
    private void toAddReturn() {

        StringBuilder imageslistPara = new StringBuilder();
        imageslistPara.append("[");
        if (mSelectList.size() > 1) {
            // The add-photo tile is skipped wherever it is, so every real photo is sent.
            for (int j = 0; j < mSelectList.size(); j++) {
                if (mSelectList.get(j).contains("camera_default")) continue;
                // Each entry is {"img":"<value>"} followed by a comma, where the value is whatever
                // ImageTools.photosToJson returns for that path.
                imageslistPara.append("{\"img\":\"").append(ImageTools.photosToJson(mSelectList.get(j))).append("\"},");
            }
        }
        String imageslist;
        // A length above 1 means at least one entry was appended. The trailing comma is then cut
        // and "]" closed, so two photos give [{"img":a},{"img":b}]. With none the result is "[]".
        if (imageslistPara.length() - 1 > 0)
            imageslist = imageslistPara.toString().substring(0, imageslistPara.length() - 1) + "]";
        else
            imageslist = "[]";
        // Defaults to 3, so having no reason checked is sent the same as choosing the third
        // reason.
        int reason = 3;
        switch (mRadioGroup.getCheckedRadioButtonId()) {
            case R.id.rb_bad:
                reason = 1;
                break;
            case R.id.rb_error:
                reason = 2;
                break;
            case R.id.rb_other:
                reason = 3;
                break;
        }
        // One Date feeds both sign and timeStamp, so the two values describe the same moment.
        Date date = new Date();
        OkGo.<String>post("https://m.rebate-mall.example/api/mall/ToAddReturn")
                .tag(this)
                .params("orderDetailId", detailId)
                .params("returntype", mRgReturnType.getCheckedRadioButtonId() == R.id.rb_return ? 1 : 0)
                .params("description", mEtContent.getText().toString().trim())
                .params("areaid", areaId)
                .params("useraddress", mTtiDetailAddress.getCenterText())
                .params("usercontactor", mTtiUserName.getCenterText())
                .params("userphone", mTtiPhone.getCenterText())
                .params("userpostcode", "".equals(mTtiPostal.getCenterText()) ? "" : mTtiPostal.getCenterText())
                .params("returnnum", mTvGoodsNum.getText().toString().trim())
                .params("reason", reason)
                .params("hasinvoice", mRgInvoiceTypeOne.getCheckedRadioButtonId() == R.id.rb_no_invoice_one ? 0 : 1)
                .params("source", "a")
                .params("imageslist", imageslist)
                .params("sign", WebApiUtils.getSign(date))
                .params("timeStamp", WebApiUtils.getTime(date))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Both callbacks stop the handler loop and dismiss the progress dialog,
                        // whether the post succeeded or failed.
                        if (numProgressDialog != null) {
                            // Reset before the dismiss. The handler loop is stopped so it no
                            // longer updates the dismissed dialog.
                            progress = 1;
                            mHandler.removeMessages(1);
                            numProgressDialog.dismiss();
                        }
                        LogUtils.e(s);
                        int code = WebApiUtils.getCode(s);
                        // Code 19000 returns result 1 to the caller and closes the screen. Code
                        // 10001 shows nothing, and any other code shows the server's message in a
                        // toast.
                        if (code == 19000) {
                            setResult(1);
                            finish();
                        } else if (code != 10001) {
                            OneResponse<String> oneResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {
                            }.getType());
                            ToastUtil.showShort(ShopAustinEditActivity.this, oneResponse.message);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                        mHandler.removeMessages(1);
                        if (numProgressDialog != null) {
                            numProgressDialog.dismiss();
                        }
                        // A network or parse failure leaves the form as filled, so the user can
                        // submit again.
                        ToastUtil.showShort(ShopAustinEditActivity.this, "提交失败,请重试");
                    }
                });
    }

    /**
     * Keeps each char that isEmojiCharacter(char) does not flag, building the result by string
     * concatenation. Both halves of a surrogate pair are flagged, so a character stored as a pair
     * is dropped whole.
     */
    private String removeEmoji(CharSequence source) {
        String result = "";
        for (int i = 0; i < source.length(); i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) {
                result = result + codePoint;
            }
        }
        return result;
    }

    /**
     * True as soon as one char in the sequence is flagged; an empty sequence gives false.
     */
    private boolean isEmojiCharacter(CharSequence input) {
        for (int i = 0; i < input.length(); i++) {
            char codePoint = input.charAt(i);
            if (isEmojiCharacter(codePoint)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A char is flagged when it falls outside the allowed ranges. That covers control chars other
     * than tab, line feed and carriage return, the single value 0x263A, the surrogate range
     * 0xD800-0xDFFF, and 0xFFFE-0xFFFF. A char never exceeds 0xFFFF, so the last range never
     * matches.
     */
    public static boolean isEmojiCharacter(char codePoint) {
        return !((codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF) && (codePoint != 0x263A)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }

    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {
        // Joins the names with no separator, and any null level adds an empty string. The area id
        // itself always comes from county.
        String currentDate = (province == null ? "" : province.province)
                + (city == null ? "" : city.city)
                + (county == null ? "" : county.area)
                + (street == null ? "" : street.name);
        areaId = county.areaid;
        dialog.dismiss();
        mTtiPreAddress.setCenterText(currentDate);
    }

    // 设置Toast显示内容
    public void setToast(String content) {
        if (mToast == null) {
            mToast = Toast.makeText(this, content, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(content);
        }
        mToast.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mToast != null) {
            mToast.cancel();
        }

    }
}
