/*
 * Shows a grid of poster images for the token and type passed in the Intent. setViewData reads
 * both extras and starts an Rx request. For each image URL in the response, a Glide bitmap load
 * runs on the main thread. Each loaded image is passed through ZXingUtils.drawTextAtBitmap and
 * appended to posterImgs, and a message is then sent to mHandler. The handler rebuilds the
 * RecyclerView from posterImgs on every such message. Tapping a cell opens a PosterDialog for that
 * bitmap.
 */
package com.valbevan.rebate.activity.other;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valbevan.rebate.R;
import com.valbevan.rebate.adapter.other.PosterAdapter;
import com.valbevan.rebate.base.BaseActivity;
import com.valbevan.rebate.dialog.PosterDialog;
import com.valbevan.rebate.javaapi.other.UserAdAPI;
import com.valbevan.rebate.javabean.order.AdBean;
import com.valbevan.rebate.util.ZXingUtils;
import com.valbevan.rebate.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PosterActivity extends BaseActivity {

    /**
     * Holds the images the grid shows. Entries are added in the order their loads finish, so this
     * may not match the order of the URLs in the response.
     */
    private List<Bitmap> posterImgs = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private String token;
    /**
     * Holds only the most recent result of drawTextAtBitmap. It is overwritten by each load.
     */
    private Bitmap newBmp;
    private PosterDialog dialog;
    /**
     * Read from the Intent with a default of 0. It is sent to the API as a string and passed
     * unchanged to each PosterDialog.
     */
    private int type;
    private LinearLayout ll_query_poster;
    private ImageView iv_close;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_poster);
    }

    @Override
    public void findViewById() {
        mRecyclerView = findViewById(R.id.recy_poster);
        ll_query_poster = findViewById(R.id.ll_query_poster);
        iv_close = findViewById(R.id.iv_close);
    }

    @Override
    public void getIntentData(Intent intent) {

    }

    @Override
    public boolean handleExtra(Bundle extra) {
        return false;
    }

    @Override
    public void setViewData() {
        // Both extras are read here rather than in getIntentData, so the request below always uses
        // the values just read.
        token = getIntent().getStringExtra("token");
        type = getIntent().getIntExtra("type", 0);
        getPosterData();
    }

    @Override
    public void setClickEvent() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    private void getPosterData() {
        // The request runs on the io scheduler and its callbacks run on the main thread. A
        // response whose code is not 200 is ignored with no message, and errors are only logged.
        UserAdAPI.setParams(mActivity, token, String.valueOf(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AdBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.toString());
                    }

                    @Override
                    public void onNext(AdBean adBean) {
                        if (adBean.getCode() == 200) {
                            // Glide 只能在主线程发起加载
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Every load starts at once. Results arrive in any order, and
                                    // each success adds one image and sends one message.
                                    for (int i = 0; i < adBean.getData().getImg().size(); i++) {
                                        Glide.with(PosterActivity.this).asBitmap().load(adBean.getData().getImg().get(i).getImg()).into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                try {
                                                    newBmp = ZXingUtils.drawTextAtBitmap(PosterActivity.this, resource, adBean.getData().getDescribe1(), adBean.getData().getDescribe2(), adBean.getData().getUrl());
                                                    // A load whose drawTextAtBitmap throws IOException,
                                                    // or that fails in onLoadFailed, adds nothing and
                                                    // sends no message, so that image is missing from
                                                    // the grid.
                                                    posterImgs.add(newBmp);
                                                    mHandler.sendEmptyMessage(1);
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onLoadFailed(Drawable errorDrawable) {
                                                super.onLoadFailed(errorDrawable);
                                            }
                                        });
                                    }
                                    // This message is sent right after the loads start, before any
                                    // has finished, so the first grid may be empty. With 3 images,
                                    // up to 4 messages arrive and the grid is set up 4 times.
                                    mHandler.sendEmptyMessage(1);
                                }
                            });
                            // The poster area is made visible as soon as the list is non-empty. It
                            // does not wait for any image to finish loading.
                            if (adBean.getData().getImg().size() > 0) {
                                ll_query_poster.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * Message 1 sets up the RecyclerView from scratch each time, with a new layout manager and a
     * new adapter over the current posterImgs.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mRecyclerView.setHasFixedSize(true);
                    mRecyclerView.setNestedScrollingEnabled(false);
                    int spanCount = 1;
                    // One image gives a single column, and two or more give two columns. The span
                    // can therefore change from 1 to 2 as images arrive.
                    if (posterImgs.size() >1){
                      spanCount = 2;
                    }
                    GridLayoutManager mLayoutManager = new GridLayoutManager(PosterActivity.this, spanCount, GridLayoutManager.VERTICAL, false);
                    //RecyclerView布局管理类
                    mRecyclerView.setLayoutManager(mLayoutManager);
                    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    final PosterAdapter adapter = new PosterAdapter(posterImgs);
                    mRecyclerView.setAdapter(adapter);
                    adapter.setNewData(posterImgs);
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                            // The position i indexes posterImgs directly, since the adapter was
                            // built over that same list.
                            dialog = new PosterDialog(PosterActivity.this, posterImgs.get(i), i, type);
                            dialog.show();
                        }
                    });
                    break;
                default:
                    break;
            }
            return false;
        }
    });


    /**
     * Receives any sticky event on the main thread and does nothing with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(Object event) {
    }
}
