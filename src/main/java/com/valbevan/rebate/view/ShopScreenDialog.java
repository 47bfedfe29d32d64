/*
 * Full-screen filter dialog with three pages. Page 0 holds the category and brand rows, the price
 * fields and an attribute list (modelList1). Page 1 lists top-level classes (modelList2), and page
 * 2 lists the choices (modelList3) for whichever row was tapped, as recorded in clickPosition.
 * Each tap sends an OkGo GET whose JSON Gson parses into LzyResponse; the results are copied into
 * ShopScreenModel lists and shown through adapters created on first use, after which pageChange
 * switches the visible views. The shared ids brandClassId, bigClassId and smallClassId, plus each
 * attribute's attrId, go back out with later requests, so earlier selections narrow later lists.
 * Submitting builds a price range string and a comma list of selected attribute value ids and
 * passes them, with the three ids, to the OnDataChange listener.
 */
package com.valbevan.rebate.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.pelnelix.RecyclerView.adapter.ShopScreenAdapter;
import com.pelnelix.RecyclerView.adapter.ShopScreenAdapter1;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.pelnelix.StatusBar.StatusBarCompat;
import com.pelnelix.myutils.base.ToastUtil;
import com.pelnelix.view.BaseCompositeView;
import com.pelnelix.view.TwoTextImage;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.ShopBrandModel;
import com.valbevan.rebate.model.ShopScreenAttrModel;
import com.valbevan.rebate.model.ShopScreenAttrSelectModel;
import com.valbevan.rebate.model.ShopScreenModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.AppUtils;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @Desc 筛选（商品和品牌的筛选界面封装）
 */
public class ShopScreenDialog extends Dialog implements View.OnClickListener {

    /**
     * Hosting Activity, used to build the adapters, show toasts and look up the input method
     * service.
     */
    private Activity mContext;

    /**
     * Container for the page-0 controls; it is visible on page 0 and in case 3 of pageChange, and
     * hidden on pages 1 and 2.
     */
    private LinearLayout mLlFirst;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mRightText;
    private Button mBtnSubmit;
    /**
     * Composite rows whose center text shows the chosen path, for example a big class and a small
     * class joined by "-", or "全部" after reset.
     */
    private TwoTextImage mTtiShopCategory;
    private TwoTextImage mTtiShopBrand;

    private EditText mEtMinPrice;
    private EditText mEtMaxPrice;

    /**
     * Selected ids, where 0 means nothing chosen; 0 is the start value, what reset restores and
     * what the requests send until a choice is made.
     */
    private int brandClassId = 0;
    private int bigClassId = 0;
    private int smallClassId = 0;
    /**
     * Which page-0 row opened page 2: 0 for category, 1 for brand, and n + 2 for the attribute at
     * index n of modelList1. For example, tapping the attribute at index 2 sets 4, so the value
     * picked on page 2 is written to modelList1.get(2).
     */
    private int clickPosition = 0;

    /**
     * Read by the back icon and the hardware back key: page 0 dismisses the dialog, while pages 1
     * and 2 return to page 0.
     */
    private int page = 0;//当前页面（0 一页 1 二页 2 三页）

    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    private RecyclerView recyclerView3;

    private LinearLayoutManager manager1;
    private LinearLayoutManager manager2;
    private LinearLayoutManager manager3;

    /**
     * Each adapter is created the first time its list has data and reused afterwards; later loads
     * only call setDataList.
     */
    private ShopScreenAdapter screenAdapter1;
    private ShopScreenAdapter screenAdapter2;
    private ShopScreenAdapter1 screenAdapter3;

    /**
     * modelList1 holds the attributes on page 0, modelList2 the big classes on page 1, and
     * modelList3 the choices on page 2. Each list is cleared and refilled in place, never
     * replaced.
     */
    private List<ShopScreenModel> modelList1 = new ArrayList<>();
    private List<ShopScreenModel> modelList2 = new ArrayList<>();
    private List<ShopScreenModel> modelList3 = new ArrayList<>();

    /**
     * Builds the label for the selection in progress. It is created fresh when a row opens a
     * sub-list, extended by shopCategorySelect and by the page-2 click, and set to null by reset.
     */
    private StringBuilder shopValue;

    /**
     * Applies the dialog style, stretches the window to MATCH_PARENT with no decor padding, colors
     * the status bar, wires the three click targets and creates one vertical layout manager per
     * list. Nothing is fetched here; the lists stay empty until a row is tapped.
     */
    public ShopScreenDialog(Activity context) {
        super(context, R.style.Shop_Screen_Dialog);
        mContext = context;
        setContentView(R.layout.dialog_shop_screen);
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        layout.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layout.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layout);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#2793eb"));
        mLlFirst = findViewById(R.id.ll_first);
        mIvBack = findViewById(R.id.left_image);
        mTvTitle = findViewById(R.id.center_title);
        mRightText = findViewById(R.id.right_text);
        mBtnSubmit = findViewById(R.id.btn_goto_treasure);
        View viewTop = findViewById(R.id.view_top);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)viewTop.getLayoutParams();
        // The view_top spacer takes the status bar height on KitKat and later, so the content sits
        // below the colored bar; on older versions it collapses to 0.
        params.height = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? AppUtils.getStatusBarHeight(context) : 0;
        viewTop.setLayoutParams(params);
        mTtiShopCategory = findViewById(R.id.tti_shop_category);
        mTtiShopBrand = findViewById(R.id.tti_shop_brand);
        mEtMinPrice = findViewById(R.id.et_price_min);
        mEtMaxPrice = findViewById(R.id.et_price_max);
        recyclerView1 = findViewById(R.id.recy_view1);
        recyclerView2 = findViewById(R.id.recy_view2);
        recyclerView3 = findViewById(R.id.recy_view3);
        mIvBack.setOnClickListener(this);
        mRightText.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        // Each RecyclerView needs its own layout manager. They are attached only when the matching
        // adapter is first created.
        manager1 = new LinearLayoutManager(context, OrientationHelper.VERTICAL, false);
        manager2 = new LinearLayoutManager(context, OrientationHelper.VERTICAL, false);
        manager3 = new LinearLayoutManager(context, OrientationHelper.VERTICAL, false);
        initData();
    }

    /**
     * Optional listener; when it is unset, the submit button still hides the keyboard but passes
     * nothing on.
     */
    private OnDataChange onDataChange;

    public void setOnDataChange(OnDataChange onDataChange) {
        this.onDataChange = onDataChange;
    }

    /**
     * Attaches the category and brand row handlers. Each one resets shopValue and clickPosition
     * before requesting its first list.
     */
    private void initData() {
        mTtiShopCategory.setOnClickListener(new BaseCompositeView.OnClickListener() {
            @Override
            public void OnClick(BaseCompositeView view) {
                mTvTitle.setText("商品分类");
                shopValue = new StringBuilder();
                clickPosition = 0;
                // Requests the big classes, filtered by the currently chosen brand id (0 when no
                // brand has been picked).
                GetRequest getRequest = OkGo.<String>get("https://m.mall.example/api/mall/GetAllBigClass")
                        .params("brandClassId", brandClassId);
                getRequest.tag(this).execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("s:" + s.toString());
                        LzyResponse<ShopBrandModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<ShopBrandModel>>() {
                        }.getType());
                        // modelList2 is rebuilt from every result before the code is checked, and
                        // each entry shows "全部" as its default value.
                        if(modelList2 != null){
                            modelList2.clear();
                        }
                        for (int i = 0; i < lzyResponse.result.size(); i++) {
                            ShopScreenModel model = new ShopScreenModel();
                            model.setId(lzyResponse.result.get(i).getId());
                            model.setName(lzyResponse.result.get(i).getName());
                            model.setValue("全部");
                            modelList2.add(model);
                        }
                        LogUtils.e("aaaaaaaaaaa");
                        // Only when the code equals 10200 and the list is non-empty does the
                        // adapter update and page 1 appear. Otherwise the list contents are still
                        // replaced, but the visible page stays the same.
                        if (lzyResponse.code == 10200) {
                            if(modelList2 != null && modelList2.size() > 0){
                                // First-load setup: layout manager, animator, data, no footer, and
                                // a click listener that records bigClassId and goes on to load
                                // that class's small classes. Later loads only swap the data.
                                if (screenAdapter2 == null) {
                                    screenAdapter2 = new ShopScreenAdapter(mContext);
                                    recyclerView2.setLayoutManager(manager2);
                                    recyclerView2.setItemAnimator(new DefaultItemAnimator());
                                    screenAdapter2.setDataList(modelList2);
                                    screenAdapter2.setHasMoreDataAndFooter(false, false);
                                    recyclerView2.setAdapter(screenAdapter2);
                                    LogUtils.e("bbbbbbbbb");
                                    screenAdapter2.setItemClickListener(new ItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, int position) {
                                            LogUtils.e("position:" + position);
                                            // bigClassId is stored here because list1Change, the
                                            // brand request and the attribute requests later read
                                            // it.
                                            bigClassId = modelList2.get(position).getId();
                                            shopCategorySelect(position);
                                        }

                                        @Override
                                        public void onItemSubViewClick(View view, int position) {

                                        }

                                        @Override
                                        public void onItemLongClick(View view, int position) {

                                        }
                                    });
                                } else {
                                    screenAdapter2.setDataList(modelList2);
                                }
                                pageChange(1);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Unlike the other requests, a failure here shows no toast; the dialog
                        // simply stays on page 0.
                        super.onError(call, response, e);
                    }
                });
            }
        });

        mTtiShopBrand.setOnClickListener(new BaseCompositeView.OnClickListener() {
            @Override
            public void OnClick(BaseCompositeView view) {
                // Brand flow: clickPosition 1 makes the page-2 click store the picked id in
                // brandClassId.
                mTvTitle.setText("品牌");
                shopValue = new StringBuilder();
                clickPosition = 1;
                // Joins the non-zero attrIds of modelList1 with commas and trims the trailing
                // comma. For example, attrIds 5, 0 and 7 give "5,7," and then "5,7". With no
                // selection the builder stays empty and attrIdList keeps "0"; the length > 1 test
                // passes even for a single one-digit id plus its comma.
                StringBuilder attrValues = new StringBuilder();
                for (int i = 0; i < modelList1.size(); i++) {
                    if (0 != modelList1.get(i).getAttrId()) {
                        attrValues.append(modelList1.get(i).getAttrId()).append(",");
                    }
                }
                String attrIdList = "0";
                if (attrValues.toString().length() > 1) {
                    attrIdList = attrValues.toString().substring(0, attrValues.toString().length() - 1);
                }
                // Sends the current class ids and attribute selection, so the brand list is
                // narrowed by the choices already made.
                GetRequest getRequest = (GetRequest) OkGo.<String>get("https://m.mall.example/api/mall/GetBrandList").tag(this)
                        .params("bigClassId", bigClassId)
                        .params("smallClassId", smallClassId)
                        .params("attrIdList", attrIdList);
                getRequest.execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LzyResponse<ShopBrandModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<ShopBrandModel>>() {
                        }.getType());
                        if(modelList3 != null){
                            modelList3.clear();
                        }
                        // The list always starts with an id-0 "全部" entry, so picking it sets the
                        // target id back to 0.
                        modelList3.add(new ShopScreenModel(0, "全部", "", 0));
                        for (int i = 0; i < lzyResponse.result.size(); i++) {
                            ShopScreenModel model = new ShopScreenModel();
                            model.setId(lzyResponse.result.get(i).getId());
                            model.setName(lzyResponse.result.get(i).getName());
                            modelList3.add(model);
                        }
                        if (lzyResponse.code == 10200) {
                            if(modelList3 != null && modelList3.size() > 0){
                                // adapter3Change fills page 2 and switches to it.
                                adapter3Change();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Failed brand requests show a short toast and leave the page unchanged.
                        ToastUtil.showShort(mContext, "数据获取失败");
                    }
                });
            }
        });
    }

    //商品筛选
    private void shopCategorySelect(int position) {
        // Appends the tapped big class name and "-" to shopValue and shows that name as the title.
        // For example, tapping "X" makes shopValue "X-", and picking "Y" on page 2 then yields
        // "X-Y" as the category row text.
        shopValue.append(modelList2.get(position).getName()).append("-");
        mTvTitle.setText(modelList2.get(position).getName());
        LogUtils.e("aaaaaaaaaaa" + modelList2.get(position).getId());
        // Asks for the small classes of the tapped big class, again filtered by brandClassId.
        GetRequest getRequest = (GetRequest) OkGo.<String>get("https://m.mall.example/api/mall/GetSmallClassByBigClassId").tag(this)
                .params("bigClassId", modelList2.get(position).getId())
                .params("brandClassId", brandClassId);
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LzyResponse<ShopBrandModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<ShopBrandModel>>() {
                }.getType());
                if(modelList3 != null){
                    modelList3.clear();
                }
                // The leading "全部" entry has id 0, so choosing it leaves smallClassId at 0.
                modelList3.add(new ShopScreenModel(0, "全部", "", 0));
                for (int i = 0; i < lzyResponse.result.size(); i++) {
                    ShopScreenModel model = new ShopScreenModel();
                    model.setId(lzyResponse.result.get(i).getId());
                    model.setName(lzyResponse.result.get(i).getName());
                    modelList3.add(model);
                }
                if (lzyResponse.code == 10200) {
                    if(modelList3 != null && modelList3.size() > 0){
                        adapter3Change();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showShort(mContext, "数据获取失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches the three click targets registered in the constructor.
        switch (v.getId()) {
            case R.id.left_image://回退
                // Back from page 1 or 2 returns to page 0 without undoing any selection; from page
                // 0 it closes the dialog.
                switch (page) {
                    case 0:
                        dismiss();
                        break;
                    case 1:
                    case 2:
                        pageChange(0);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.right_text://重置
                // Reset clears the ids, prices and row texts, then shows page 0.
                reset();
                break;
            case R.id.btn_goto_treasure://确定
                // peekDecorView returns null if the window has no decor view yet, so the keyboard
                // is hidden only when one exists.
                View view = getWindow().peekDecorView();
                if (null != view) {
                    InputMethodManager inputmanger = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // Builds the price range from the trimmed fields. Both empty gives "0", only max
                // gives "0|max", only min gives "min|", and both give "min|max", for example
                // "50|200".
                StringBuilder price = new StringBuilder();
                if ("".equals(mEtMinPrice.getText().toString().trim())) {
                    if ("".equals(mEtMaxPrice.getText().toString().trim())) {
                        price.append("0");
                    } else {
                        price.append("0|").append(mEtMaxPrice.getText().toString().trim());
                    }
                } else {
                    if ("".equals(mEtMaxPrice.getText().toString().trim())) {
                        price.append(mEtMinPrice.getText().toString().trim()).append("|");
                    } else {
                        price.append(mEtMinPrice.getText().toString().trim()).append("|").append(mEtMaxPrice.getText().toString().trim());
                        // When min is greater than max, the two fields swap their text. The swap
                        // happens after price is built, so the string passed on keeps the typed
                        // order (min 50, max 20 gives "50|20") while the fields then show 20 and
                        // 50.
                        if (Integer.parseInt(mEtMinPrice.getText().toString().trim()) > Integer.parseInt(mEtMaxPrice.getText().toString().trim())) {
                            String center = mEtMinPrice.getText().toString().trim();
                            mEtMinPrice.setText(mEtMaxPrice.getText().toString().trim());
                            mEtMaxPrice.setText(center);
                        }
                    }
                }
                LogUtils.e("price:" + price);
                // Same comma list of selected attribute value ids as the brand request, or "0"
                // when none is selected.
                StringBuilder attrValues = new StringBuilder();
                for (int i = 0; i < modelList1.size(); i++) {
                    if (0 != modelList1.get(i).getAttrId()) {
                        attrValues.append(modelList1.get(i).getAttrId()).append(",");
                    }
                }
                String values = "0";
                if (attrValues.toString().length() > 1) {
                    values = attrValues.toString().substring(0, attrValues.toString().length() - 1);
                }
                LogUtils.e("values:" + values);
                //确认筛选过后
                if (onDataChange != null) {
                    // The dialog is not dismissed here; it stays open after the listener is
                    // called.
                    onDataChange.dataChange(price.toString(), brandClassId, bigClassId, smallClassId, values);
                }
                break;
            default:
                break;
        }

    }

    //重置
    public void reset() {
        // Clears the price fields, the three ids, clickPosition and shopValue, and resets both row
        // labels to "全部". The entries in modelList1 keep their attrId values and displayed values.
        mEtMinPrice.setText("");
        mEtMaxPrice.setText("");
        shopValue = null;
        brandClassId = 0;
        bigClassId = 0;
        smallClassId = 0;
        clickPosition = 0;
        page = 0;
        mTtiShopCategory.setCenterText("全部");
        mTtiShopBrand.setCenterText("全部");
        pageChange(0);
    }

    //默认为0（ 0 一页 1 二页 2 三页）
    public void pageChange(int page) {
        // Values of 3 or more update the views but leave page unchanged, so the back handling
        // still sees the previous page.
        if (page < 3) {
            this.page = page;
        }
        // The reset action is offered only on page 0.
        mRightText.setVisibility(page == 0 ? View.VISIBLE : View.GONE);
        switch (page) {
            case 0:
                // Only page 0 sets its own title. Pages 1 and 2 keep whatever title the caller
                // set, such as "商品分类", "品牌" or a big class name.
                mTvTitle.setText("筛选");
                mLlFirst.setVisibility(View.VISIBLE);
                recyclerView1.setVisibility(View.VISIBLE);
                recyclerView2.setVisibility(View.GONE);
                recyclerView3.setVisibility(View.GONE);
                break;
            case 1:
                mLlFirst.setVisibility(View.GONE);
                recyclerView1.setVisibility(View.GONE);
                recyclerView2.setVisibility(View.VISIBLE);
                recyclerView3.setVisibility(View.GONE);
                break;
            case 2:
                mLlFirst.setVisibility(View.GONE);
                recyclerView1.setVisibility(View.GONE);
                recyclerView2.setVisibility(View.GONE);
                recyclerView3.setVisibility(View.VISIBLE);
                break;
            // Case 3 shows the page-0 container without the attribute list, and because of the
            // guard above it is never stored in page.
            case 3:
                mLlFirst.setVisibility(View.VISIBLE);
                recyclerView1.setVisibility(View.GONE);
                recyclerView2.setVisibility(View.GONE);
                recyclerView3.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Creates the page-2 adapter on first use, or just swaps in modelList3, then always switches
     * to page 2.
     */
    public void adapter3Change() {
        if (screenAdapter3 == null) {
            screenAdapter3 = new ShopScreenAdapter1(mContext);
            recyclerView3.setLayoutManager(manager3);
            recyclerView3.setItemAnimator(new DefaultItemAnimator());
            screenAdapter3.setDataList(modelList3);
            screenAdapter3.setHasMoreDataAndFooter(false, false);
            recyclerView3.setAdapter(screenAdapter3);

            screenAdapter3.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    LogUtils.e("position:" + position);
                    // For a category, this completes "bigName-smallName"; for a brand or
                    // attribute, shopValue was freshly created, so it holds just the picked name.
                    shopValue.append(modelList3.get(position).getName());
                    // clickPosition, set by whichever row opened page 2, decides which selection
                    // the picked id updates.
                    switch (clickPosition) {
                        case 0:
                            // A new small class changes the available attributes, so list1Change
                            // reloads modelList1 for the new class.
                            smallClassId = modelList3.get(position).getId();
                            mTtiShopCategory.setCenterText(shopValue.toString());
                            list1Change();
                            break;
                        case 1:
                            // A brand choice updates only the id and label; the attribute list is
                            // not reloaded.
                            brandClassId = modelList3.get(position).getId();
                            mTtiShopBrand.setCenterText(shopValue.toString());
                            break;
                        default:
                            // Stores the picked value on the attribute at index clickPosition - 2.
                            // Then getAttrChange asks the server for the attribute list under the
                            // new selection.
                            modelList1.get(clickPosition - 2).setValue(shopValue.toString());
                            modelList1.get(clickPosition - 2).setAttrId(modelList3.get(position).getId());
                            LogUtils.e("setAttrId:" + modelList3.get(position).getId());
                            getAttrChange();
                            break;
                    }
                    // Returns to page 0 at once, while any request started above finishes in the
                    // background.
                    pageChange(0);
                }

                @Override
                public void onItemSubViewClick(View view, int position) {

                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
        } else {
            screenAdapter3.setDataList(modelList3);
        }
        pageChange(2);
    }

    //通过第二级类别商品id来获取商城商品参数列表
    public void list1Change() {
        // Requests the attributes for the current big class, small class and brand, and rebuilds
        // modelList1 as fresh entries showing "全部".
        LogUtils.e("bigClassId" + bigClassId);
        LogUtils.e("smallClassId" + smallClassId);
        LogUtils.e("brandClassId" + brandClassId);
        GetRequest getRequest = (GetRequest) OkGo.<String>get("https://m.mall.example/api/mall/GetProductAttributeListBySmalllist").tag(this)
                .params("bigClassId", bigClassId)
                .params("smallClassId", smallClassId)
                .params("brandClassId", brandClassId);
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LzyResponse<ShopScreenAttrModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<ShopScreenAttrModel>>() {
                }.getType());
                if(modelList1 != null){
                    modelList1.clear();
                }
                for (int i = 0; i < lzyResponse.result.size(); i++) {
                    ShopScreenModel model = new ShopScreenModel();
                    model.setId(lzyResponse.result.get(i).getAttributeId());
                    model.setName(lzyResponse.result.get(i).getAttributeName());
                    model.setValue("全部");
                    modelList1.add(model);
                }
                // As elsewhere, the list is replaced first, and the adapter is updated only when
                // the code equals 10200 and the list is non-empty.
                if (lzyResponse.code == 10200) {
                    if(modelList1 != null && modelList1.size() > 0){
                        adapter1Change();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showShort(mContext, "数据获取失败");
            }
        });
    }

    /**
     * Creates the attribute adapter on first use, or refreshes its data, then shows page 0.
     */
    public void adapter1Change() {
        LogUtils.e("adapter1Change");
        if (screenAdapter1 == null) {
            screenAdapter1 = new ShopScreenAdapter(mContext);
            recyclerView1.setLayoutManager(manager1);
            recyclerView1.setItemAnimator(new DefaultItemAnimator());
            screenAdapter1.setDataList(modelList1);
            screenAdapter1.setHasMoreDataAndFooter(false, false);
            recyclerView1.setAdapter(screenAdapter1);

            screenAdapter1.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Tapping an attribute row opens its value list on page 2.
                    getAttrByAttr(position);
                }

                @Override
                public void onItemSubViewClick(View view, int position) {
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            });
        } else {
            screenAdapter1.setDataList(modelList1);
        }
        pageChange(0);
    }

    //通过参数id来获取商城商品参数值列表
    public void getAttrByAttr(int position) {
        LogUtils.e("position:" + position);
        // Offsets by 2 so the page-2 click can tell attributes apart from category (0) and brand
        // (1); for example, position 0 becomes 2 and maps back to modelList1.get(0).
        clickPosition = position + 2;
        shopValue = new StringBuilder();

        // Sends the other selected values with the request, so the value list reflects the current
        // selection; "0" means none is selected.
        StringBuilder attrValues = new StringBuilder();
        for (int i = 0; i < modelList1.size(); i++) {
            if (0 != modelList1.get(i).getAttrId()) {
                attrValues.append(modelList1.get(i).getAttrId()).append(",");
            }
        }
        String attrValues1 = "0";
        if(attrValues.toString().length() > 1){
            attrValues1 = attrValues.toString().substring(0, attrValues.toString().length() - 1);
        }

        LogUtils.e("bigClassId:"+bigClassId);
        LogUtils.e("smallClassId:"+smallClassId);
        LogUtils.e("brandClassId:"+brandClassId);
        LogUtils.e("attrId:"+(modelList1.size()>0 ? modelList1.get(position).getId() : 0));
        LogUtils.e("attrValueList:"+attrValues1);
        GetRequest getRequest = (GetRequest) OkGo.<String>get("https://m.mall.example/api/mall/GetAttributeValueById").tag(this)
                .params("bigClassId", bigClassId)
                .params("smallClassId", smallClassId)
                .params("brandClassId", brandClassId)
                .params("attrId", modelList1.size()>0 ? modelList1.get(position).getId() : 0)
                .params("attrValueList", attrValues1);
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LzyResponse<ShopScreenAttrModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<ShopScreenAttrModel>>() {
                }.getType());
                if(modelList3 != null){
                    modelList3.clear();
                }
                // Picking the id-0 "全部" entry stores attrId 0, which drops this attribute from
                // every comma list built from modelList1.
                modelList3.add(new ShopScreenModel(0, "全部", "", 0));
                for (int i = 0; i < lzyResponse.result.size(); i++) {
                    ShopScreenModel model = new ShopScreenModel();
                    model.setId(lzyResponse.result.get(i).getAttributeValueId());
                    model.setName(lzyResponse.result.get(i).getAttributeValueName());
                    modelList3.add(model);
                }
                if (lzyResponse.code == 10200) {
                    if(modelList3 != null && modelList3.size() > 0){
                        adapter3Change();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showShort(mContext, "数据获取失败");
            }
        });
    }

    public void getAttrChange() {
        // Builds the same comma list from modelList1, which the page-2 click has just updated, and
        // posts it so the server can return the attribute list under that selection.
        StringBuilder attrValues = new StringBuilder();
        for (int i = 0; i < modelList1.size(); i++) {
            if (0 != modelList1.get(i).getAttrId()) {
                attrValues.append(modelList1.get(i).getAttrId()).append(",");
            }
        }
        String attrValues1 = "0";
        if(attrValues.toString().length() > 1){
            attrValues1 = attrValues.toString().substring(0, attrValues.toString().length() - 1);
        }
        LogUtils.e("bigClassId:"+bigClassId);
        LogUtils.e("smallClassId:"+smallClassId);
        LogUtils.e("brandClassId:"+brandClassId);
        LogUtils.e("attrIdList:"+attrValues1);
        GetRequest getRequest = (GetRequest) OkGo.<String>get("https://m.mall.example/api/mall/GetProductAttrListByAttrId").tag(this)
                .params("bigClassId", bigClassId)
                .params("smallClassId", smallClassId)
                .params("brandClassId", brandClassId)
                .params("attrIdList", attrValues1);
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Rebuilds modelList1 from the response and restores each selection the server
                // reports, so the page-0 list matches what was chosen.
                LzyResponse<ShopScreenAttrSelectModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<ShopScreenAttrSelectModel>>() {
                }.getType());
                if(modelList1 != null){
                    modelList1.clear();
                }
                for (int i = 0; i < lzyResponse.result.size(); i++) {
                    ShopScreenModel model = new ShopScreenModel();
                    // Ids arrive as strings in this model, so they are parsed to int to match
                    // ShopScreenModel.
                    model.setId(Integer.parseInt(lzyResponse.result.get(i).getAttributeId()));
                    model.setName(lzyResponse.result.get(i).getAttributeName());
                    model.setValue("全部");
                    // When isSelect is "1", the first value in that attribute's value list becomes
                    // its shown value and its attrId; the others keep "全部".
                    if ("1".equals(lzyResponse.result.get(i).getIsSelect())) {
                        model.setValue(lzyResponse.result.get(i).getAttributeValueList().get(0).getAttributeValueName());
                        model.setAttrId(Integer.parseInt(lzyResponse.result.get(i).getAttributeValueList().get(0).getAttributeValueId()));
                    }
                    modelList1.add(model);
                }
                if (lzyResponse.code == 10200) {
                    if(modelList1 != null && modelList1.size() > 0){
                        adapter1Change();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showShort(mContext, "数据获取失败");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (page) {
                case 0:
                    dismiss();
                    break;
                case 1:
                case 2:
                    pageChange(0);
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Receives the price string ("0", "min|", "0|max" or "min|max"), the three selected ids (0
     * when unset), and the comma list of selected attribute value ids, or "0" when none is
     * selected.
     */
    public interface OnDataChange {
        public void dataChange(String price, int brandClassId, int bigClassId, int smallClassId, String attrIdList);
    }
}
