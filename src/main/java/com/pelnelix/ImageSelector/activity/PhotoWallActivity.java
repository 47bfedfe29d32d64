/*
 * Shows image file paths from MediaStore in a grid and keeps two structures in step: list, whose
 * models each carry a select flag, and mSelectList of chosen paths. initView reads the extras,
 * wires the views and loads the photos. Each click updates both structures, the confirm text and
 * the grid. Every exit that carries a result goes through onMultipleTypeFinish.
 */
package com.pelnelix.ImageSelector.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnelix.ImageSelector.activity.view.IPhotoWallView;
import com.pelnelix.ImageSelector.adapter.PhotoWallAdapter;
import com.pelnelix.ImageSelector.constant.Constant;
import com.pelnelix.ImageSelector.model.ImageSelectModel;
import com.valbevan.rebate.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片墙：列出手机里最近的照片供选择。
 * extra "type"：1 单选（点一张即返回），2 多选（点"完成"返回）；"number"：最多可选张数，默认5；
 * "list"：已选照片的路径，进入时即为选中状态。选好的路径以 Constant.PHOTO_URLS 返回（RESULT_OK），
 * 返回键不带结果（RESULT_CANCELED）。
 */
public class PhotoWallActivity extends BaseActivity implements IPhotoWallView, View.OnClickListener {
    /**
     * Any type value other than 1 is treated as multiple selection.
     */
    private static final int TYPE_SINGLE = 1;

    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvSure;
    private GridView mGridView;
    private PhotoWallAdapter mAdapter;

    private int mType;//选择类型
    private int mNumber;//最多可选张数
    private ArrayList<String> mSelectList = new ArrayList<>();//已选照片的路径
    private List<ImageSelectModel> list = new ArrayList<>();//照片墙的数据

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_wall;
    }

    @Override
    protected void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvSure = (TextView) findViewById(R.id.tv_sure);
        mGridView = (GridView) findViewById(R.id.gv_photo_wall);

        Intent intent = getIntent();
        mType = intent.getIntExtra("type", 2);
        // Single mode fixes the limit at 1; type 2 with no number extra allows 5.
        mNumber = mType == TYPE_SINGLE ? 1 : intent.getIntExtra("number", 5);
        if (intent.hasExtra("list")) {
            // Preselected paths count toward the limit and are returned on confirm even if none of
            // them appears on the wall.
            mSelectList.addAll((ArrayList<String>) intent.getSerializableExtra("list"));
        }

        setTitleString(R.string.photo_wall_latest);
        // The confirm button is hidden in single mode because a tap returns at once.
        mTvSure.setVisibility(mType == TYPE_SINGLE ? View.GONE : View.VISIBLE);
        updateSureText();

        mAdapter = new PhotoWallAdapter(this, list);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPhotoClick(position);
            }
        });
        mIvBack.setOnClickListener(this);
        mTvSure.setOnClickListener(this);

        loadLatestPhotos();
    }

    /**
     * 按添加时间倒序读取相册中的图片，已选的照片标为选中。
     */
    private void loadLatestPhotos() {
        // Only the file path column is read, for JPEG and PNG images, newest first.
        Cursor cursor = getActivityContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_ADDED + " desc");
        list.clear();
        // A null cursor leaves the wall empty instead of failing.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // A photo starts selected when its path exactly matches a preselected one.
                list.add(new ImageSelectModel(path, mSelectList.contains(path)));
            }
            cursor.close();
        }
        updatePhotoWall();
        // Scrolls back to the top, where the newest photo sits.
        smoothScrollToPosition(0);
    }

    private void onPhotoClick(int position) {
        ImageSelectModel model = list.get(position);
        if (mType == TYPE_SINGLE) {
            ArrayList<String> result = new ArrayList<>();
            result.add(model.getUrl());
            // Single mode returns the tapped path alone and ignores the select flags and
            // mSelectList.
            onMultipleTypeFinish(result);
            return;
        }
        // A second tap deselects and removes the path, freeing a slot under the limit.
        if (model.select) {
            model.select = false;
            mSelectList.remove(model.getUrl());
        } else {
            // With mNumber 5 and 5 already chosen, a new tap only shows the toast and changes
            // nothing.
            if (mSelectList.size() >= mNumber) {
                Toast.makeText(this, getString(R.string.photo_wall_beyond, mNumber), Toast.LENGTH_SHORT).show();
                return;
            }
            model.select = true;
            mSelectList.add(model.getUrl());
        }
        updateSureText();
        updatePhotoWall();
    }

    private void updateSureText() {
        // The string is formatted with the chosen count and the limit.
        mTvSure.setText(getString(R.string.photo_wall_sure, mSelectList.size(), mNumber));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Finishing without setResult gives the caller RESULT_CANCELED.
                finish();
                break;
            case R.id.tv_sure:
                // Sends the live list, which may be empty; an empty list still returns RESULT_OK.
                onMultipleTypeFinish(mSelectList);
                break;
        }
    }

    @Override
    public void updatePhotoWall() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void smoothScrollToPosition(int position) {
        mGridView.smoothScrollToPosition(position);
    }

    @Override
    public void setTitleString(String titleString) {
        mTvTitle.setText(titleString);
    }

    @Override
    public void setTitleString(int resid) {
        mTvTitle.setText(resid);
    }

    @Override
    public ContentResolver getActivityContentResolver() {
        return getContentResolver();
    }

    @Override
    public void onMultipleTypeFinish(ArrayList<String> list) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(Constant.PHOTO_URLS, list);
        setResult(RESULT_OK, intent);
        finish();
    }
}
