/*
 * Shows a two-pane category screen: a vertical list of categories and a three-column grid of items
 * for the selected category. initData requests the category list; a response with code 10200 and
 * at least one entry marks the first entry checked, builds the list adapter and loads that
 * category's items through getHomeShopData. Tapping a category clears every checked flag, checks
 * the tapped entry, redraws the list and reloads the grid. Tapping a grid item opens
 * WebViewActivity with that item's fields as extras, and the title bar's right button opens
 * SearchActivity. The host activity must be a MainActivity, because the progress dialog is shown
 * and dismissed through it.
 */
package com.valbevan.rebate.fragment;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.pelnelix.RecyclerView.adapter.CategoryDetailNewAdapter;
import com.pelnelix.RecyclerView.adapter.CategoryNewAdapter;
import com.pelnelix.RecyclerView.bean.CategoryNewModel;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.pelnelix.RepeatClick.RecyItemOnClickFastListener;
import com.pelnelix.view.ImageTitleBar;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.MainActivity;
import com.valbevan.rebate.activity.SearchActivity;
import com.valbevan.rebate.activity.WebViewActivity;
import com.valbevan.rebate.model.CategoryDetailNewModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The click handlers index the two model lists below by the position the adapters report, so these
 * lists must stay in step with what each adapter displays.
 */
public class CategoryNewFragment extends BaseFragment {

    //分类列表
    private ImageTitleBar titleBar;
    private RecyclerView mRecyCategory;

    private CategoryNewAdapter adapter;
    //分类内容
    private RecyclerView mRecyDetail;
    private GridLayoutManager mRecyDetailManager;
    private CategoryDetailNewAdapter detailNewAdapter;


    /**
     * Filled once from the category response; the category adapter is built on this same list
     * object, and the selected category is whichever entry has its check flag set.
     */
    private List<CategoryNewModel> categoryNewModels = new ArrayList<>();
    /**
     * Cleared and refilled on each successful item response, so grid positions always index the
     * current category's items.
     */
    private List<CategoryDetailNewModel> detailNewModels = new ArrayList<>();

    /**
     * Only looks up the views; layout managers and adapters are attached later, when the server
     * responses arrive.
     */
    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_category_new, null);
        titleBar = (ImageTitleBar) view.findViewById(R.id.categ_title);
        mRecyCategory = (RecyclerView) view.findViewById(R.id.recycler_category);
        mRecyDetail = (RecyclerView) view.findViewById(R.id.recycler_category_detail);

        return view;
    }

    @Override
    public void initData() {
        // The request is asynchronous, so setListener runs before any category data arrives; the
        // search button does not depend on that data.
        getCategoryList();

        setListener();


    }

    /**
     * 左侧分类列表
     */
    private void getCategoryList() {

        ((GetRequest) OkGo.get(WebApi.USER_GET_SMALL_LIST)
                .tag(this))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        // The body is parsed into an LzyResponse whose result is a list of
                        // CategoryNewModel; code 10200 is the value this screen treats as success.
                        LzyResponse<CategoryNewModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<CategoryNewModel>>() {
                        }.getType());

                        // An empty result leaves the category list without a layout manager or
                        // adapter, and the grid is never requested.
                        if (lzyResponse.code == 10200 && lzyResponse.result.size() > 0) {
                            categoryNewModels.addAll(lzyResponse.result);
                            // The first category starts selected, matching the grid data requested
                            // at the end of this block.
                            categoryNewModels.get(0).setCheck(true);

                            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
                            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            mRecyCategory.setLayoutManager(layoutManager);
                            adapter = new CategoryNewAdapter(mActivity, categoryNewModels);
                            mRecyCategory.setAdapter(adapter);

                            // Long clicks and sub-view clicks are ignored; only a plain tap
                            // changes the selection.
                            adapter.setItemClickListener(new RecyItemOnClickFastListener() {
                                @Override
                                public void onItemFastClick(View view, int position) {
                                    // Clearing every flag before setting one keeps exactly one
                                    // category checked. For example, with five categories and
                                    // index 0 checked, tapping index 3 unchecks 0, checks 3,
                                    // redraws all rows and loads the items for category 3's id.
                                    for (int i = 0; i < categoryNewModels.size(); i++) {
                                        if (categoryNewModels.get(i).isCheck()) {
                                            categoryNewModels.get(i).setCheck(false);
                                        }
                                    }
                                    categoryNewModels.get(position).setCheck(true);
                                    adapter.notifyDataSetChanged();

                                    getHomeShopData(categoryNewModels.get(position).getId());
                                }

                                @Override
                                public void onItemLongFastClick(View view, int position) {

                                }

                                @Override
                                public void onItemSubViewFastClick(View view, int position) {

                                }
                            });

                            // Initial grid load for the preselected first category.
                            getHomeShopData(categoryNewModels.get(0).getId());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // On failure the category list stays empty and no item request is made.
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    /**
     * 右侧分类内容
     *
     * @param id 分类id
     */
    public void getHomeShopData(int id) {
        ((MainActivity) mActivity).showProgress(mActivity.getString(R.string.progressdialog_loading));

        ((GetRequest) OkGo.get(WebApi.USER_GET_WEBSITE_BY_ID)
                .tag(this)
                .params("id", id, new boolean[0]))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        LzyResponse<CategoryDetailNewModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<CategoryDetailNewModel>>() {
                        }.getType());
                        // A code other than 10200 leaves the grid showing the previous category's
                        // items, but the progress dialog is still dismissed below.
                        if (lzyResponse.code == 10200) {
                            if (detailNewModels != null) {
                                // Clearing first makes the grid hold only the newly requested
                                // category rather than appending to the old one.
                                detailNewModels.clear();
                            }
                            detailNewModels.addAll(lzyResponse.result);

                            // The grid's layout, animator, adapter and click listener are created
                            // only on the first successful response; later responses only hand
                            // over new data through setDataList.
                            if (detailNewAdapter == null) {
                                mRecyDetail.setHasFixedSize(true);
                                // Three columns, vertical scrolling, not reversed.
                                mRecyDetailManager = new GridLayoutManager(mActivity, 3, GridLayoutManager.VERTICAL, false);
                                mRecyDetail.setLayoutManager(mRecyDetailManager);
                                mRecyDetail.setItemAnimator(new DefaultItemAnimator());

                                detailNewAdapter = new CategoryDetailNewAdapter(mActivity);
                                mRecyDetail.setAdapter(detailNewAdapter);
                                detailNewAdapter.setItemClickListener(new ItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        // The position indexes detailNewModels, the list last
                                        // passed to setDataList.
                                        CategoryDetailNewModel srm = detailNewModels.get(position);

                                        Intent webview = new Intent();
                                        // bigClassId is always the string "2" on this screen. The
                                        // item's id is sent as a string in webId, and fan carries
                                        // the item's getMaxRebate value.
                                        webview.putExtra("bigClassId", "2");
                                        webview.putExtra("url", srm.getUrl());
                                        webview.putExtra("name", srm.getName());
                                        webview.putExtra("fan", srm.getMaxRebate());
                                        webview.putExtra("logo", srm.getLogo());
                                        webview.putExtra("webId", String.valueOf(srm.getId()));
                                        webview.setClass(mActivity, WebViewActivity.class);
                                        startActivity(webview);
                                    }

                                    @Override
                                    public void onItemLongClick(View view, int position) {

                                    }

                                    @Override
                                    public void onItemSubViewClick(View view, int position) {

                                    }
                                });

                                // No page parameter is sent in the item request, so each category
                                // arrives in a single response.
                                detailNewAdapter.setHasMoreDataAndFooter(false, false);
                            }
                            detailNewAdapter.setDataList(detailNewModels);
                        }
                        ((MainActivity) mActivity).dissProgress();

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ((MainActivity) mActivity).dissProgress();
                        // The dialog is dismissed on errors as well, and the grid keeps what it
                        // showed before.
                        LogUtils.e(e.toString());
                    }
                });
    }


    /**
     * Only the right button of the title bar is wired here.
     */
    private void setListener() {
        titleBar.setOnRightClickListener(new ImageTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                Intent intent2 = new Intent();
                // The search screen is opened with type 0 and no other extras.
                intent2.putExtra("type", 0);
                intent2.setClass(mActivity, SearchActivity.class);
                mActivity.startActivity(intent2);
            }
        });
    }


}
