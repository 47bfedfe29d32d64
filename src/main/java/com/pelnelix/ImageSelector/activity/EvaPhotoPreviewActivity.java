/*
 * Full-screen pager that shows image URLs passed in the launching intent, optionally with a
 * read-only star rating, time and text, and lets the user delete images when the intent allows it.
 * initView reads every extra, wraps each URL in an ImageSelectModel, and feeds that model list to
 * a GalleryPagerAdapter, while a label tracks the current page. Deleting removes from the model
 * list and rebuilds the adapter. The back icon, the back key and deleting the final image all go
 * through onBack, which returns the surviving URLs as a RESULT_OK result under "photoUrls".
 */
package com.pelnelix.ImageSelector.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnelix.ImageSelector.adapter.GalleryPagerAdapter;
import com.pelnelix.ImageSelector.model.ImageSelectModel;
import com.pelnelix.ImageSelector.view.CustomViewPager;
import com.valbevan.rebate.R;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.view.ViewDialog;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class EvaPhotoPreviewActivity extends BaseActivity implements View.OnClickListener{
    private CustomViewPager mViewPager;
    private TextView mPageIndexTextView;
    private ImageView mIvBack;
    private TextView mTvDelete;
    /**
     * Starts empty, so no pages are built when the intent carries no "list" extra; onBack later
     * reuses it as the outgoing URL list.
     */
    private ArrayList<String> mSelectList = new ArrayList<>();
    private GalleryPagerAdapter mAdapter;//适配器
    private TextView mTvEvaluateTime;
    private TextView mTvEvaluateContent;
    private MaterialRatingBar starBarView;
    private LinearLayout mLlEvaluateMsg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_eva_photo_preview;
    }

    /**
     * Models backing the pager; after deletions this list, not mSelectList, holds the images still
     * shown.
     */
    private List<ImageSelectModel> list = new ArrayList<>();//图片的数据

    @Override
    protected void initView() {
        mViewPager = (CustomViewPager) findViewById(R.id.gallery_layout_pager);
        mPageIndexTextView = (TextView) findViewById(R.id.tv_title);
        mTvDelete = (TextView) findViewById(R.id.tv_delete);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mLlEvaluateMsg = (LinearLayout) findViewById(R.id.ll_evaluate_msg);

        starBarView = (MaterialRatingBar) findViewById(R.id.sbv_average_star);
        mTvEvaluateTime = (TextView) findViewById(R.id.tv_evaluation_time);
        mTvEvaluateContent = (TextView) findViewById(R.id.tv_evaluation_content);

        // The "isDelete" extra sets both the delete button's visibility and the adapter mode
        // passed below.
        boolean isLocalPicture = this.getIntent().getBooleanExtra("isDelete",false);
        boolean isEvaluate = this.getIntent().getBooleanExtra("isEvaluate",false);
        String evaluateTime = this.getIntent().getStringExtra("evaluateTime");
        String evaluateContent = this.getIntent().getStringExtra("evaluateContent");
        // Rating defaults to 0 when the "startNum" extra is absent.
        starBarView.setRating(this.getIntent().getFloatExtra("startNum",0));
        starBarView.setIsIndicator(true); //指示作用（用户不能修改星星的数量）
        mTvEvaluateTime.setText(evaluateTime);
        mTvEvaluateContent.setText(evaluateContent);

        mAdapter = new GalleryPagerAdapter(EvaPhotoPreviewActivity.this, this, isLocalPicture);//适配器
        // Zero-based start page, defaulting to the first image.
        int position = this.getIntent().getIntExtra("position",0);

        mViewPager.setAdapter(mAdapter);

        //获取传递过来的图片list
        LogUtils.e("dataList:" + this.getIntent().hasExtra("list"));
        if(this.getIntent().hasExtra("list")) {
            mSelectList = (ArrayList<String>) this.getIntent().getSerializableExtra("list");
        }
        // Every incoming image is wrapped with its select flag set to true.
        for(int i=0; i < mSelectList.size(); i++) {
            list.add(new ImageSelectModel(mSelectList.get(i), true));
        }

        //如果是本地文件,是可以删除,否则不可以删除图片
        mTvDelete.setVisibility(isLocalPicture?View.VISIBLE:View.INVISIBLE);
        // GONE rather than INVISIBLE, so the evaluation panel takes no space when "isEvaluate" is
        // false.
        mLlEvaluateMsg.setVisibility(isEvaluate?View.VISIBLE:View.GONE);
        mAdapter.setData(list);//设置数据
        mAdapter.notifyDataSetChanged();
        mViewPager.setOnPageChangeListener(new ViewPagerPageChangeListener());
        // Jumps without animation to the requested image. The label gets a one-based index, e.g.
        // position 2 of 5 images passes 3 and 5.
        mViewPager.setCurrentItem(position,false);
        mPageIndexTextView.setText(getString(R.string.image_page_index, position+1, list.size()));

        //监听添加
        mTvDelete.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBack();
                break;
            case R.id.tv_delete:
                ViewDialog dialog = new ViewDialog(this, true);
                dialog.setContentText("删除该图片?");
                dialog.setRightBtnListener(R.string.dialog_ok, new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The index is read again after removal, so the pager stays on the same
                        // slot, which now holds the following image when there is one.
                        list.remove(mViewPager.getCurrentItem());
                        int position = mViewPager.getCurrentItem();
                        if(list.size() > 0) {
                            // Delete can only be clicked while its button is visible, which needs
                            // "isDelete" true, so the new adapter uses that same mode. A fresh
                            // adapter makes the pager rebuild its pages from the shortened list.
                            mAdapter = new GalleryPagerAdapter(EvaPhotoPreviewActivity.this,EvaPhotoPreviewActivity.this, true);//适配器
                            mViewPager.setAdapter(mAdapter);
                            mAdapter.setData(list);//设置数据
                            mAdapter.notifyDataSetChanged();
                            mViewPager.setCurrentItem(position, false);
                            mPageIndexTextView.setText(getString(R.string.image_page_index, mViewPager.getCurrentItem() + 1, list.size()));
                        } else {
                            // Removing the final image closes the preview and returns an empty URL
                            // list.
                            onBack();
                        }

                    }
                });
                dialog.setLeftBtnListener(R.string.cancel, new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * Rebuilds mSelectList from the remaining models so deletions reach the caller; the key
     * matches Constant.PHOTO_URLS.
     */
    private void onBack() {
        Intent intent = new Intent();
        mSelectList.clear();
        for(int i=0,len=list.size(); i<len; i++) {
            mSelectList.add(list.get(i).getUrl());
        }
        intent.putStringArrayListExtra("photoUrls", mSelectList);
        setResult(RESULT_OK,intent);
        finish();
    }

    private class ViewPagerPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

            mViewPager.setCurrentItem(position,false);//设置当前条目
            // Keeps the label in step with swipes, shown one-based: the third page of 5 passes 3
            // and 5.
            mPageIndexTextView.setText(getString(R.string.image_page_index, position+1, list.size()));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also goes through onBack, so the caller receives the remaining URLs as a
        // result.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
        }
        return super.onKeyDown(keyCode, event);
    }
}
