/*
 * Lets the user write a new product review or edit an existing one, with a star grade, text,
 * selectable tags and up to five photos, and posts it to the mall API. onCreate binds the views
 * and calls initData, which branches on the "add" extra: add mode shows product details from the
 * Intent and loads tags through getCommentTag, while edit mode pre-fills rating and text and loads
 * the stored review through getCommentById. Tag selection rebuilds the comma-terminated tagContent
 * and tagId, and the photo grid works on mSelectList, which keeps a trailing camera_default
 * placeholder while fewer than five photos are chosen. Submitting validates the input, starts a
 * simulated progress loop in mHandler when photos exist, and calls toAddComment or toUpdateComment
 * on a new thread; their callbacks stop the loop and open the success dialog.
 */
package com.valbevan.rebate.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.hhl.library.FlowTagLayout;
import com.hhl.library.OnTagClickListener;
import com.hhl.library.OnTagSelectListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.ImageSelector.activity.EvaPhotoPreviewActivity;
import com.pelnelix.ImageSelector.activity.PhotoWallActivity;
import com.pelnelix.RecyclerView.adapter.ShopSelectImgAdapter;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.pelnelix.myutils.base.ToastUtil;
import com.valbevan.rebate.R;
import com.valbevan.rebate.adapter.ShopEvaluationTagAdapter;
import com.valbevan.rebate.model.ShopEvaluationEditModel;
import com.valbevan.rebate.model.ShopTagModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.ImageTools;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.EditContentDialog;
import com.valbevan.rebate.view.ShopEvaluationEditSubmitDialog;
import com.valbevan.rebate.view.ViewNumProgressDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import okhttp3.Call;
import okhttp3.Response;

public class ShopEvaluationEditActivity extends BaseStatusBarActivity implements View.OnClickListener {


    private ImageView mIvBack;
    private ImageView mIvGoodsImg;
    private TextView mTvGoodsTitle, mTvGoodsDes, mTvGoodsPrice, mTvEvaluation, mTvPhotoSize;
    private EditText mEtContent;
    private MaterialRatingBar mStarBarView;
    private FlowTagLayout flowTagLayout;
    private RecyclerView mRecyclerView;
    private Button mBtnSubmit;

    /**
     * Product id from the Intent (0 if absent); it is the id parameter for both tag and review
     * lookups and the productid of each submission.
     */
    private int productId;
    private String orderId;
    private String detailSubNumber;
    /**
     * Passed to PhotoWallActivity as "type"; initData sets it to 2 before any photo screen can be
     * opened, so the initial 1 is never sent.
     */
    private int mType = 1;//开启的Activity类型
    /**
     * Passed to PhotoWallActivity as "isCut"; initData sets it to 1 before the photo grid is
     * built.
     */
    private int mIsCut = 2;//是否剪裁
    /**
     * Holds photo paths in display order, followed by the "camera_default" add button whenever
     * fewer than five paths are present, so its size is the photo count plus one in that case.
     */
    private ArrayList<String> mSelectList;        //这个数组用于存放已选照片的地址

    /**
     * Copy of the paths passed in through the Intent, used by toUpdateComment to tell kept photos
     * from new ones; stays null when the Intent has no "mSelectList".
     */
    private ArrayList<String> oldSelectList;
    private ShopSelectImgAdapter adapter;
    private ShopEvaluationTagAdapter shopTagAdapter;

    private EditContentDialog shopAddTagDialog;
    /**
     * Comma-terminated labels and ids of the selected tags, rebuilt on every selection change and
     * set to null when nothing is selected; the submit check relies on that null.
     */
    StringBuilder tagContent, tagId;

    /**
     * Tag labels shown in the flow layout; after loading, its last entry is always the "自定义 +"
     * item that opens the custom tag dialog, and custom tags are inserted just before it.
     */
    List<String> dataSource = new ArrayList<>();
    /**
     * Tags returned by the server, whose positions match the first entries of dataSource, so a
     * selected index below its size maps to a tag id.
     */
    private List<ShopTagModel> tagModels = new ArrayList<>();

    /**
     * True for a new review, false for editing; chooses which loader runs in initData and which
     * endpoint onClick submits to.
     */
    private boolean isAdd;

    private int starNum;
    private String content;

    /**
     * The stored review, set only when getCommentById gets code 10200; onClick refuses to submit
     * in edit mode while it is null.
     */
    private ShopEvaluationEditModel editModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_evaluation_edit);

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvGoodsImg = (ImageView) findViewById(R.id.iv_goods_img);
        mTvGoodsTitle = (TextView) findViewById(R.id.tv_goods_name);
        mTvGoodsDes = (TextView) findViewById(R.id.tv_goods_des);
        mTvGoodsPrice = (TextView) findViewById(R.id.tv_goods_price);
        mTvEvaluation = (TextView) findViewById(R.id.tv_evaluation);
        mTvPhotoSize = (TextView) findViewById(R.id.tv_photo_size);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_travel);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mStarBarView = (MaterialRatingBar) findViewById(R.id.sbv_average_star);
        flowTagLayout = (FlowTagLayout) findViewById(R.id.ft_tag);

        initData();
        setListener();
    }


    /**
     * Reads the launch Intent, starts the matching network load, and sets up the tag layout and
     * the photo grid.
     */
    private void initData() {
        Intent mIntent = getIntent();
        isAdd = mIntent.getBooleanExtra("add", false);
        productId = mIntent.getIntExtra("productId", 0);
        LogUtils.e("productId:" + productId);
        if (isAdd) {
            ImageLoader.getInstance().displayImage(mIntent.getStringExtra("productImg"), mIvGoodsImg, WebApiUtils.getTreasureImg(), null, null);
            mTvGoodsTitle.setText(mIntent.getStringExtra("productName"));
            mTvGoodsDes.setText(mIntent.getStringExtra("goodsSpecifications"));
            mTvGoodsPrice.setText("x" + mIntent.getIntExtra("BuyNum", 0));
            orderId = mIntent.getStringExtra("orderId");
            LogUtils.e("orderId:" + orderId);
            detailSubNumber = mIntent.getStringExtra("detailSubNumber");
            LogUtils.e("detailSubNumber:" + detailSubNumber);
            getCommentTag();
        } else {
            // Edit mode shows the passed rating (5 when absent) and text at once, before the
            // server response arrives.
            starNum = mIntent.getIntExtra("starNum", 5);
            content = mIntent.getStringExtra("content");
            mStarBarView.setRating(starNum);
            mEtContent.setText(content);
            getCommentById();
        }

        shopTagAdapter = new ShopEvaluationTagAdapter(ShopEvaluationEditActivity.this);
        // 多选模式
        flowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_MULTI);
        flowTagLayout.setAdapter(shopTagAdapter);

        flowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {

                // Rebuilds both builders from scratch, so the result reflects only the current
                // selection, e.g. server tags A,B plus custom C give dataSource [A,B,C,自定义 +];
                // selecting 0 and 2 yields tagContent "A,C," and tagId with only A's id, since
                // index 2 is not below tagModels.size().
                if (selectedList != null && selectedList.size() > 0) {
                    tagContent = new StringBuilder();
                    tagId = new StringBuilder();
                    for (int index : selectedList) {
                        String item = (String) parent.getAdapter().getItem(index);
                        LogUtils.e("selectTag" + index + item);
                        // The last entry is the add button, so it never contributes to the
                        // selection even if checked.
                        if (index != dataSource.size() - 1) {
                            tagContent.append(item).append(",");
                            if(index<tagModels.size()){
                               tagId.append(tagModels.get(index).getId()).append(",");
                            }

                        }
                    }
                    LogUtils.e("selectTag" + tagContent.toString());
                } else {
                    tagContent = null;
                    tagId = null;
                }
            }
        });

        flowTagLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                LogUtils.e("selectTag" + (dataSource.size() - 1));
                // Only the trailing "自定义 +" item opens the dialog; the dialog is built once with a
                // six-character limit and reused on later taps.
                if (position == dataSource.size() - 1) {
                    if (shopAddTagDialog == null) {
                        shopAddTagDialog = new EditContentDialog(
                                ShopEvaluationEditActivity.this, "添加自定义标签",
                                "限6个汉字以内", 6, false, "取消", "确定");

                    } else {
                        shopAddTagDialog.setTag();
                    }
                    shopAddTagDialog.show();
                    shopAddTagDialog.setClickListener(new EditContentDialog.ClickListenerInterface() {

                        @Override
                        public void doLeft() {
                            shopAddTagDialog.dismiss();
                        }

                        @Override
                        public void doRight() {

                            // Text is inserted as entered once its trimmed form is non-empty,
                            // placed before the last item so the add button stays at the end, then
                            // the adapter is reloaded with the whole list.
                            if (shopAddTagDialog.getTag().trim().length() > 0) {
                                dataSource.add(dataSource.size() - 1, shopAddTagDialog.getTag());
                                shopTagAdapter.clearAndAddAll(dataSource);
                                shopTagAdapter.notifyDataSetChanged();
                            }
                            shopAddTagDialog.dismiss();
                        }

                    });
                }
            }
        });


        mType = 2;
        mIsCut = 1;
        // Edit mode can pass existing photo paths; they are copied into oldSelectList before the
        // placeholder is appended, so the copy holds only real paths.
        if (mIntent.hasExtra("mSelectList")) {
            mSelectList = mIntent.getStringArrayListExtra("mSelectList");
            oldSelectList = new ArrayList<>();
            for (String selectPath : mSelectList) {
                oldSelectList.add(selectPath);
            }
        } else {
            mSelectList = new ArrayList<>();
        }
        // The counter uses the size before the placeholder is added, so it shows the real photo
        // count.
        mTvPhotoSize.setText(String.format("最多可上传%s/5张图片", mSelectList.size()));
//        不足5张时在末尾添加加号
        if (mSelectList.size() < 5) {
            mSelectList.add("camera_default");
        }
        adapter = new ShopSelectImgAdapter(this, mSelectList, true);

        mRecyclerView.setAdapter(adapter);
        // Five columns fit the five-photo maximum in one row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false));
    }


    private void setListener() {
        mIvBack.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mEtContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                CharSequence input = s.subSequence(start, start + count);
                if (isEmojiCharacter(input)) {
                    ToastUtil.showShort(ShopEvaluationEditActivity.this,
                            "暂不支持输入表情!");
                    mEtContent.setText(removeEmoji(s));
                    mEtContent.setSelection(mEtContent.getText().toString().length());
                }
                // Counter shows the current length out of 150 after any removal.
                mTvEvaluation.setText(String.format("评价%s/150", s.length()));
            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    /*设置条目点击事件*/

        adapter.setItemClickListener(new ItemClickListener() {

            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onItemSubViewClick(View view, int position) {

            }


            @Override
            public void onItemClick(View view, int position) {
//                判断是最后一个，最后一个不为5，则打开照片墙
                if (mSelectList.get(position).contains("camera_default") && position == mSelectList.size() - 1 &&
                        mSelectList.size() - 1 != 5) {
                    Intent intent = new Intent(ShopEvaluationEditActivity.this, PhotoWallActivity.class); //跳转到照片墙
                    intent.putExtra("type", mType);
                    intent.putExtra("isCut", mIsCut);
                    //如果有已选图片，添加到bundle中，并剔除最后的加号。
                    if (mSelectList != null) {
                        // Removes the placeholder before handing the list to the photo wall;
                        // onActivityResult re-adds it on return.
                        mSelectList.remove(position);
                        intent.putExtra("list", mSelectList);
                    }

                    // Both the photo wall and the preview use request code 2, so onActivityResult
                    // handles their results the same way.
                    startActivityForResult(intent, 2);
                } else {
                    Intent intent = new Intent(ShopEvaluationEditActivity.this, EvaPhotoPreviewActivity.class);
                    // The preview gets only real paths; the placeholder is dropped if present.
                    if (mSelectList.get(mSelectList.size() - 1).contains("camera_default")) {
                        mSelectList.remove(mSelectList.size() - 1);
                    }
                    intent.putExtra("list", mSelectList);
                    intent.putExtra("position", position);
                    intent.putExtra("isDelete", true);
                    startActivityForResult(intent, 2);
                }

            }
        });

        mStarBarView.setOnRatingBarChangeListener(new MaterialRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Keeps the grade at one star or more, so the submitted Grade is never 0.
                if (rating < 1) {
                    mStarBarView.setRating(1.0f);
                }
            }
        });
    }


    /**
     * Loads the stored review for edit mode; it is only called when isAdd is false, so type is
     * sent as 1.
     */
    private void getCommentById() {
        OkGo.get("https://m.shop.example/api/mall/GetCommentById").tag(this)
                .params("id", productId)
                .params("type", isAdd ? 0 : 1)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, okhttp3.Response response) {
                        LogUtils.e(s);
                        int code = WebApiUtils.getCode(s);
                        // Only code 10200 fills the tags and product header; any other code except
                        // 10001 shows the server message and closes the screen.
                        if (code == 10200) {
                            OneResponse<ShopEvaluationEditModel> oneResponse = WebApiUtils.getGson().fromJson(s,
                                    new TypeToken<OneResponse<ShopEvaluationEditModel>>() {
                                    }.getType());
                            editModel = oneResponse.result;
                            for (ShopTagModel tagModel : editModel.getSystemTagList()) {
                                dataSource.add(tagModel.getName());
                            }
                            tagModels = editModel.getSystemTagList();
                            ImageLoader.getInstance().displayImage(editModel.getPicture(), mIvGoodsImg, WebApiUtils.getTreasureImg(), null, null);
                            mTvGoodsTitle.setText(editModel.getTitle());
                            mTvGoodsDes.setText(editModel.getSubtitle());
                            // Edit mode has no buy count, so the quantity line shows just "x".
                            mTvGoodsPrice.setText("x");
                        } else if (code != 10001) {
                            OneResponse<String> oneResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {
                            }.getType());
                            ToastUtil.showShort(ShopEvaluationEditActivity.this, oneResponse.message);
                            finish();
                        }
                        // The add-button entry is appended on every outcome, including errors, so
                        // the tag layout always offers custom tags.
                        dataSource.add("自定义 +");
                        shopTagAdapter.onlyAddAll(dataSource);
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                        dataSource.add("自定义 +");
                        shopTagAdapter.onlyAddAll(dataSource);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On OK with "photoUrls", the returned list replaces mSelectList and the placeholder is
        // restored when below five, e.g. three photos give four grid items.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2 && data != null && data.hasExtra("photoUrls")) {
                ArrayList<String> images = data.getStringArrayListExtra("photoUrls");
                LogUtils.e(images.toString());
                mTvPhotoSize.setText(String.format("最多可上传%s/5张图片", images.size()));
                mSelectList.clear();
                for (int i = 0; i < images.size(); i++) {
                    mSelectList.add(images.get(i));
                }
                if (mSelectList.size() < 5) {
                    mSelectList.add("camera_default");
                }
                adapter.notifyDataSetChanged();
            }
        } else if (resultCode == 0) {
            if (mSelectList.size() < 5) {
                mSelectList.add("camera_default");
            }
            adapter.notifyDataSetChanged();
        } else if (resultCode == 1 && requestCode == 1) {
            setResult(1);
            finish();
        }

    }

    /**
     * 移除表情符
     */
    private String removeEmoji(CharSequence source) {
        String result = "";
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            if (!isEmojiCharacter(c))
                result += c;
        }
        return result;
    }

    /**
     * 是否有表情
     *
     * @return 含有表情符
     */
    private boolean isEmojiCharacter(CharSequence input) {
        for (int i = 0; i < input.length(); i++) {
            if (isEmojiCharacter(input.charAt(i)))
                return true;
        }
        return false;
    }

    /**
     * Flags a char unless it is 0, tab, LF, CR, in 0x20–0xD7FF (except 0x263A) or in
     * 0xE000–0xFFFD; so other control chars, 0x263A, surrogate halves and 0xFFFE/0xFFFF count as
     * emoji. For example 'a' (0x61) is not flagged, while an emoji outside the BMP is flagged
     * through its surrogates.
     */
    public static boolean isEmojiCharacter(char codePoint) {
        return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                && (codePoint != 0x263A)// 过滤笑脸图标
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submit:
                // Validation order is text, then tags, then loaded review in edit mode; each
                // failure shows a toast and stops the submit.
                if (mEtContent.getText().toString().trim().length() == 0) {
                    ToastUtil.showShort(ShopEvaluationEditActivity.this, "评价内容不能为空哦!");
                    break;
                }
                if (tagContent == null) {
                    ToastUtil.showShort(ShopEvaluationEditActivity.this, "请勾选商品标签!");
                    break;
                }
                if (!isAdd && editModel == null) {
                    ToastUtil.showShort(ShopEvaluationEditActivity.this, "评价信息加载失败!");
                    break;
                }

                // With fewer than five photos a placeholder is present, so a size above 1 means at
                // least one real photo; only then is the progress dialog shown.
                if (mSelectList.size() > 1) {
                    progress = 0;
                    upImg();
                }

                // The request is built and sent from a new thread rather than the UI thread.
                new Thread() {
                    @Override
                    public void run() {
                        if (isAdd) {
                            toAddComment();
                        } else {
                            toUpdateComment();
                        }

                    }
                }.start();
                break;
        }
    }

    private int progress;
    private ViewNumProgressDialog numProgressDialog;
    private ShopEvaluationEditSubmitDialog submitDialog;

    // 模拟上传进度，停在99直到请求返回
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    progress++;
                    if (progress == 100) {
                        progress--;
                    }
                    numProgressDialog.setProgressBar(progress);
                    // The loop only ends when a request callback or onDestroy removes message 1.
                    mHandler.sendEmptyMessageDelayed(1, progress < 80 ? 25 : 400);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Opens the progress dialog at progress 0 and starts the loop, clearing any queued message 1
     * first so only one loop runs.
     */
    private void upImg() {
        numProgressDialog = new ViewNumProgressDialog(this, "正在上传图片...");
        numProgressDialog.setProgressBar(progress / 100);
        numProgressDialog.show();
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessage(1);
    }

    @Override
    protected void onDestroy() {
        // Removes queued loop messages so the handler stops once the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Posts a new review; orderId must parse as an int, since Integer.parseInt throws otherwise.
     */
    private void toAddComment() {
        StringBuilder imageslistPara = new StringBuilder();
        imageslistPara.append("[");
        if (mSelectList.size() > 1) {
            for (int i = 0; i < mSelectList.size(); i++) {
                // Skips the placeholder and encodes each real path with ImageTools.photosToJson
                // into an {"img":...} entry.
                if (!mSelectList.get(i).contains("default")) {
                    imageslistPara.append("{\"img\":\"").append(ImageTools.photosToJson(mSelectList.get(i))).append("\"},");
                }

            }
        }
        String imageslist;
        // With entries the builder ends in a comma, which is dropped before closing the array,
        // e.g. two photos give "[{..},{..}]"; with none it holds only "[", length 1, so "[]" is
        // used.
        if (imageslistPara.length() - 1 > 0) {
            imageslist = imageslistPara.toString().substring(0, imageslistPara.length() - 1) + "]";
        } else {
            imageslist = "[]";
        }

        Date date = new Date();
        OkGo.post("https://m.shop.example/api/mall/ToAddComment").tag(this)
                .params("orderid", Integer.parseInt(orderId))
                .params("productid", productId)
                .params("comment", mEtContent.getText().toString().trim())
                .params("tagcontent", tagContent == null ? "" : tagContent.length() > 1 ? tagContent.toString().substring(0, tagContent.toString().length() - 1) : "")
                .params("tagid", tagId == null ? "" : tagId.length() > 1 ? tagId.toString().substring(0, tagId.length() - 1) : "")
                .params("Grade", (int) mStarBarView.getRating())
                .params("detailsubnumber", detailSubNumber)
                .params("imglist", imageslist)
                .params("sign", WebApiUtils.getSign(date))
                .params("timeStamp", WebApiUtils.getTime(date)).execute(new StringCallback() {


            @Override
            public void onSuccess(String s, Call call, okhttp3.Response response) {
                LogUtils.e(s);
                // Closes the progress dialog and stops the loop before handling the code; progress
                // is reset for the next attempt.
                if (numProgressDialog != null) {
                    progress = 1;
                    numProgressDialog.dismiss();
                    mHandler.removeMessages(1);
                }
                int code = WebApiUtils.getCode(s);
                // Code 20000 opens the success dialog; any other code except 10001 shows the
                // server message and leaves the screen open for a retry.
                if (code == 20000) {
                    toSuccess();
                } else if (code != 10001) {
                    OneResponse<String> oneResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {
                    }.getType());
                    ToastUtil.showShort(ShopEvaluationEditActivity.this, oneResponse.message);
                }

            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                if (numProgressDialog != null) {
                    progress = 1;
                    numProgressDialog.dismiss();
                    mHandler.removeMessages(1);
                }
                LogUtils.e(e.toString());
            }
        });
    }

    /**
     * Posts an edited review, sending new photos in imglist and the ids of kept photos in haveimg.
     */
    private void toUpdateComment() {
        StringBuilder imageslistPara = new StringBuilder();
        StringBuilder haveImgPara = new StringBuilder();
        imageslistPara.append("[");
        if (mSelectList.size() > 1) {
            // Without an original photo list, every real path is treated as new.
            if (oldSelectList == null) {
                for (int i = 0; i < mSelectList.size(); i++) {
                    if (!mSelectList.get(i).contains("default")) {
                        imageslistPara.append("{\"img\":\"").append(ImageTools.photosToJson(mSelectList.get(i))).append("\"},");
                    }
                }
            } else {
                for (int i = 0; i < mSelectList.size(); i++) {
                    boolean hasOld = false;
                    for (int j = 0; j < oldSelectList.size(); j++) {
                        LogUtils.e("j:" + j);
                        // A current path equal to original path j is kept, and its id is taken
                        // from editModel.getImglist() at the same index j, so that list must be in
                        // the same order as oldSelectList; e.g. old [p1,p2], current [p2,p3] give
                        // haveImg = id of entry 1 and an upload for p3 only.
                        if (mSelectList.get(i).equals(oldSelectList.get(j))) {
                            hasOld = true;
                            haveImgPara.append(editModel.getImglist().get(j).getImgid()).append(",");
                            LogUtils.e("oldImg:" + i);
                            break;
                        } else {
                            LogUtils.e("no equals:" + mSelectList.get(i));
                        }
                    }
                    if (!hasOld &&!mSelectList.get(i).contains("default")) {
                        imageslistPara.append("{\"img\":\"").append(ImageTools.photosToJson(mSelectList.get(i))).append("\"},");
                    }

                }
            }

        }

        String imageslist;
        if (imageslistPara.length() - 1 > 0) {
            imageslist = imageslistPara.toString().substring(0, imageslistPara.length() - 1) + "]";
        } else {
            imageslist = "[]";
        }
        String haveImg = "";
        // Drops the trailing comma from the kept-id list; with no kept photos haveimg is an empty
        // string.
        if (haveImgPara.length() > 0) {
            haveImg = haveImgPara.toString().substring(0, haveImgPara.length() - 1);
        }
        Date date = new Date();
        OkGo.post("https://m.shop.example/api/mall/ToUpdateComment").tag(this)
                .params("orderid", Integer.parseInt(editModel.getOrderid()))
                .params("productid", productId)
                .params("comment", mEtContent.getText().toString().trim())
                .params("tagcontent", tagContent == null ? "" : tagContent.length() > 1 ? tagContent.toString().substring(0, tagContent.toString().length() - 1) : "")
                .params("tagid", tagId == null ? "" : tagId.length() > 1 ? tagId.toString().substring(0, tagId.length() - 1) : "")
                .params("Grade", (int) mStarBarView.getRating())
                .params("detailsubnumber", editModel.getDetailSubnumber())
                .params("imglist", imageslist)
                .params("commentid", Integer.parseInt(editModel.getId()))
                .params("haveimg", haveImg)
                .params("sign", WebApiUtils.getSign(date))
                .params("timeStamp", WebApiUtils.getTime(date)).execute(new StringCallback() {


            @Override
            public void onSuccess(String s, Call call, okhttp3.Response response) {
                LogUtils.e(s);
                if (numProgressDialog != null) {
                    progress = 1;
                    numProgressDialog.dismiss();
                    mHandler.removeMessages(1);
                }
                int code = WebApiUtils.getCode(s);
                // The update call treats code 20003 as success; other codes except 10001 show the
                // server message.
                if (code == 20003) {
                    toSuccess();
                } else if (code != 10001) {
                    OneResponse<String> oneResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {
                    }.getType());
                    ToastUtil.showShort(ShopEvaluationEditActivity.this, oneResponse.message);
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                if (numProgressDialog != null) {
                    progress = 1;
                    numProgressDialog.dismiss();
                    mHandler.removeMessages(1);
                }
                LogUtils.e(e.toString());
            }
        });
    }

    /**
     * Shows the published dialog, built once and reused; "返回" finishes with result 1 and "查看" with
     * result 2 so the caller can react to the choice.
     */
    private void toSuccess() {
        if (submitDialog == null) {
            submitDialog = new ShopEvaluationEditSubmitDialog(ShopEvaluationEditActivity.this, "评价已发表", "返回", "查看");
        }

        submitDialog.show();

        submitDialog.setClicklistener(new ShopEvaluationEditSubmitDialog.ClickListenerInterface() {

            @Override
            public void doLeft() {
                submitDialog.dismiss();
                setResult(1);
                finish();
            }

            @Override
            public void doRight() {
                submitDialog.dismiss();
                setResult(2);
                finish();
            }
        });

    }

    /**
     * Loads the selectable tags for add mode; on code 10200 with a non-empty list, names fill
     * dataSource and the models fill tagModels at matching positions.
     */
    private void getCommentTag() {
        OkGo.get("https://m.shop.example/api/mall/GetTagsByPid").tag(this)
                .params("id", productId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, okhttp3.Response response) {
                        LogUtils.e(s);
                        LzyResponse<ShopTagModel> lzyResponse = WebApiUtils.getGson().fromJson(s,
                                new TypeToken<LzyResponse<ShopTagModel>>() {
                                }.getType());
                        if (lzyResponse.code == 10200) {
                            if (lzyResponse.result.size() > 0) {
                                for (ShopTagModel model : lzyResponse.result) {
                                    dataSource.add(model.getName());
                                }
                                tagModels = lzyResponse.result;
                            }
                        }
                        // The add-button entry is appended after the server tags on every outcome,
                        // keeping it last.
                        dataSource.add("自定义 +");
                        shopTagAdapter.onlyAddAll(dataSource);
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                        dataSource.add("自定义 +");
                        shopTagAdapter.onlyAddAll(dataSource);
                    }
                });
    }
}
