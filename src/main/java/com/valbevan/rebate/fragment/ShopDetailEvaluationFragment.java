/*
 * Shows a product's review screen: a rating summary, review tags and a paged review list that can
 * be filtered. initData starts three independent OkGo requests: getCommentNum fills the radio
 * labels, average rating and star bars; getCommentTag fills the tag layout; GetCommentAll loads
 * one page of reviews for the current grade filter. The radio group and the load-more scroll
 * listener both change the shared grade, page counters and isFirst/isLoadMore flags, then call
 * GetCommentAll. Its callback appends to listData and rebuilds the RecyclerView wiring only when
 * isFirst is true, so each filter change starts a fresh adapter.
 */
package com.valbevan.rebate.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.hhl.library.FlowTagLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.RecyclerView.adapter.ShopEvaluationAdapter;
import com.pelnelix.RecyclerView.view.CustomProgressBar;
import com.pelnelix.SwipeRecyclerView.listener.ScrollListener;
import com.valbevan.rebate.R;
import com.valbevan.rebate.adapter.ShopTagAdapter;
import com.valbevan.rebate.model.ShopCommentModel;
import com.valbevan.rebate.model.ShopCommentNumModel;
import com.valbevan.rebate.model.ShopTagModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApiUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 店铺评价
 */
public class ShopDetailEvaluationFragment extends BaseFragment {

    private FlowTagLayout flowTagLayout;
    private LinearLayout mLlStarTag;
    /**
     * Only five, four and three stars get a bar; two- and one-star counts appear only in their
     * radio button labels.
     */
    private CustomProgressBar mPbStarFive;
    private CustomProgressBar mPbStarFour;
    private CustomProgressBar mPbStarThree;
    private MaterialRatingBar sbvSverageStar;
    private RecyclerView mRecyclerView;
    private TextView mNoTip;
    private ImageButton mIbGotoTop;
    private RadioGroup radioGroup;
    private RadioButton rbAll;
    private RadioButton rbPicture;
    private RadioButton rbReply;
    private RadioButton rbFive;
    private RadioButton rbFour;
    private RadioButton rbThree;
    private RadioButton rbTwo;
    private RadioButton rbOne;
    private TextView mTvGrade;
    private TextView mTvFive;
    private TextView mTvFour;
    private TextView mTvThree;
    private ShopTagAdapter shopTagAdapter;//Adapter
    private ArrayList<String> mSelectList;
    /**
     * Each filter keeps its own page counter. onLoadMore increments the counter for the current
     * grade, onError undoes that, and selecting a filter resets only that filter's counter to 1.
     */
    private int allPage = 1;
    private int picturePage = 1;
    private int replyPage = 1;
    private int fivePage = 1;
    private int fourPage = 1;
    private int threePage = 1;
    private int twoPage = 1;
    private int onePage = 1;

    /**
     * pid is the product id read from the arguments and sent with every request. grade uses the
     * codes listed in GetCommentAll: 0 all, 1-5 stars, 6 with pictures, 7 with replies.
     */
    private int pid, grade = 0;

    private ShopEvaluationAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Set to false only when a later page comes back empty; a filter change or a non-empty later
     * page sets it back to true.
     */
    private boolean isLoadMore = true;//是否加载更多
    /**
     * While true, the next successful response builds a new adapter and layout manager. onLoadMore
     * clears it; a filter change sets it again.
     */
    private boolean isFirst = true;//是否初次加载

    /**
     * Holds every page loaded for the current filter, in request order. It is cleared on each
     * filter change, so pages from different filters never mix.
     */
    private ArrayList<ShopCommentModel> listData = new ArrayList<>();


    /**
     * Stores the id under "shopID"; initData reads that same key into pid, so the two keys must
     * match.
     */
    public static ShopDetailEvaluationFragment newInstance(int productID) {
        ShopDetailEvaluationFragment evaluationFragment = new ShopDetailEvaluationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("shopID", productID);
        evaluationFragment.setArguments(bundle);
        return evaluationFragment;
    }

    @Override
    protected View initView() {
        // Only looks up views here; listeners, adapters and requests are all set up later in
        // initData.
        View view = View.inflate(mActivity, R.layout.fragment_shop_detail_evaluation, null);

        radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        flowTagLayout = (FlowTagLayout) view.findViewById(R.id.ft_tag);
        mLlStarTag = (LinearLayout) view.findViewById(R.id.ll_star_tag);
        mPbStarFive = (CustomProgressBar) view.findViewById(R.id.pb_number_five);
        mPbStarFour = (CustomProgressBar) view.findViewById(R.id.pb_number_four);
        mPbStarThree = (CustomProgressBar) view.findViewById(R.id.pb_number_three);
        sbvSverageStar = (MaterialRatingBar) view.findViewById(R.id.sbv_average_star);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mNoTip = (TextView) view.findViewById(R.id.tv_no_tip);
        mIbGotoTop = (ImageButton) view.findViewById(R.id.ib_goto_top);
        rbAll = (RadioButton) view.findViewById(R.id.rb_all);
        rbPicture = (RadioButton) view.findViewById(R.id.rb_picture);
        rbReply = (RadioButton) view.findViewById(R.id.rb_reply);
        rbFive = (RadioButton) view.findViewById(R.id.rb_five);
        rbFour = (RadioButton) view.findViewById(R.id.rb_four);
        rbThree = (RadioButton) view.findViewById(R.id.rb_three);
        rbTwo = (RadioButton) view.findViewById(R.id.rb_two);
        rbOne = (RadioButton) view.findViewById(R.id.rb_one);
        mTvGrade = (TextView) view.findViewById(R.id.tv_grade);
        mTvFive = (TextView) view.findViewById(R.id.tv_five);
        mTvFour = (TextView) view.findViewById(R.id.tv_four);
        mTvThree = (TextView) view.findViewById(R.id.tv_three);
        return view;
    }

    @Override
    public void initData() {
        // Read before the requests below are started, because each one sends pid as a parameter.
        pid = getArguments().getInt("shopID");
        // The change listener is attached only at the end of initData, so this check does not fire
        // onCheckedChanged. The first page comes from the explicit GetCommentAll call, with grade
        // 0, allPage 1 and isFirst true.
        radioGroup.check(R.id.rb_all);
        getCommentNum();
        getCommentTag();
        GetCommentAll();
        // Makes the average-rating bar display-only; its value is set from the summary response.
        sbvSverageStar.setIsIndicator(true);

        // The tag request was started above, but its callback arrives later, so the adapter is in
        // place before onlyAddAll uses it.
        shopTagAdapter = new ShopTagAdapter<String>(mActivity);
        // Single-check mode lets at most one tag be selected at a time.
        flowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        flowTagLayout.setAdapter(shopTagAdapter);
        setListener();
    }

    /**
     * 控件状态设置监听
     */
    private void setListener() {

        // Scrolls using the layout manager built by the latest first-page response and hides the
        // button straight away, without waiting for a scroll event.
        mIbGotoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回顶部
                layoutManager.scrollToPosition(0);
                mIbGotoTop.setVisibility(View.GONE);
            }
        });

        // For example, a first visible position of 3 shows the top button and hides the star
        // header, and position 0 reverses this. Positions 1 and 2 change nothing, so the view
        // state does not flicker near the top.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int currentPosition = layoutManager.findFirstVisibleItemPosition();
                if (currentPosition > 2) {
                    mIbGotoTop.setVisibility(View.VISIBLE);
                    mLlStarTag.setVisibility(View.GONE);
                }
                if (currentPosition == 0) {
                    mIbGotoTop.setVisibility(View.GONE);
                    mLlStarTag.setVisibility(View.VISIBLE);
                }

            }
        });


        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to a grade code and restarts that filter at page 1. An
                // unknown id leaves grade unchanged, but the list is still cleared and reloaded
                // below.
                switch (checkedId){
                    case R.id.rb_all:
                        grade=0;
                        allPage=1;
                        break;
                    case R.id.rb_picture:
                        grade=6;
                        picturePage=1;
                        break;
                    case R.id.rb_reply:
                        grade=7;
                        replyPage=1;
                        break;
                    case R.id.rb_five:
                        grade=5;
                        fivePage=1;
                        break;
                    case R.id.rb_four:
                        grade=4;
                        fourPage=1;
                        break;
                    case R.id.rb_three:
                        grade=3;
                        threePage=1;
                        break;
                    case R.id.rb_two:
                        grade=2;
                        twoPage=1;
                        break;
                    case R.id.rb_one:
                        grade=1;
                        onePage=1;
                        break;
                }
                // Clearing the list and setting isFirst to true makes the next successful response
                // install a new adapter that holds only this filter's rows.
                listData.clear();
                LogUtils.e("listData:"+String.valueOf(listData));
                isLoadMore = true;
                isFirst = true;
                //首次数据返回前尚无adapter
                if (adapter != null) {
                    adapter.setHasMoreDataAndFooter(true, true);
                }
                // Requests page 1 of the newly selected filter.
                GetCommentAll();

            }
        });


    }

    /**
     * 获取评论标签数量
     */
    private void getCommentNum() {
        // Fetches the review counts and average grade for the product. They are only displayed
        // here and are not used for paging.
        OkGo.<LzyResponse<ShopCommentNumModel>>get("https://m.shop-api.example/api/mall/GetCommentSummery")
                .tag(this)//
                .params("productid", pid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String message, Call call, Response response) {
                        LogUtils.e(message);
                        Type type = new TypeToken<LzyResponse<ShopCommentNumModel>>() {
                        }.getType();
                        LzyResponse<ShopCommentNumModel> shopCommentNumModelLzyResponse = WebApiUtils.getGson().fromJson(message, type);
                        // The screen is filled only when the code is 10200 and the list is
                        // non-empty; only the first element of result is used. Any other reply
                        // leaves the default labels and empty bars.
                        if (shopCommentNumModelLzyResponse.code == 10200) {
                            //返回的数据条不为0
                            if (shopCommentNumModelLzyResponse.result.size() > 0) {
                                ShopCommentNumModel numModel = shopCommentNumModelLzyResponse.result.get(0);
                                //设置回复标签数量
                                rbAll.setText("全部" + "\n" + numModel.getAllCount());
                                rbPicture.setText("有晒单" + "\n" + numModel.getPictureCount());
                                rbReply.setText("有回复" + "\n" + numModel.getReplyCount());
                                rbFive.setText("5星" + "\n" + numModel.getFivestarCount());
                                rbFour.setText("4星" + "\n" + numModel.getFourstarCount());
                                rbThree.setText("3星" + "\n" + numModel.getThreestarCount());
                                rbTwo.setText("2星" + "\n" + numModel.getTwostarCount());
                                rbOne.setText("1星" + "\n" + numModel.getOnestarCount());

                                //设置店铺总评分
                                sbvSverageStar.setRating((float) (numModel.getGrade()));

                                //5星评论人数
                                mPbStarFive.setMaxProgress(numModel.getAllCount());
                                // The average grade is shown both as stars on the rating bar and
                                // as a number.
                                mTvGrade.setText(String.valueOf(numModel.getGrade()));
                                //设置颜色
                                mPbStarFive.setProgressColor(Color.parseColor("#FE0000"));
                                //从0开始
                                mPbStarFive.setProgress(0);
                                //设置进度
                                mPbStarFive.setCurProgress(numModel.getFivestarCount(), 0);
                                // Each bar's maximum is the total review count and its progress is
                                // that star count. For example, allCount 20 and fivestarCount 12
                                // fill the bar 12/20, and the text next to it shows 12.
                                mTvFive.setText(String.valueOf(numModel.getFivestarCount()));

                                //4星评论人数
                                mPbStarFour.setMaxProgress(numModel.getAllCount());
                                mPbStarFour.setProgressColor(Color.parseColor("#FE0000"));
                                //从0开始
                                mPbStarFour.setProgress(0);
                                //设置进度
                                mPbStarFour.setCurProgress(numModel.getFourstarCount(), 0);
                                mTvFour.setText(String.valueOf(numModel.getFourstarCount()));

                                //3星评论人数
                                mPbStarThree.setMaxProgress(numModel.getAllCount());
                                mPbStarThree.setProgressColor(Color.parseColor("#FE0000"));
                                //从0开始
                                mPbStarThree.setProgress(0);
                                //设置进度
                                mPbStarThree.setCurProgress(numModel.getThreestarCount(), 0);
                                mTvThree.setText(String.valueOf(numModel.getThreestarCount()));
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Only logs the error, so the labels and bars keep their layout defaults.
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    /**
     * 获取评论标签
     */
    private void getCommentTag() {
        LogUtils.e("productid:" + pid);
        // Fetches the product's review tags by the "id" parameter. This endpoint names the product
        // parameter differently from the others.
        OkGo.<LzyResponse<ShopTagModel>>get("https://m.shop-api.example/api/mall/GetTagsByPid")
                .tag(this)//
                .params("id", pid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String message, Call call, Response response) {
                        LogUtils.e(message);
                        Type type = new TypeToken<LzyResponse<ShopTagModel>>() {
                        }.getType();
                        LzyResponse<ShopTagModel> tagModelLzyResponse = WebApiUtils.getGson().fromJson(message, type);
                        if (tagModelLzyResponse.code == 10200) {
                            //返回的数据条不为0
                            if (tagModelLzyResponse.result.size() > 0) {
                                List<ShopTagModel> shopTags = tagModelLzyResponse.result;
                                List<String> mLables = new ArrayList<>();
                                for (ShopTagModel tagModel : shopTags) {
                                    // Each tag is shown as name(count); for example, a tag named
                                    // "Good" with num 3 becomes "Good(3)".
                                    mLables.add(String.format("%s(%s)", tagModel.getName(), tagModel.getNum()));
                                }
                                // Runs only for code 10200 with at least one tag; an empty result
                                // leaves the tag layout empty.
                                shopTagAdapter.onlyAddAll(mLables);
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


    /**
     * Triggered while scrolling the review list; added to the RecyclerView each time a first-page
     * response rebuilds it.
     */
    private ScrollListener scrollListener = new ScrollListener(layoutManager) {
        @Override
        public void onLoadMore() {
            // Once a later page has come back empty, isLoadMore stays false and this does nothing
            // until a filter change resets it.
            if (isLoadMore) {
                // Clearing isFirst makes the response append to the existing adapter instead of
                // rebuilding it. It also tells onError that a counter was incremented and must be
                // rolled back.
                isFirst = false;
                // Advances only the current filter's counter. For example, with grade 5 and
                // fivePage 1, the next request asks for currentpage 2.
                switch (grade) {
                    case 0:
                        allPage++;
                        break;
                    case 1:
                        onePage++;
                        break;
                    case 2:
                        twoPage++;
                        break;
                    case 3:
                        threePage++;
                        break;
                    case 4:
                        fourPage++;
                        break;
                    case 5:
                        fivePage++;
                        break;
                    case 6:
                        picturePage++;
                        break;
                    case 7:
                        replyPage++;
                }
                GetCommentAll();
            }
        }
    };

    /**
     * 获取全部评论
     */
    public void GetCommentAll() {
        // Hidden at the start of every request; the scroll listener shows it again once the first
        // visible position passes 2.
        mIbGotoTop.setVisibility(View.GONE);
        // Stays 0 only if grade is outside 0-7, which none of the code here assigns.
        int page = 0;
        //grade：0全部，1-5星级，6有晒单，7有回复
        switch (grade){
            case 0:
                page = allPage;
                break;
            case 1:
                page = onePage;
                break;
            case 2:
                page = twoPage;
                break;
            case 3:
                page = threePage;
                break;
            case 4:
                page = fourPage;
                break;
            case 5:
                page = fivePage;
                break;
            case 6:
                page = picturePage;
                break;
            case 7:
                page = replyPage;
                break;
        }

        // page and grade are read when the request is built. A filter change before the response
        // arrives makes it stale: it is dropped, so the cleared list takes only the new filter.
        final int requestGrade = grade;
        // Tagged with this fragment and sent with the product id, the page number chosen above and
        // the grade filter code.
        OkGo.<LzyResponse<ShopCommentModel>>get("https://m.shop-api.example/api/mall/GetCommentAll")
                .tag(this)//
                .params("productid", pid)
                .params("currentpage", page)
                .params("grade", grade)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String message, Call call, Response response) {
                        LogUtils.e(message);
                        if (requestGrade != grade) {
                            return;
                        }

                        Type type = new TypeToken<LzyResponse<ShopCommentModel>>() {
                        }.getType();
                        LzyResponse<ShopCommentModel> response1 = WebApiUtils.getGson().fromJson(message, type);
                        // Only code 10200 is handled. Any other code leaves the list, footer and
                        // load flags unchanged.
                        if (response1.code == 10200) {
                            //如果返回数据量为0。不加载
                            if (response1.result.size() > 0) {
                                // New rows are appended, so listData holds pages 1..n of the
                                // current filter in order.
                                listData.addAll(response1.result);
                                // On the first page of a filter, a fresh adapter and layout
                                // manager replace any earlier ones. The go-to-top button and the
                                // scroll listener then work against this new layout manager.
                                if (isFirst) {
                                    adapter = new ShopEvaluationAdapter(mActivity);
                                    layoutManager = new LinearLayoutManager(mActivity);
                                    mRecyclerView.setHasFixedSize(true);
                                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                    mRecyclerView.setLayoutManager(layoutManager);
                                    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                                    mRecyclerView.addOnScrollListener(scrollListener);
                                    mRecyclerView.setAdapter(adapter);
                                    adapter.setDataList(listData);
                                    // The first page is marked as having more data, with the
                                    // footer flag false. Later pages below pass true for both
                                    // values.
                                    adapter.setHasMoreDataAndFooter(true, false);
                                } else {
                                    // Set back to true after a non-empty page so that later
                                    // scrolls keep loading.
                                    isLoadMore = true;
                                    adapter.setDataList(listData);
                                    adapter.setHasMoreDataAndFooter(true, true);
                                }
                            } else {
                                // An empty first page still installs a new adapter over the
                                // cleared listData, so rows from the previous filter disappear,
                                // and it marks that there is no more data.
                                if (isFirst) {
                                    adapter = new ShopEvaluationAdapter(mActivity);
                                    layoutManager = new LinearLayoutManager(mActivity);
                                    mRecyclerView.setHasFixedSize(true);
                                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                    mRecyclerView.setLayoutManager(layoutManager);
                                    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                                    mRecyclerView.addOnScrollListener(scrollListener);
                                    mRecyclerView.setAdapter(adapter);
                                    adapter.setDataList(listData);
                                    adapter.setHasMoreDataAndFooter(false, true);
                                } else {
                                    // An empty later page ends paging for this filter: onLoadMore
                                    // ignores scrolls until the user picks a filter again.
                                    adapter.setHasMoreDataAndFooter(false, true);
                                    isLoadMore = false;
                                }
                            }

                            // Reached after both empty and non-empty results, but never when the
                            // code is not 10200.
                            ScrollListener.setLoadMore(true);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                        // A failure that belongs to an earlier filter is ignored. Its incremented
                        // counter does not matter, because selecting that filter again resets the
                        // counter to 1.
                        if (requestGrade != grade) {
                            return;
                        }
                        // Undoes the increment from onLoadMore so the next scroll asks for the
                        // same page again. For example, if fivePage 2 fails it goes back to 1, and
                        // the retry requests 2. A first-page failure did not increment anything,
                        // so no counter is changed.
                        if (!isFirst) {
                            switch (grade) {
                                case 0:
                                    allPage--;
                                    break;
                                case 1:
                                    onePage--;
                                    break;
                                case 2:
                                    twoPage--;
                                    break;
                                case 3:
                                    threePage--;
                                    break;
                                case 4:
                                    fourPage--;
                                    break;
                                case 5:
                                    fivePage--;
                                    break;
                                case 6:
                                    picturePage--;
                                    break;
                                case 7:
                                    replyPage--;
                            }
                        }
                        // Unlike the success path, this runs for every error that belongs to the
                        // current filter.
                        ScrollListener.setLoadMore(true);
                    }
                });
    }


}
