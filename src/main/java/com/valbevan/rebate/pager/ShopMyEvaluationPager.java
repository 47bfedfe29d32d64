/*
 * Loads the user's comment list once from a web API and shows it in a vertical RecyclerView, with
 * a text tip when the list is empty and a button that jumps back to the top. initViews inflates
 * the layout and finds the views. initData uses those views: it builds the adapter and layout
 * manager, starts the request and wires the listeners. The request callback replaces listData and
 * hands it to the adapter. Tapping an item's sub view turns that item's image URLs into cached
 * file paths and opens ShopEvaluationEditActivity with request code 1.
 */
package com.valbevan.rebate.pager;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.RecyclerView.adapter.ShopEvaluationPagerAdapter;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.pelnelix.SwipeRecyclerView.listener.ScrollListener;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.ShopEvaluationEditActivity;
import com.valbevan.rebate.model.ShopEvaluationPagerModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ShopMyEvaluationPager extends BasePager {
    private RecyclerView mRecyclerView;
    /**
     * Image loader singleton, set in initData; its disc cache gives the local file for each
     * comment image URL.
     */
    protected ImageLoader loader;

    /**
     * Comments from the latest successful response. It is null until then and is replaced as a
     * whole on each success, so the positions from item clicks index into it.
     */
    private List<ShopEvaluationPagerModel> listData;

    private TextView mNoTip;
    private ImageButton mIbGotoTop;

    //布局管理器
    private LinearLayoutManager layoutManager;
    //Adapter
    private ShopEvaluationPagerAdapter adapter;
    /**
     * Local file paths of the clicked item's images, passed to the edit screen. It is created on
     * first use and cleared on later clicks, so one item's paths never mix with another's.
     */
    private ArrayList<String> mSelectList;

    private ScrollListener scrollListener = new ScrollListener(layoutManager) {
        @Override
        public void onLoadMore() {
        }
    };


    public ShopMyEvaluationPager(Activity activity) {
        super(activity);
    }

    @Override
    public View initViews() {
        View view = View.inflate(mActivity, R.layout.pager_shop_evaluation, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mNoTip = (TextView) view.findViewById(R.id.tv_no_tip);
        mIbGotoTop = (ImageButton) view.findViewById(R.id.ib_goto_top);

        return view;
    }

    @Override
    public void initData() {
        loader = ImageLoader.getInstance();
        // The adapter is created before the request below is issued because the response callback
        // feeds it through setDataList.
        adapter = new ShopEvaluationPagerAdapter(mActivity);

        layoutManager = new LinearLayoutManager(mActivity);

        mRecyclerView.setHasFixedSize(true);
        // 设置布局管理器
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        getUserCommentList();

        // 设置ItemAnimator
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //处理上拉加载更多的监听
        mRecyclerView.addOnScrollListener(scrollListener);

        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

            //编辑子项
            @Override
            public void onItemSubViewClick(View view, int position) {
                ShopEvaluationPagerModel model=listData.get(position);
                if (mSelectList == null) {
                    mSelectList = new ArrayList<>();
                } else {
                    mSelectList.clear();
                }
                ShopEvaluationPagerModel.CommentImgListBean bean;
                // One path per image: for each image URL the disc cache's file for that URL is
                // added, so an item with three images sends three paths, and an item with none
                // sends an empty list.
                int length=model.getCommentImgList().size();

                String url;
                for(int i=0;i<length;i++){
                    bean= model.getCommentImgList().get(i);
                    url=bean.getImg();
                    mSelectList.add(loader.getDiscCache().get(url).getPath());
                }

                Intent intent=new Intent(mActivity, ShopEvaluationEditActivity.class);
                // The id is sent as an int, so model.getId() must hold a decimal integer string;
                // Integer.parseInt throws NumberFormatException otherwise.
                intent.putExtra("productId",Integer.parseInt(model.getId()));
                intent.putExtra("add",false);
                intent.putExtra("starNum",model.getGrade());
                intent.putExtra("content",model.getContent());
                intent.putExtra("mSelectList",mSelectList);
                // Started for a result with request code 1 on the host activity, so the result
                // comes back to that activity's onActivityResult, not to this pager.
                mActivity.startActivityForResult(intent,1);
            }
        });

        adapter.setHasMoreDataAndFooter(false, false);
        scrollListener.setLoadMore(true);
        //添加布局管理器适配器到RecyclerView
        mRecyclerView.setAdapter(adapter);

        mIbGotoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the first item without animation, then hides the button
                // itself.
                layoutManager.scrollToPosition(0);
                mIbGotoTop.setVisibility(View.GONE);
            }
        });

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button shows once the first visible item is past index 2 and hides only at
                // index 0, so at 1 or 2 it keeps its last state. Scrolling to 3 shows it,
                // scrolling back to 1 leaves it shown, and reaching 0 hides it.
                int currentPosition = layoutManager.findFirstVisibleItemPosition();
                if (currentPosition > 2) {
                    mIbGotoTop.setVisibility(View.VISIBLE);
                }
                if (currentPosition == 0) mIbGotoTop.setVisibility(View.GONE);
            }
        });
    }

    public void getUserCommentList() {
        // Tagged with this pager so pending requests can be cancelled through OkGo by the same
        // tag.
        OkGo.<String>get("https://m.mall.example/api/mall/GetUserCommentList")
                .tag(this)                       //
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);

                        // Only code 10200 is handled; any other code leaves the list, adapter and
                        // tip unchanged, and onError only logs.
                        int code = WebApiUtils.getCode(s);
                        switch (code) {
                            case 10200:
                                LzyResponse<ShopEvaluationPagerModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<ShopEvaluationPagerModel>>() {
                                }.getType());
                                if (listData!=null){
                                    listData.clear();
                                }
                                 // The previous list object was emptied first, and listData now is
                                 // the deserialized result itself, so later item clicks read from
                                 // this response.
                                 listData= lzyResponse.result;
                                adapter.setDataList(listData);

                                if(listData.size()>0){
                                    mNoTip.setVisibility(View.GONE);
                                }else {
                                    mNoTip.setVisibility(View.VISIBLE);
                                }
                                break;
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
