/*
 * Implements a filter bar with four header tabs above a drop-down panel and a mask view; the panel
 * holds a RecyclerView list and an llFilterLast section. Tapping a tab stores its index in
 * filterPosition and reports it through OnFilterClickListener. showFilterLayout then sets up the
 * panel for an index. A later list tap or submit reports the chosen sort id, category id, source
 * id or price range through OnItemCategoryClickListener. Two FilterWordModel lists are filled
 * locally, and the category list is filled by an asynchronous request started during construction.
 * Submitted choices are kept in fields that hide() writes back into the panel, so edits that were
 * not submitted are dropped.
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
import com.valbevan.rebate.utils.WebNewApi;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class FilterView extends LinearLayout implements View.OnClickListener {

    private boolean isStickyTop = false;
    /**
     * True while the panel is open. show() sets it and hide() clears it, and showFilterLayout uses
     * it with oldPosition to toggle the panel.
     */
    private boolean isShowing = false;
    /**
     * Price sort direction. It is flipped on each setPriceAdapter call before it is reported, so
     * the first report after construction is false.
     */
    private boolean isAsc = true;
    /**
     * True after the price tab was the last one tapped. It makes hide() highlight the price tab
     * instead of tvAll, and it makes the next llCategory tap reapply the stored sort instead of
     * reporting a tab index.
     */
    private boolean isPrice = false;
    /**
     * Committed states of the first and second filterAttrs entries. Submit captures them and
     * hide() restores them.
     */
    private boolean canBuy = false;
    private boolean isTimeBuy = false;
    /**
     * Index of the tab last tapped (0 to 3), or -1 before any tap. setRecyclerView and its
     * item-click handler branch on this field.
     */
    private int filterPosition = -1;
    /**
     * Index passed to the last showFilterLayout call that opened the panel.
     */
    private int oldPosition = 0;
    private Context mContext;


    TextView tvAll;
    ImageView ivAll;
    LinearLayout llCategory;
    TextView tvCategory;
    ImageView ivCategoryArrow;
    LinearLayout llSort;
    TextView tvPrice;
    ImageView ivPriceArrow;
    LinearLayout llPrice;
    TextView tvFilter;
    ImageView ivFilterArrow;
    LinearLayout llFilter;
    LinearLayout llHeadLayout;
    LinearLayout llContentListView;
    View viewMaskBg;
    LinearLayout llFilterLast;


    private RecyclerView recyclerView;
    private GridLayoutManager mRecyDetailManager;
    private FilterViewAdapter detailNewAdapter;
    private EditText mEtMinPrice;
    private EditText mEtMaxPrice;
    private TextView tvReset;
    private TextView tvSubmit;
    private int panelHeight;
    private OnFilterClickListener onFilterClickListener;
    private OnItemCategoryClickListener onItemFilterClickListener;
    /**
     * Committed price texts, which hide() writes back into the two inputs.
     */
    private String minPrice = "";
    private String maxPrice = "";
    /**
     * Sort options for index 0. Item taps and resets keep exactly one of them selected.
     */
    private List<FilterWordModel> allAttrs = new ArrayList<>();
    /**
     * Source filters for index 3. At most one is selected, because a tap clears the others.
     */
    private List<FilterWordModel> filterAttrs = new ArrayList<>();
    /**
     * Category entries for index 1. The list stays empty until getCategory gets a successful
     * reply.
     */
    private List<FilterWordModel> categoryAttrs = new ArrayList<>();

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Inflating with this view as root attaches the layout's children to it, so findViewById
        // on this and on view finds the same children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_filter_layout, this);
        tvAll = (TextView) view.findViewById(R.id.tv_category);
        ivAll = (ImageView) view.findViewById(R.id.iv_category_arrow);
        tvCategory = (TextView) view.findViewById(R.id.tv_sort);
        ivCategoryArrow = (ImageView) view.findViewById(R.id.iv_sort_arrow);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        ivPriceArrow = (ImageView) view.findViewById(R.id.iv_price_arrow);
        tvFilter = (TextView) view.findViewById(R.id.tv_filter);
        ivFilterArrow = (ImageView) view.findViewById(R.id.iv_filter_arrow);
        llCategory = (LinearLayout) view.findViewById(R.id.ll_category);
        llSort = (LinearLayout) view.findViewById(R.id.ll_sort);
        llFilter = (LinearLayout) view.findViewById(R.id.ll_filter);
        llFilterLast = (LinearLayout) view.findViewById(R.id.ll_filter_last);
        llPrice = (LinearLayout) view.findViewById(R.id.ll_price);

        mEtMinPrice = (EditText) findViewById(R.id.et_price_min);
        mEtMaxPrice = (EditText) findViewById(R.id.et_price_max);
        tvReset = (TextView) findViewById(R.id.tv_reset);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);

        llHeadLayout = (LinearLayout) view.findViewById(R.id.ll_head_layout);
        llContentListView = (LinearLayout) view.findViewById(R.id.ll_content_list_view);
        viewMaskBg = view.findViewById(R.id.view_mask_bg);
        // Only starts the request. The reply arrives later, so categoryAttrs may still be empty
        // when index 1 first opens.
        getCategory();
        initData();
        initView();
        initListener();
    }

    private void initData() {
        // These ids are what onItemAllClick reports and what the item-click switch matches to pick
        // a short label. The first entry starts selected.
        allAttrs.add(new FilterWordModel(0, "综合排序", true));
        allAttrs.add(new FilterWordModel(9, "人气排序", false));
        allAttrs.add(new FilterWordModel(7, "最新上架", false));
        allAttrs.add(new FilterWordModel(4, "券面额", false));
        // Index 0 (id 2) maps to canBuy and index 1 (id 1) maps to isTimeBuy. Submit and hide()
        // rely on this order and on the list holding at least two entries.
        filterAttrs.add(new FilterWordModel(2, "仅看天猫商品", false));
        filterAttrs.add(new FilterWordModel(1, "仅看淘宝商品", false));

    }

    private void initView() {
        // Panel and mask stay hidden until show() runs.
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
        // Returning true consumes every touch on the panel, so the touch is not handed on to other
        // views under that point, such as the mask whose tap closes the panel.
        llContentListView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }


    /**
     * One handler serves the four tabs, the mask, and the reset and submit buttons, chosen by view
     * id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // Submit commits the panel: the trimmed price texts and the first two filter
                // states go into the fields that hide() restores from.
                minPrice = mEtMinPrice.getText().toString().trim();
                maxPrice = mEtMaxPrice.getText().toString().trim();
                canBuy = filterAttrs.get(0).isSelect();
                isTimeBuy = filterAttrs.get(1).isSelect();
                // Sends the id of the first selected filter, or 0 when none is selected. For
                // example, with only the second entry selected, pos is 1.
                int pos = 0;
                for (int i = 0; i < filterAttrs.size(); i++) {
                    if (filterAttrs.get(i).isSelect()) {
                        pos = filterAttrs.get(i).getId();
                        break;
                    }
                }
                if (onItemFilterClickListener != null) {
                    // getPrice may swap the two input texts before it builds the range string.
                    onItemFilterClickListener.onItemFilterClick(pos, getPrice());
                }
                hide();
                break;
            case R.id.ll_category:
                filterPosition = 0;
                // Right after the price tab, a tap here leaves price sorting without opening the
                // panel. It highlights this tab, dims the price tab, hides mask and panel, and
                // reports the id of the selected sort entry.
                if (isPrice) {
                    isShowing = false;
                    tvAll.setTextColor(mContext.getResources().getColor(R.color.title_color));
                    ivAll.setImageResource(R.mipmap.home_up_arrow);

                    tvPrice.setTextColor(mContext.getResources().getColor(R.color.text_six));
                    ivPriceArrow.setImageResource(R.mipmap.home_down_arrow);
                    ObjectAnimator.ofFloat(llContentListView, "translationY", 0, -panelHeight).setDuration(200).start();
                    viewMaskBg.setVisibility(GONE);
                    llContentListView.setVisibility(GONE);
                    // The loop keeps the last selected index. It stays -1 only if nothing is
                    // selected, and then nothing is reported.
                    int pos1 = -1;
                    for (int i = 0; i < allAttrs.size(); i++) {
                        if (allAttrs.get(i).isSelect()) {
                            pos1 = i;
                        }
                    }
                    if (onItemFilterClickListener != null && pos1 != -1) {
                        onItemFilterClickListener.onItemAllClick(allAttrs.get(pos1).getId());
                    }
                } else {
                    // This branch only reports index 0 and does not open the panel itself.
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
                // isPrice is set after the callback and before hide(), so hide() highlights the
                // price tab with an arrow chosen by isAsc and then closes the panel.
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
                // Reset clears the inputs and selections in the panel only. The committed fields
                // keep their values, so hide() restores them unless submit runs first.
                mEtMinPrice.setText("");
                mEtMaxPrice.setText("");
                for (FilterWordModel model : filterAttrs) {
                    model.setSelect(false);
                }
                // detailNewAdapter is the one built by the last setRecyclerView call.
                detailNewAdapter.setDataList(filterAttrs);
                break;
            case R.id.view_mask_bg:
                hide();
                break;
        }
    }

    /**
     * Returns the tab labels, arrows, list selections, price inputs and committed filter values to
     * their starting state and hides the panel and mask. Neither listener is called.
     */
    public void resetFilterStatus() {
        tvAll.setTextColor(mContext.getResources().getColor(R.color.text_six));
        tvAll.setText("综合");
        if (allAttrs != null) {
            for (int i = 0; i < allAttrs.size(); i++) {
                allAttrs.get(i).setSelect(false);
            }
            // allAttrs always holds the four initData entries, so index 0 exists. categoryAttrs is
            // checked for emptiness because it stays empty until the reply arrives.
            allAttrs.get(0).setSelect(true);
        }
        ivAll.setImageResource(R.mipmap.home_down_arrow);
        tvCategory.setText("分类");
        tvCategory.setTextColor(mContext.getResources().getColor(R.color.text_six));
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
        minPrice = "";
        maxPrice = "";
        canBuy = false;
        isTimeBuy = false;
        isPrice = false;
        if (filterAttrs != null) {
            for (FilterWordModel model : filterAttrs) {
                model.setSelect(false);
            }
            // The adapter is null until the first setRecyclerView call.
            if (detailNewAdapter != null) {
                detailNewAdapter.setDataList(filterAttrs);
            }
        }
        viewMaskBg.setVisibility(GONE);
        llContentListView.setVisibility(GONE);
    }

    public void resetAllStatus() {
        resetFilterStatus();
    }

    /**
     * Toggles the panel: calling again with the index already open closes it, so
     * showFilterLayout(1) twice opens and then closes. The list is chosen from filterPosition, not
     * from position, so callers should pass the index last set by a tab tap.
     */
    public void showFilterLayout(int position) {
        if (isShowing && (oldPosition == position)) {
            hide();
        } else {
            switch (position) {
                case 0:
                    setAllAdapter();
                    break;
                case 1:
                    setCategoryAdapter();
                    break;
                // Index 2 shows no list and flips the sort direction each time it opens.
                case 2:
                    setPriceAdapter();
                    break;
                case 3:
                    setFilterAdapter();
                    break;
                default:
                    break;
            }
            oldPosition = position;
            show();
        }
    }

    /**
     * Highlights tvAll, dims the category tab and hides llFilterLast before loading the sort list.
     */
    private void setAllAdapter() {
        tvAll.setTextColor(mContext.getResources().getColor(R.color.title_color));
        ivAll.setImageResource(R.mipmap.home_up_arrow);
        tvCategory.setTextColor(mContext.getResources().getColor(R.color.text_six));
        ivCategoryArrow.setImageResource(R.mipmap.home_down_arrow);
        recyclerView.setVisibility(VISIBLE);
        llFilterLast.setVisibility(GONE);
        setRecyclerView();
    }

    /**
     * Highlights the category tab and sets the filter tab's highlight from whether any filterAttrs
     * entry is selected.
     */
    private void setCategoryAdapter() {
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
     * Hides both the list and llFilterLast. Each call flips isAsc and reports it, so true becomes
     * false on the first call.
     */
    private void setPriceAdapter() {
        tvPrice.setTextColor(mContext.getResources().getColor(R.color.title_color));
        ivPriceArrow.setImageResource(R.mipmap.home_up_arrow);
        recyclerView.setVisibility(GONE);
        llFilterLast.setVisibility(GONE);
        isAsc = !isAsc;
        if (onItemFilterClickListener != null) {
            onItemFilterClickListener.onItemSortClick(isAsc);
        }

    }

    private void setFilterAdapter() {
        tvFilter.setTextColor(mContext.getResources().getColor(R.color.title_color));
        ivFilterArrow.setImageResource(R.mipmap.home_up_arrow);
        tvCategory.setTextColor(mContext.getResources().getColor(R.color.text_six));
        ivCategoryArrow.setImageResource(R.mipmap.home_down_arrow);
        // llFilterLast is visible only for index 3.
        llFilterLast.setVisibility(VISIBLE);
        recyclerView.setVisibility(VISIBLE);
        setRecyclerView();
    }

    private void show() {
        // Only changes visibility and the flag; the content was set up by the adapter method that
        // ran just before.
        isShowing = true;
        viewMaskBg.setVisibility(VISIBLE);
        llContentListView.setVisibility(VISIBLE);

    }

    /**
     * Closes mask and panel and rebuilds each tab's highlight from the stored fields rather than
     * from what the panel last showed.
     */
    public void hide() {
        isShowing = false;
        tvCategory.setTextColor(mContext.getResources().getColor(R.color.text_six));
        ivCategoryArrow.setImageResource(R.mipmap.home_down_arrow);
        boolean isSelect = false;
        // Restores the committed values, so selections toggled without submit are undone. This
        // needs filterAttrs to hold at least two entries.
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

        // In price mode tvAll is dimmed and the price arrow is home_up_arrow when isAsc is true,
        // otherwise home_up_arrow1.
        if (isPrice) {
            tvAll.setTextColor(mContext.getResources().getColor(R.color.text_six));
            ivAll.setImageResource(R.mipmap.home_down_arrow);
            tvPrice.setTextColor(mContext.getResources().getColor(R.color.title_color));
            ivPriceArrow.setImageResource(isAsc ? R.mipmap.home_up_arrow : R.mipmap.home_up_arrow1);
        } else {
            tvPrice.setTextColor(mContext.getResources().getColor(R.color.text_six));
            ivPriceArrow.setImageResource(R.mipmap.home_down_arrow);

            // Otherwise tvAll is highlighted when any sort entry is selected.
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

    public void setStickyTop(boolean stickyTop) {
        isStickyTop = stickyTop;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public interface OnFilterClickListener {
        public void onFilterClick(int position);
    }

    public void setOnFilterClickListener(OnFilterClickListener onFilterClickListener) {
        this.onFilterClickListener = onFilterClickListener;
    }


    /**
     * Callbacks receive a category id, the price sort direction, a sort option id, and a source id
     * with the range string from getPrice.
     */
    public interface OnItemCategoryClickListener {
        public void onItemCategoryClick(int cid);

        public void onItemSortClick(boolean isAsc);

        public void onItemAllClick(int arrangeFlag);

        public void onItemFilterClick(int source, String price);
    }

    /**
     * Overload of setOnFilterClickListener: the argument's type decides which listener field is
     * set.
     */
    public void setOnFilterClickListener(OnItemCategoryClickListener onItemCategoryClickListener) {
        this.onItemFilterClickListener = onItemCategoryClickListener;
    }

    /**
     * Requests categories with source 2, using this view as the request tag. A reply with code 1
     * first adds a selected entry with id 0 and then appends the result entries.
     */
    public void getCategory() {
        OkGo.get(WebNewApi.TAOBAO_GET_CLASS)
                .tag(this)
                .params("source", 2)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        LzyResponse<FilterWordModel> lzyResponse = WebApiUtils.getGson().fromJson(s,
                                new TypeToken<LzyResponse<FilterWordModel>>() {
                                }.getType());
                        // Entries are appended rather than replaced, so each successful call adds
                        // another leading entry and another copy of the results.
                        if (lzyResponse.code == 1) {
                            categoryAttrs.add(new FilterWordModel(0, "全部分类", true));
                            categoryAttrs.addAll(lzyResponse.result);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A failure is only logged, so categoryAttrs stays empty and the index 1
                        // list opens at zero height.
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    /**
     * Joins the two inputs with "_" and leaves a blank side empty. For example, only max 30 gives
     * "_30", only min 10 gives "10_", and neither gives "".
     */
    private String getPrice() {
        StringBuilder price = new StringBuilder();
        if ("".equals(mEtMinPrice.getText().toString().trim())) {
            if ("".equals(mEtMaxPrice.getText().toString().trim())) {
                price.append("");
            } else {
                price.append("_").append(mEtMaxPrice.getText().toString().trim());
            }
        } else {
            // When both inputs are filled they are compared with Integer.parseInt, so each must be
            // a whole number or a NumberFormatException is thrown.
            if ("".equals(mEtMaxPrice.getText().toString().trim())) {
                price.append(mEtMinPrice.getText().toString().trim()).append( "_");
            } else {

                // 最低价高于最高价时，交换两者
                if (Integer.parseInt(mEtMinPrice.getText().toString().trim())
                        > Integer.parseInt(mEtMaxPrice.getText().toString().trim())) {
                    String center = mEtMinPrice.getText().toString().trim();
                    mEtMinPrice.setText(mEtMaxPrice.getText().toString().trim());
                    mEtMaxPrice.setText(center);
                }
                // For example, min 50 and max 20 are swapped in the fields to 20 and 50, and the
                // result is "20_50".
                price.append(mEtMinPrice.getText().toString().trim()).append("_").
                        append(mEtMaxPrice.getText().toString().trim());
            }
        }
        return price.toString();
    }

    /**
     * Builds a new layout manager and adapter on each open. The click listener reads
     * filterPosition when the tap happens, not when the adapter is built.
     */
    private void setRecyclerView() {
        recyclerView.setHasFixedSize(true);
        // Two columns for categories and one for the other lists.
        mRecyDetailManager = new GridLayoutManager(mContext, filterPosition == 1 ? 2 : 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mRecyDetailManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        detailNewAdapter = new FilterViewAdapter(mContext);
        recyclerView.setAdapter(detailNewAdapter);
        detailNewAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps at index 0 or 1 select a single entry, close the panel and report its id
                // right away. Taps at index 3 only toggle, and the change is committed on submit.
                switch (filterPosition) {
                    case 0:
                        for (FilterWordModel model : allAttrs) {
                            model.setSelect(false);
                        }
                        allAttrs.get(position).setSelect(true);
                        // Chooses a short label by id. An id outside these cases leaves the label
                        // unchanged.
                        switch (allAttrs.get(position).getId()) {
                            case 0:
                                tvAll.setText("综合");
                                break;
                            case 4:
                                tvAll.setText("面额");
                                break;
                            case 7:
                                tvAll.setText("最新");
                                break;
                            case 9:
                                tvAll.setText("人气");
                                break;
                        }
                        tvAll.setTextColor(mContext.getResources().getColor(R.color.title_color));
                        detailNewAdapter.setDataList(allAttrs);
                        // hide() runs before the callback, so the tab highlight is already updated
                        // when the listener is called.
                        hide();
                        if (onItemFilterClickListener != null) {
                            onItemFilterClickListener.onItemAllClick(allAttrs.get(position).getId());
                        }
                        break;
                    case 1:
                        for (FilterWordModel model : categoryAttrs) {
                            model.setSelect(false);
                        }
                        categoryAttrs.get(position).setSelect(true);
                        tvCategory.setText(categoryAttrs.get(position).getName());
                        detailNewAdapter.setDataList(categoryAttrs);
                        hide();
                        if (onItemFilterClickListener != null) {
                            onItemFilterClickListener.onItemCategoryClick(categoryAttrs.get(position).getId());
                        }
                        break;
                    case 3:
                        // Toggles the tapped entry and clears the others, so tapping a selected
                        // entry leaves none selected.
                        for (int i = 0; i < filterAttrs.size(); i++) {
                            if (i == position) {
                                filterAttrs.get(i).setSelect(!filterAttrs.get(i).isSelect());
                            } else {
                                filterAttrs.get(i).setSelect(false);
                            }
                        }
                        detailNewAdapter.setDataList(filterAttrs);
                        break;
                }

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onItemSubViewClick(View view, int position) {

            }
        });
        detailNewAdapter.setHasMoreDataAndFooter(false, false);
        switch (filterPosition) {
            case 0:
                detailNewAdapter.setDataList(allAttrs);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llContentListView.getLayoutParams();
                // Fixed height of 160dp for the sort list.
                params.height = DensityUtil.dp2px(mContext, 160);
                llContentListView.setLayoutParams(params);
                break;
            case 1:
                detailNewAdapter.setDataList(categoryAttrs);
                // Nine or more categories cap the panel at 200dp. Fewer get 40dp per row of two,
                // rounded up: 7 entries give 4 rows and 160dp, 6 give 120dp, and an empty list
                // gives 0.
                if (categoryAttrs.size() >= 9) {
                    LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) llContentListView.getLayoutParams();
                    params1.height = DensityUtil.dp2px(mContext, 200);
                    llContentListView.setLayoutParams(params1);
                } else {
                    LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) llContentListView.getLayoutParams();
                    if (categoryAttrs.size() % 2 == 0) {
                        params2.height = DensityUtil.dp2px(mContext, (categoryAttrs.size() / 2) * 40);
                    } else {
                        params2.height = DensityUtil.dp2px(mContext, (categoryAttrs.size() / 2 + 1) * 40);
                    }
                    llContentListView.setLayoutParams(params2);
                }

                break;
            case 3:
                detailNewAdapter.setDataList(filterAttrs);
                LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) llContentListView.getLayoutParams();
                // Fixed height of 195dp for the filter list together with the llFilterLast
                // section.
                params3.height = DensityUtil.dp2px(mContext, 195);
                llContentListView.setLayoutParams(params3);
                break;
        }
    }
}
