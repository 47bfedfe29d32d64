/*
 * A LinearLayout holding four tabs (heat sort, category, price, filter) above a drop-down panel
 * with a mask, all inflated from one layout. Tab clicks in onClick record filterPosition and
 * report it through OnFilterClickListener. showFilterLayout(position) builds the panel content
 * with setRecyclerView and shows it, or hides it if that same panel is already open. Item picks,
 * price-order toggles and filter submits go out through OnItemCategoryClickListener. hide()
 * restores tab highlights and writes the last submitted filter values (canBuy, isTimeBuy,
 * minPrice, maxPrice) back into the panel. Categories arrive asynchronously from getCategory,
 * which init starts.
 */
package com.pelnelix.TaobaoCoupon;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.RecyclerView.adapter.FilterViewAdapter;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.pelnelix.myutils.unitConversion.DensityUtil;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.FilterWordModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 商品热度、分类、价格、筛选view
 */

public class FilterShopHomeView extends LinearLayout implements View.OnClickListener {

    /**
     * Used for inflating and for resolving colors and dp sizes.
     */
    private Context mContext;
    LinearLayout llCategory;
    LinearLayout llSort;
    LinearLayout llPrice;
    LinearLayout llFilter;
    LinearLayout llContentListView;
    View viewMaskBg;
    /**
     * Bound to R.id.tv_category in init, despite the name; it is the heat tab and shows the chosen
     * heat option's label.
     */
    TextView tvAll;
    ImageView ivAll;
    /**
     * Bound to R.id.tv_sort; it is the category tab and shows the chosen category's name.
     */
    TextView tvCategory;
    ImageView ivCategoryArrow;
    TextView tvPrice;
    ImageView ivPriceArrow;
    TextView tvFilter;
    ImageView ivFilterArrow;
    private TextView tvSubmit;
    private TextView tvReset;
    private boolean isStickyTop = false;
    /**
     * True between show() and hide(); showFilterLayout uses it with oldPosition to decide whether
     * a repeat call closes the panel.
     */
    private boolean isShowing = false;
    /**
     * Flipped by every setPriceAdapter call before being reported, so starting from true the first
     * price toggle reports false.
     */
    private boolean isAsc = true;
    /**
     * Set by a price-tab click and cleared by a heat-tab click or a reset; hide() uses it to
     * highlight the price tab instead of the heat tab.
     */
    private boolean isPrice = false;
    private LinearLayout llFilterLast;
    private EditText mEtMinPrice;
    private EditText mEtMaxPrice;
    private RecyclerView recyclerView;
    private GridLayoutManager mRecyDetailManager;
    private FilterViewAdapter detailNewAdapter;
    /**
     * Submitted state of filterAttrs[0] and filterAttrs[1]. hide() copies them back, so toggles
     * made without pressing submit are discarded when the panel closes.
     */
    private boolean canBuy = false;
    private boolean isTimeBuy = false;
    /**
     * 0 heat, 1 category, 2 price, 3 filter. It decides which list setRecyclerView loads, the
     * grid's column count and how an item click is handled. It stays -1 until a tab is clicked.
     */
    private int filterPosition = -1;//筛选面板
    private int panelHeight;//面板的高度
    /**
     * Position of the last panel opened through showFilterLayout.
     */
    private int oldPosition = 0;
    private LinearLayout llHeadLayout;
    /**
     * Submitted price texts, written back into the edit fields by hide().
     */
    private String minPrice = "";
    private String maxPrice = "";
    /**
     * Heat options; the item-click and reset code keep exactly one of them selected.
     */
    private List<FilterWordModel> allAttrs = new ArrayList<>();
    /**
     * Read by index elsewhere: index 0 feeds canBuy and index 1 feeds isTimeBuy, so the order set
     * in initData matters.
     */
    private List<FilterWordModel> filterAttrs = new ArrayList<>();
    /**
     * Empty until getCategory succeeds, so the category panel has no rows before then.
     */
    private List<FilterWordModel> categoryAttrs = new ArrayList<>();

    public FilterShopHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FilterShopHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this as root attaches the layout and returns this view, which is why the
        // later plain findViewById calls find the same children.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.view_filter_shop_home, this);

        tvAll = view.findViewById(R.id.tv_category);
        ivAll = view.findViewById(R.id.iv_category_arrow);
        tvCategory = view.findViewById(R.id.tv_sort);
        ivCategoryArrow = view.findViewById(R.id.iv_sort_arrow);
        tvPrice = view.findViewById(R.id.tv_price);
        ivPriceArrow = view.findViewById(R.id.iv_price_arrow);
        tvFilter = view.findViewById(R.id.tv_filter);
        ivFilterArrow = view.findViewById(R.id.iv_filter_arrow);
        llCategory = view.findViewById(R.id.ll_category);
        llSort = view.findViewById(R.id.ll_sort);
        llFilter = view.findViewById(R.id.ll_filter);
        llFilterLast = view.findViewById(R.id.ll_filter_last);
        llPrice = view.findViewById(R.id.ll_price);
        mEtMinPrice = findViewById(R.id.et_price_min);
        mEtMaxPrice = findViewById(R.id.et_price_max);
        tvReset = findViewById(R.id.tv_reset);
        recyclerView = findViewById(R.id.recycler_view);
        tvSubmit = findViewById(R.id.tv_submit);
        llHeadLayout = view.findViewById(R.id.ll_head_layout);
        llContentListView = view.findViewById(R.id.ll_content_list_view);
        viewMaskBg = view.findViewById(R.id.view_mask_bg);
        // The request is asynchronous, so init returns before categoryAttrs is filled.
        getCategory();
        initData();
        initView();
        initListener();

    }


    /**
     * The ids here (1, 5, 2) are what onItemAllClick reports and what the item-click switch maps
     * to tab labels.
     */
    private void initData() {
        allAttrs.add(new FilterWordModel(1, "商品热度", true));
        allAttrs.add(new FilterWordModel(5, "兑换最多", false));
        allAttrs.add(new FilterWordModel(2, "最新上架", false));

        filterAttrs.add(new FilterWordModel(2, "仅看我能兑换", false));
        filterAttrs.add(new FilterWordModel(1, "仅看限时抢购", false));

    }

    /**
     * Panel and mask start hidden; show() reveals them.
     */
    private void initView() {
        viewMaskBg.setVisibility(GONE);
        llContentListView.setVisibility(GONE);
    }

    private void initListener() {
        llCategory.setOnClickListener(this);
        llSort.setOnClickListener(this);
        llFilter.setOnClickListener(this);
        llPrice.setOnClickListener(this);
        viewMaskBg.setOnClickListener(this);
        tvReset.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        // Returning true consumes every touch that reaches the panel itself, so it is not passed
        // on to other views or the parent.
        llContentListView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }

    /**
     * Tab clicks only set filterPosition and notify the host, except heat (when price was the
     * active sort) and price, which also change state here. Submit, reset and the mask act on the
     * panel directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // minPrice and maxPrice are captured before getPrice runs, so a swap that getPrice
                // makes in the fields is not in them, and hide() then writes these captured values
                // back.
                canBuy = filterAttrs.get(0).isSelect();
                isTimeBuy = filterAttrs.get(1).isSelect();
                minPrice = mEtMinPrice.getText().toString().trim();
                maxPrice = mEtMaxPrice.getText().toString().trim();
                if (onItemFilterClickListener != null) {
                    // Flags go out as 1/0; the price goes out in getPrice's "min|max" format.
                    onItemFilterClickListener.onItemFilterClick(filterAttrs.get(0).isSelect() ? 1 : 0,
                            filterAttrs.get(1).isSelect() ? 1 : 0,getPrice());
                }

                hide();
                break;
            case R.id.ll_category:
                filterPosition = 0;
                // When price was the active sort, the heat tab switches back at once: the
                // highlight moves to heat, the panel closes, and the current heat choice is
                // reported again instead of calling onFilterClick.
                if (isPrice) {
                    isShowing = false;
                    tvAll.setTextColor(mContext.getResources().getColor(R.color.title_color));
                    ivAll.setImageResource(R.mipmap.home_up_arrow);
                    tvPrice.setTextColor(mContext.getResources().getColor(R.color.text_six));
                    ivPriceArrow.setImageResource(R.mipmap.home_down_arrow);
                    ObjectAnimator.ofFloat(llContentListView, "translationY", 0, -panelHeight)
                            .setDuration(200).start();
                    viewMaskBg.setVisibility(GONE);
                    llContentListView.setVisibility(GONE);
                    // Keeps the last selected index; it stays -1 if nothing is selected, and then
                    // no callback is made.
                    int pos = -1;
                    for (int i = 0; i < allAttrs.size(); i++) {
                        if (allAttrs.get(i).isSelect()) {
                            pos = i;
                        }
                    }
                    if (onItemFilterClickListener != null && pos != -1) {
                        onItemFilterClickListener.onItemAllClick(allAttrs.get(pos).getId());
                    }

                } else {
                    if (onFilterClickListener != null) {
                        onFilterClickListener.onFilterClick(filterPosition);
                    }
                }
                isPrice = false;
                break;
            case R.id.ll_sort:
                filterPosition = 1;
                if (onFilterClickListener != null) {
                    onFilterClickListener.onFilterClick(filterPosition);
                }
                break;
            case R.id.ll_price:
                filterPosition = 2;
                if (onFilterClickListener != null) {
                    onFilterClickListener.onFilterClick(filterPosition);
                }
                // hide() runs after the callback, so any panel the callback opened is closed
                // again, and with isPrice set the price tab is highlighted with an arrow matching
                // isAsc.
                isPrice = true;
                hide();
                break;
            case R.id.ll_filter:
                filterPosition = 3;
                if (onFilterClickListener != null) {
                    onFilterClickListener.onFilterClick(filterPosition);
                }
                break;
            case R.id.tv_reset:
                // Only the on-screen state is cleared; canBuy, isTimeBuy and the stored prices
                // stay as they are, so hide() restores them unless submit is pressed first.
                mEtMinPrice.setText("");
                mEtMaxPrice.setText("");
                for (FilterWordModel model : filterAttrs) {
                    model.setSelect(false);
                }
                // detailNewAdapter is created only by setRecyclerView, so this needs a panel to
                // have been built first.
                detailNewAdapter.setDataList(filterAttrs);
                break;
            case R.id.view_mask_bg:
                hide();
                break;

            default:
                break;
        }

    }

    /**
     * 重置FilterView所有状态
     */
    public void resetFilterStatus() {
        // Returns each tab to its default: the first heat option, the all-categories entry, and no
        // filters selected. canBuy, isTimeBuy, minPrice, maxPrice and isPrice are cleared as well;
        // isAsc is left as it is.
        canBuy = false;
        isTimeBuy = false;
        minPrice = "";
        maxPrice = "";
        isPrice = false;
        tvAll.setTextColor(mContext.getResources().getColor(R.color.text_six));
        tvAll.setText("热度");
        if (allAttrs != null) {
            for (int i = 0; i < allAttrs.size(); i++) {
                allAttrs.get(i).setSelect(false);
            }
            // No empty check is needed because initData always adds three entries.
            allAttrs.get(0).setSelect(true);
        }
        ivAll.setImageResource(R.mipmap.home_down_arrow);
        tvCategory.setText("分类");
        tvCategory.setTextColor(mContext.getResources().getColor(R.color.text_six));
        // categoryAttrs may still be empty if the category request has not succeeded.
        if (categoryAttrs != null && !categoryAttrs.isEmpty()) {
            for (int i = 0; i < categoryAttrs.size(); i++) {
                categoryAttrs.get(i).setSelect(false);
            }
            categoryAttrs.get(0).setSelect(true);
        }
        ivCategoryArrow.setImageResource(R.mipmap.home_down_arrow);
        tvPrice.setTextColor(mContext.getResources().getColor(R.color.text_six));
        ivPriceArrow.setImageResource(R.mipmap.home_down_arrow);
        tvFilter.setTextColor(mContext.getResources().getColor(R.color.text_six));
        ivFilterArrow.setImageResource(R.mipmap.home_down_arrow);
        mEtMinPrice.setText("");
        mEtMaxPrice.setText("");
        if (filterAttrs != null) {
            for (FilterWordModel model : filterAttrs) {
                model.setSelect(false);
            }
            // Reset can run before any panel was built, when the adapter does not exist yet.
            if (detailNewAdapter != null) {
                detailNewAdapter.setDataList(filterAttrs);
            }
        }
        viewMaskBg.setVisibility(GONE);
        llContentListView.setVisibility(GONE);
    }


    /**
     * Same as resetFilterStatus.
     */
    public void resetAllStatus() {
        resetFilterStatus();
    }


    /**
     * 显示筛选view
     */
    public void showFilterLayout(int position) {
        // Example: with panel 0 open, showFilterLayout(0) closes it, while showFilterLayout(1)
        // rebuilds the content as the category grid and keeps the panel open.
        if (isShowing && oldPosition == position) {
            hide();
        } else {
            switch (position) {
                // The setters call setRecyclerView, which picks its list by filterPosition rather
                // than by position, so the two must agree; the tab handlers set filterPosition
                // before notifying.
                case 0:
                    setAllAdapter();
                    break;
                case 1:
                    setCategoryAdapter();
                    break;
                // No list here. The call flips and reports the sort order, and show() still
                // reveals the mask and the panel.
                case 2:
                    setPriceAdapter();
                    break;
                case 3:
                    setFilterAdapter();
                    break;
                default:
                    break;
            }
            // Recorded even for the price position, so a second price call in a row while the
            // panel is showing just hides.
            oldPosition = position;
            show();
        }
    }

    /**
     * 热度
     */
    private void setAllAdapter() {
        // Highlights the heat tab and dims the category tab before loading the list.
        tvAll.setTextColor(mContext.getResources().getColor(R.color.title_color));
        ivAll.setImageResource(R.mipmap.home_up_arrow);
        tvCategory.setTextColor(mContext.getResources().getColor(R.color.text_six));
        ivCategoryArrow.setImageResource(R.mipmap.home_down_arrow);
        recyclerView.setVisibility(VISIBLE);
        llFilterLast.setVisibility(GONE);
        setRecyclerView();
    }

    /**
     * 分类
     */
    private void setCategoryAdapter() {
        // The filter tab stays highlighted only if some filter toggle is currently selected.
        tvCategory.setTextColor(mContext.getResources().getColor(R.color.title_color));
        ivCategoryArrow.setImageResource(R.mipmap.home_up_arrow);
        boolean isSelect = false;
        for (int i = 0; i < filterAttrs.size(); i++) {
            if (filterAttrs.get(i).isSelect()) {
                isSelect = true;
            }
        }
        if (isSelect) {
            tvFilter.setTextColor(mContext.getResources().getColor(R.color.title_color));
            ivFilterArrow.setImageResource(R.mipmap.home_up_arrow);
        } else {
            tvFilter.setTextColor(mContext.getResources().getColor(R.color.text_six));
            ivFilterArrow.setImageResource(R.mipmap.home_down_arrow);
        }
        llFilterLast.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
        setRecyclerView();
    }


    /**
     * 价格,按照升序或降序排列
     */
    private void setPriceAdapter() {
        // Each call toggles the order. Example: isAsc true becomes false, and
        // onItemSortClick(false) is sent.
        tvPrice.setTextColor(mContext.getResources().getColor(R.color.title_color));
        ivPriceArrow.setImageResource(R.mipmap.home_up_arrow);
        recyclerView.setVisibility(GONE);
        llFilterLast.setVisibility(GONE);
        isAsc = !isAsc;

        if (onItemFilterClickListener != null) {
            onItemFilterClickListener.onItemSortClick(isAsc);
        }
    }

    /**
     * 筛选
     */
    private void setFilterAdapter() {
        // llFilterLast is made visible only for this panel; the other panels hide it.
        tvFilter.setTextColor(mContext.getResources().getColor(R.color.title_color));
        ivFilterArrow.setImageResource(R.mipmap.home_up_arrow);
        tvCategory.setTextColor(mContext.getResources().getColor(R.color.text_six));
        ivCategoryArrow.setImageResource(R.mipmap.home_down_arrow);
        llFilterLast.setVisibility(VISIBLE);
        recyclerView.setVisibility(VISIBLE);
        setRecyclerView();
    }

    /**
     * Only makes the mask and the panel visible; the content must already be prepared by one of
     * the set*Adapter methods.
     */
    private void show() {
        isShowing = true;
        viewMaskBg.setVisibility(VISIBLE);
        llContentListView.setVisibility(VISIBLE);


    }

    /**
     * Rolls back unsubmitted filter toggles and price edits to the stored values before
     * recomputing highlights, so the filter tab reflects only submitted filters.
     */
    public void hide() {
        isShowing = false;
        tvCategory.setTextColor(mContext.getResources().getColor(R.color.text_six));
        ivCategoryArrow.setImageResource(R.mipmap.home_down_arrow);
        boolean isSelect = false;
        //恢复已提交的筛选状态
        filterAttrs.get(0).setSelect(canBuy);
        filterAttrs.get(1).setSelect(isTimeBuy);
        mEtMinPrice.setText(minPrice);
        mEtMaxPrice.setText(maxPrice);
        for (int i = 0; i < filterAttrs.size(); i++) {
            if (filterAttrs.get(i).isSelect()) {
                isSelect = true;
            }
        }
        if (isSelect) {
            tvFilter.setTextColor(mContext.getResources().getColor(R.color.title_color));
            ivFilterArrow.setImageResource(R.mipmap.home_up_arrow);
        } else {
            tvFilter.setTextColor(mContext.getResources().getColor(R.color.text_six));
            ivFilterArrow.setImageResource(R.mipmap.home_down_arrow);
        }
        // Exactly one of the price and heat tabs ends up highlighted. Price wins while isPrice is
        // set, with an arrow image chosen by isAsc.
        if (isPrice) {
            tvAll.setTextColor(mContext.getResources().getColor(R.color.text_six));
            ivAll.setImageResource(R.mipmap.home_down_arrow);
            tvPrice.setTextColor(mContext.getResources().getColor(R.color.title_color));
            ivPriceArrow.setImageResource(isAsc ? R.mipmap.home_up_arrow : R.mipmap.home_up_arrow1);
        } else {
            tvPrice.setTextColor(mContext.getResources().getColor(R.color.text_six));
            ivPriceArrow.setImageResource(R.mipmap.home_down_arrow);
            isSelect = false;
            for (int i = 0; i < allAttrs.size(); i++) {
                if (allAttrs.get(i).isSelect()) {
                    isSelect = true;
                }
            }
            if (isSelect) {
                tvAll.setTextColor(mContext.getResources().getColor(R.color.title_color));
                ivAll.setImageResource(R.mipmap.home_up_arrow);
            } else {
                tvAll.setTextColor(mContext.getResources().getColor(R.color.text_six));
                ivAll.setImageResource(R.mipmap.home_down_arrow);
            }
        }
        viewMaskBg.setVisibility(GONE);
        llContentListView.setVisibility(GONE);

    }

    public void setStickyTop(boolean isStickyTop) {
        this.isStickyTop = isStickyTop;
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Receives the tab index 0–3 from tab clicks.
     */
    public interface OnFilterClickListener {
        void onFilterClick(int filterPosition);
    }

    /**
     * onItemAllClick gets a heat id (1, 5 or 2), and onItemCategoryClick gets the picked
     * category's id (0 for the all-categories entry). onItemFilterClick gets 1/0 flags plus
     * getPrice's string, and onItemSortClick gets the new isAsc.
     */
    public interface OnItemCategoryClickListener {
        void onItemAllClick(int type);

        void onItemCategoryClick(int type);

        void onItemFilterClick(int canBuy, int isTimeBuy,String price);

        void onItemSortClick(boolean asc);
    }

    private OnFilterClickListener onFilterClickListener;

    public void setOnFilterClickListener(OnFilterClickListener onFilterClickListener) {
        this.onFilterClickListener = onFilterClickListener;
    }

    private OnItemCategoryClickListener onItemFilterClickListener;

    /**
     * Overload of the setter above, told apart only by the parameter type.
     */
    public void setOnFilterClickListener(OnItemCategoryClickListener onItemFilterClickListener) {
        this.onItemFilterClickListener = onItemFilterClickListener;
    }

    /**
     * 获取分类
     */
    public void getCategory() {
        String url = "https://m.shop.example/api/mall/GetBigBrandList";
        OkGo.<String>get(url)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        LogUtils.e(body);
                        Gson gson = WebApiUtils.getGson();
                        LzyResponse<FilterWordModel> lzyResponse = gson.fromJson
                                (body, new TypeToken<LzyResponse<FilterWordModel>>() {
                                }.getType());

                        // The list is filled only when code equals 10200; any other code leaves
                        // categoryAttrs as it was.
                        if (lzyResponse.code == 10200) {
                            int counts = 0;
                            //汇总各分类的数量
                            for (FilterWordModel model :lzyResponse.result){
                                // Example: entries with counts 3 and 5 give an all-categories
                                // entry with count 8, placed first and selected.
                                counts +=model.getCounts();
                            }
                            categoryAttrs.add(new FilterWordModel(0,"全部分类",true,counts));
                            categoryAttrs.addAll(lzyResponse.result);

                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On failure categoryAttrs stays empty and the category panel shows no
                        // rows.
                        LogUtils.e(e.toString());
                    }
                });


    }

    /**
     * Builds "min|max". Both fields empty gives "0", only max gives "0|max", and only min gives
     * "min|". When both are set and min is greater than max, the fields are swapped first: min 50,
     * max 20 becomes "20|50".
     */
    private String getPrice() {
        StringBuilder price = new StringBuilder();
        if ("".equals(mEtMinPrice.getText().toString().trim())) {
            if ("".equals(mEtMaxPrice.getText().toString().trim())) {
                price.append(0);
            } else {
                price.append("0|").append(mEtMaxPrice.getText().toString().trim());
            }

        } else {
            if ("".equals(mEtMaxPrice.getText().toString().trim())) {
                price.append(mEtMinPrice.getText().toString().trim()).append("|");
            } else {
                // Integer.parseInt throws NumberFormatException for text that is not a whole
                // number, such as "12.5".
                if (Integer.parseInt(mEtMinPrice.getText().toString().trim()) >
                        Integer.parseInt(mEtMaxPrice.getText().toString().trim())) {
                    String center = mEtMinPrice.getText().toString().trim();
                    mEtMinPrice.setText(mEtMaxPrice.getText().toString().trim());
                    mEtMaxPrice.setText(center);

                }
                price.append(mEtMinPrice.getText().toString().trim()).
                        append("|").append(mEtMaxPrice.getText().toString().trim());
            }
        }
        return price.toString();

    }


    /**
     * 初始化recyclerView数据
     */
    private void setRecyclerView() {
        // Builds a new layout manager and adapter on every call, so the click listener below reads
        // filterPosition at click time.
        recyclerView.setHasFixedSize(true);
        //设置布局管理器
        mRecyDetailManager = new GridLayoutManager
                (mContext, (filterPosition ==1) ? 2 : 1, 1, false);
        recyclerView.setLayoutManager(mRecyDetailManager);
        //设置Item默认动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //init Adapter
        detailNewAdapter = new FilterViewAdapter(mContext);
        //set Adapter
        recyclerView.setAdapter(detailNewAdapter);
        detailNewAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Case 2 is absent because the price panel shows no list.
                switch (filterPosition) {
                    //热度
                    case 0:
                        for (FilterWordModel model : allAttrs) {
                            model.setSelect(false);
                        }
                        // Single choice: everything is cleared first, then the clicked option is
                        // selected.
                        allAttrs.get(position).setSelect(true);
                        switch (allAttrs.get(position).getId()) {
                            case 1:
                                tvAll.setText("热度");
                                break;
                            case 2:
                                tvAll.setText("最新");
                                break;
                            case 5:
                                tvAll.setText("销量");
                                break;
                        }
                        tvAll.setTextColor(mContext.getResources().getColor(R.color.title_color));
                        detailNewAdapter.setDataList(allAttrs);
                        // hide() runs before the callback, so the tab highlights are already
                        // updated when the host reacts.
                        hide();
                        //返回接口
                        if (onItemFilterClickListener != null) {
                            onItemFilterClickListener.onItemAllClick
                                    (allAttrs.get(position).getId());
                        }
                        break;
                    //分类
                    case 1:
                        for (FilterWordModel model : categoryAttrs) {
                            model.setSelect(false);
                        }
                        // Single choice, like heat; position 0 is the all-categories entry added
                        // by getCategory.
                        categoryAttrs.get(position).setSelect(true);
                        tvCategory.setText(categoryAttrs.get(position).getName());
                        detailNewAdapter.setDataList(categoryAttrs);
                        hide();
                        //返回接口
                        if (onItemFilterClickListener != null) {
                            onItemFilterClickListener.onItemCategoryClick
                                    (categoryAttrs.get(position).getId());
                        }
                        break;
                    case 3:
                        // Toggles are reported only when submit is pressed; closing the panel
                        // without submitting reverts them in hide().
                        filterAttrs.get(position).setSelect(!filterAttrs.get(position).isSelect());
                        detailNewAdapter.setDataList(filterAttrs);
                        break;
                }
            }

            @Override
            public void onItemSubViewClick(View v, int position) {

            }

            @Override
            public void onItemLongClick(View view, int postion) {

            }
        });
        detailNewAdapter.setHasMoreDataAndFooter(false, false);

        switch (filterPosition) {
            case 0:
                //热度
                detailNewAdapter.setDataList(allAttrs);
                // Three heat options at 40dp per row.
                LayoutParams linearParams = (LayoutParams) llContentListView.getLayoutParams(); //取控件当前的布局参数
                linearParams.height = DensityUtil.dp2px(mContext, 40 * 3);// 控件的高强制设成40*3dp
                llContentListView.setLayoutParams(linearParams);  //使设置好的布局参数应用到控件
                break;
            case 1:
                //分类
                detailNewAdapter.setDataList(categoryAttrs);
                // Nine or more categories are capped at five rows of the two-column grid, and the
                // rest must scroll.
                if (categoryAttrs.size() >= 9) {
                    LayoutParams linearParams1 = (LayoutParams) llContentListView.getLayoutParams(); //取控件当前的布局参数
                    linearParams1.height = DensityUtil.dp2px(mContext, 40 * 5);// 控件的高强制设成40*5dp
                    llContentListView.setLayoutParams(linearParams1);  //使设置好的布局参数应用到控件
                } else {
                    LayoutParams linearParams1 = (LayoutParams) llContentListView.getLayoutParams(); //取控件当前的布局参数
                    // Rows are the entry count divided by two, rounded up. Example: 7 entries need
                    // 4 rows, or 160dp, while 6 need 3 rows, or 120dp; an empty list gives zero
                    // height.
                    if (categoryAttrs.size() % 2 == 0) {
                        linearParams1.height = DensityUtil.dp2px(mContext, categoryAttrs.size() / 2 * 40);// 每行两项，每行40dp
                    } else {
                        linearParams1.height = DensityUtil.dp2px(mContext, (categoryAttrs.size() / 2 + 1) * 40);
                    }

                    llContentListView.setLayoutParams(linearParams1);  //使设置好的布局参数应用到控件
                }
                break;
            case 3:
                //筛选
                detailNewAdapter.setDataList(filterAttrs);
                // Fixed height for the filter panel; it does not change with the number of
                // toggles.
                LayoutParams linearParams2 = (LayoutParams) llContentListView.getLayoutParams(); //取控件当前的布局参数
                linearParams2.height = DensityUtil.dp2px(mContext, 65 * 3);// 控件的高强制设成65*3dp
                llContentListView.setLayoutParams(linearParams2);  //使设置好的布局参数应用到控件
                break;
        }

    }


}
