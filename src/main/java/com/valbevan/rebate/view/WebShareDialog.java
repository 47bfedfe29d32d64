/*
 * Static helpers that show bottom-anchored share dialogs and run the chosen share through the
 * Umeng ShareAction API. The file also provides a confirm/cancel tip dialog and a routine that
 * writes a bitmap to external storage and registers it with the gallery. The show methods store
 * the calling Activity and payload in static fields, which the shared click listeners and share
 * methods read later, so a show call must come before any click it wires up. The invite payload is
 * a JSON string parsed again at each use. The post and poster dialogs share one layout and each
 * produce a bitmap, composed from a downloaded background plus a QR code or decoded from a Base64
 * data URI, which sharePost or saveImageToGallery consumes.
 */
package com.valbevan.rebate.view;

import com.pelnelix.view.BaseCompositeView;
import com.pelnelix.view.TopImageBottomText;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.valbevan.rebate.R;
import com.valbevan.rebate.custom.listener.NoDoubleClickListener;
import com.valbevan.rebate.javabean.app.GetAppShareContentBean;
import com.valbevan.rebate.util.ZXingUtils;
import com.pelnelix.myutils.base.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every dialog is a static singleton that is built once and then reused until it is hidden or
 * cancelled. Either sets the field back to null, so the next show call rebuilds the layout
 * against the Activity passed to that call.
 */
public class WebShareDialog {

    /**
     * Each show method overwrites its Activity field on every call, even when the dialog itself is
     * reused, so the listeners always see the Activity from the latest show call.
     */
    private static Activity mActivityShare;
    private static Activity mActivityInvite;
    private static Activity mActivityPost;
    private static Activity mActivityPoster;
    private static Dialog mDialogShare;
    private static Dialog mDialogInvite;
    private static Dialog mDialogPost;
    private static Dialog mDialogPoster;
    /**
     * showCommonDialog assigns a new Dialog here on every call and does not dismiss the one it
     * replaces, so hideCommonDialog only reaches the most recent one.
     */
    private static Dialog mDialogCommon;
    /**
     * Set by showShareDialog and read later by share() and by the copy-link case of
     * mShareListener; a click arriving before any showShareDialog call would find it null.
     */
    private static GetAppShareContentBean.ResultBean shareBean;
    /**
     * Raw JSON text of the invite payload; showInviteDialog reads upImg, showInvitePostDialog
     * reads shareImg and link from its own parameter, and shareInvite reads link, logo, title and
     * desc.
     */
    private static String invitebean;
    /**
     * Poster composed by showInvitePostDialog once its Glide load completes; it stays at its
     * previous value, possibly null, until then, and sharePost compares against it by reference.
     */
    private static Bitmap newBmp;
    /**
     * Poster decoded from the data URI in showCommonPosterDialog; sharePost's reference check
     * against newBmp routes shares of this bitmap to mActivityPoster.
     */
    private static Bitmap bitmapPoster;
    /**
     * Written by each share method just before it starts a ShareAction, so that
     * shareListener.onError shows its toast on the Activity that began the current share.
     */
    private static Activity mActivityShareCurrent;

    /**
     * Builds a fresh dialog on every call. Nothing here dismisses it on a click, so the passed
     * listeners must call hideCommonDialog if the dialog should close.
     */
    public static void showCommonDialog(Context mContext,String content, NoDoubleClickListener confirmListener, NoDoubleClickListener cancelListener) {
        mDialogCommon = new Dialog(mContext, R.style.ViewDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_common_tip, null, false);
        TextView textView = view.findViewById(R.id.tv_dialog_instructions);
        textView.setText(content);
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(cancelListener);
        view.findViewById(R.id.tv_dialog_sure).setOnClickListener(confirmListener);
        mDialogCommon.setContentView(view);
        mDialogCommon.show();
    }
    public static void hideCommonDialog() {
        if (null != mDialogCommon) {
            mDialogCommon.dismiss();
            mDialogCommon = null;
        }
    }
    /**
     * The Activity and bean are updated on every call, but the layout is inflated only while
     * mDialogShare is null, so a reused dialog stays attached to the Activity it was first built
     * with.
     */
    public static void showShareDialog(Activity context, GetAppShareContentBean.ResultBean resultBean) {
        mActivityShare = context;
        shareBean = resultBean;
        if (mDialogShare == null) {
            mDialogShare = new Dialog(mActivityShare, R.style.ActionSheetDialogStyle);
            View view = LayoutInflater.from(mActivityShare).inflate(R.layout.share_layout, null);

            TopImageBottomText tibtweixin = view.findViewById(R.id.share_weixin);
            tibtweixin.setOnClickListener(mShareListener);
            TopImageBottomText tibtweixinFrend = view.findViewById(R.id.share_weixin_frend);
            tibtweixinFrend.setOnClickListener(mShareListener);
            TopImageBottomText tibtQQ = view.findViewById(R.id.share_qq);
            tibtQQ.setOnClickListener(mShareListener);
            TopImageBottomText tibtQQSpace = view.findViewById(R.id.share_qq_space);
            tibtQQSpace.setOnClickListener(mShareListener);
            TopImageBottomText tibtCopyLinkshare = view.findViewById(R.id.share_link_share);
            tibtCopyLinkshare.setOnClickListener(mShareListener);

            view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideShareDialog();
                }
            });

            mDialogShare.setContentView(view);
            mDialogShare.setCanceledOnTouchOutside(true);
            // The identity check keeps a late cancel from an older dialog from clearing a newer
            // dialog that has since been stored in the field.
            mDialogShare.setOnCancelListener(dialog -> {
                if (dialog == mDialogShare) mDialogShare = null;
            });
            Window window = mDialogShare.getWindow();
            // Clearing the decor padding, then setting MATCH_PARENT width and BOTTOM gravity,
            // turns the dialog into a full-width sheet pinned to the screen bottom.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.gravity = Gravity.BOTTOM;
                window.setAttributes(params);
            }
        }
        mDialogShare.show();
    }

    /**
     * Maps the clicked item's id to a SHARE_MEDIA constant for share(); the copy-link item instead
     * puts shareBean's URL on the clipboard. Every click ends in hideShareDialog, which also
     * closes the invite sheet if it is open.
     */
    private static BaseCompositeView.OnClickListener mShareListener = new BaseCompositeView.OnClickListener() {
        @Override
        public void OnClick(BaseCompositeView view) {
            switch (view.getId()) {
                case R.id.share_link_share:
                    ClipboardManager cm = (ClipboardManager) mActivityShare.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(shareBean.getUrl());
                    ToastUtil.showShort(mActivityShare, "分享链接已复制");
                    break;
                case R.id.share_qq:
                    // share() builds its UMWeb from the shareBean stored by the last
                    // showShareDialog call, and the toast follows the share request.
                    share(SHARE_MEDIA.QQ);
                    ToastUtil.showShort(mActivityShare, "正在启动QQ，等待跳转...");
                    break;
                case R.id.share_qq_space:
                    share(SHARE_MEDIA.QZONE);
                    ToastUtil.showShort(mActivityShare, "正在启动QQ，等待跳转...");
                    break;
                case R.id.share_weixin:
                    share(SHARE_MEDIA.WEIXIN);
                    ToastUtil.showShort(mActivityShare, "正在启动微信，等待跳转...");
                    break;
                case R.id.share_weixin_frend:
                    share(SHARE_MEDIA.WEIXIN_CIRCLE);
                    ToastUtil.showShort(mActivityShare, "正在启动微信，等待跳转...");
                    break;
            }
            hideShareDialog();
        }
    };
    /**
     * Serves two layouts: the invite sheet ids and the post dialog ids. The post cases read
     * newBmp, which is whatever the latest Glide load in showInvitePostDialog produced, and every
     * branch ends in hideShareDialog.
     */
    private static View.OnClickListener mInviteListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_invite_wx:
                    shareInvite(SHARE_MEDIA.WEIXIN);
                    ToastUtil.showShort(mActivityInvite, "正在启动微信，等待跳转...");
                    break;
                case R.id.ll_invite_wxc:
                    shareInvite(SHARE_MEDIA.WEIXIN_CIRCLE);
                    ToastUtil.showShort(mActivityInvite, "正在启动微信，等待跳转...");
                    break;
                case R.id.ll_invite_qq:
                    shareInvite(SHARE_MEDIA.QQ);
                    ToastUtil.showShort(mActivityInvite, "正在启动QQ，等待跳转...");
                    break;
                case R.id.ll_invite_post:
                    // Opens the post dialog with the stored JSON; the trailing hideShareDialog
                    // then dismisses the invite sheet, leaving only the post dialog on screen.
                    showInvitePostDialog(mActivityInvite, invitebean);
                    break;
                case R.id.ll_in_post_wx:
                    ToastUtil.showShort(mActivityPost, "正在启动微信，等待跳转...");
                    sharePost(SHARE_MEDIA.WEIXIN,newBmp);
                    if (null != mDialogPost) {
                        mDialogPost.dismiss();
                        mDialogPost = null;
                    }
                    break;
                case R.id.ll_in_post_wxc:
                    sharePost(SHARE_MEDIA.WEIXIN_CIRCLE,newBmp);
                    ToastUtil.showShort(mActivityPost, "正在启动微信，等待跳转...");
                    if (null != mDialogPost) {
                        mDialogPost.dismiss();
                        mDialogPost = null;
                    }
                    break;
                case R.id.ll_in_post_save:
                    // Only the save branch guards against a null newBmp; the two share branches
                    // pass newBmp to sharePost as it is.
                    if (newBmp != null) {
                        saveImageToGallery(mActivityPost, newBmp);
                    }
                    if (null != mDialogPost) {
                        mDialogPost.dismiss();
                        mDialogPost = null;
                    }
                    break;
            }
            // Closes the share and invite sheets only; the post dialog is dismissed separately in
            // its own branches above.
            hideShareDialog();
        }
    };

    /**
     * The top image is loaded only when the layout is built, so a reused dialog keeps the image
     * from the JSON of the call that built it, while the stored invitebean still updates every
     * call.
     */
    public static void showInviteDialog(Activity context, String invitebean) {
        mActivityInvite = context;
        WebShareDialog.invitebean = invitebean;
        if (mDialogInvite == null) {
            mDialogInvite = new Dialog(mActivityInvite, R.style.ActionSheetDialogStyle);
            View view = LayoutInflater.from(mActivityInvite).inflate(R.layout.share_invite, null);
            mDialogInvite.setContentView(view);
            mDialogInvite.setCanceledOnTouchOutside(true);
            mDialogInvite.setOnCancelListener(dialog -> {
                if (dialog == mDialogInvite) mDialogInvite = null;
            });
            Window window = mDialogInvite.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.gravity = Gravity.BOTTOM;
                window.setAttributes(params);
            }
            LinearLayout ll_invite_wx = (LinearLayout) view.findViewById(R.id.ll_invite_wx);
            LinearLayout ll_invite_wxc = (LinearLayout) view.findViewById(R.id.ll_invite_wxc);
            LinearLayout ll_invite_qq = (LinearLayout) view.findViewById(R.id.ll_invite_qq);
            LinearLayout ll_invite_post = (LinearLayout) view.findViewById(R.id.ll_invite_post);
            TextView tv_invite_close = (TextView) view.findViewById(R.id.tv_invite_close);
            ll_invite_wx.setOnClickListener(mInviteListener);
            ll_invite_wxc.setOnClickListener(mInviteListener);
            ll_invite_qq.setOnClickListener(mInviteListener);
            ll_invite_post.setOnClickListener(mInviteListener);
            // The close text reuses hideShareDialog, so it also dismisses the link share sheet if
            // that one is open.
            tv_invite_close.setOnClickListener(view1 -> hideShareDialog());
            ImageView topImage = view.findViewById(R.id.iv_invite_topimg);
            try {
                // Malformed JSON or a missing upImg key throws JSONException, which is caught; the
                // dialog still shows, with the top image left empty.
                JSONObject jsonObject = new JSONObject(invitebean);
                String upImg = jsonObject.getString("upImg");
                Glide.with(mActivityInvite).load(upImg).into(topImage);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        mDialogInvite.show();
    }

    /**
     * Renders the invite poster. Glide downloads the shareImg background asynchronously, and the
     * callback composes it with a QR code for link through ZXingUtils. The invitebean parameter is
     * read here only and is not copied into the static field.
     */
    public static void showInvitePostDialog(Activity context, String invitebean) {
        mActivityPost = context;
        if (mDialogPost == null) {
            mDialogPost = new Dialog(mActivityPost, R.style.ActionSheetDialogStyle);
            View view = LayoutInflater.from(mActivityPost).inflate(R.layout.share_invite_post, null);
            mDialogPost.setContentView(view);
            mDialogPost.setCanceledOnTouchOutside(true);
            mDialogPost.setOnCancelListener(dialog -> {
                if (dialog == mDialogPost) mDialogPost = null;
            });
            Window window = mDialogPost.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.gravity = Gravity.BOTTOM;
                window.setAttributes(params);
            }
            LinearLayout ll_in_post_wx = view.findViewById(R.id.ll_in_post_wx);
            LinearLayout ll_in_post_wxc = view.findViewById(R.id.ll_in_post_wxc);
            LinearLayout ll_in_post_save = view.findViewById(R.id.ll_in_post_save);
            ImageView ivInvitePost = view.findViewById(R.id.iv_invite_post);
            ImageView ivInviteClose = view.findViewById(R.id.iv_invite_close);

            ll_in_post_wx.setOnClickListener(mInviteListener);
            ll_in_post_wxc.setOnClickListener(mInviteListener);
            ll_in_post_save.setOnClickListener(mInviteListener);
            ivInviteClose.setOnClickListener(view1 -> {
                if (null != mDialogPost) {
                    mDialogPost.dismiss();
                    mDialogPost = null;
                }
            });
            //自己背景图
            String shareImg = "";
            //二维码需要用的连接 URL 用这个
            String QRCodeURL = "";
            // Keys are read in order, so if shareImg exists but link is missing, shareImg keeps
            // its parsed value and QRCodeURL keeps its initial one.
            try {
                JSONObject jsonObject = new JSONObject(invitebean);
                shareImg = jsonObject.getString("shareImg");
                QRCodeURL = jsonObject.getString("link");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // QRCodeURL is reassigned inside the try block, so the anonymous SimpleTarget cannot
            // capture it; this single-assignment copy is what the callback reads.
            String finalQRCodeURL = QRCodeURL;
            Glide.with(mActivityPost).asBitmap().load(shareImg).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    try {
                        // The result replaces newBmp, which the post dialog's share and save
                        // branches read. If drawPostBitmap throws IOException, newBmp keeps its
                        // earlier value and the image view stays unchanged.
                        newBmp = ZXingUtils.drawPostBitmap(context, resource, finalQRCodeURL);
                        ivInvitePost.setImageBitmap(newBmp);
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
        mDialogPost.show();
    }
    /**
     * Reuses the post layout but wires its own lambdas around bitmapPoster instead of
     * mInviteListener. imgStr is decoded only while the dialog is being built, so a reused dialog
     * keeps the first poster.
     */
    public static void showCommonPosterDialog(Activity context, String imgStr) {
        mActivityPoster = context;
        if (mDialogPoster == null) {
            mDialogPoster = new Dialog(mActivityPoster, R.style.ActionSheetDialogStyle);
            View view = LayoutInflater.from(mActivityPoster).inflate(R.layout.share_invite_post, null);
            mDialogPoster.setContentView(view);
            mDialogPoster.setCanceledOnTouchOutside(true);
            mDialogPoster.setOnCancelListener(dialog -> {
                if (dialog == mDialogPoster) mDialogPoster = null;
            });
            Window window = mDialogPoster.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.gravity = Gravity.BOTTOM;
                window.setAttributes(params);
            }
            LinearLayout ll_in_post_wx = view.findViewById(R.id.ll_in_post_wx);
            LinearLayout ll_in_post_wxc = view.findViewById(R.id.ll_in_post_wxc);
            LinearLayout ll_in_post_save = view.findViewById(R.id.ll_in_post_save);
            ImageView iv_invite_post = view.findViewById(R.id.iv_invite_post);
            ImageView iv_invite_close = view.findViewById(R.id.iv_invite_close);
            // imgStr is a data URI; the Base64 payload follows the comma
            String imgBasestr = imgStr.split(",")[1];
            // android.util.Base64 throws IllegalArgumentException on malformed input such as bad
            // padding, and that is not caught here.
            byte[] byteArray = Base64.decode(imgBasestr, Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not an image. The share actions
            // below would then receive a null bitmap, and save does nothing.
            bitmapPoster = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            Glide.with(mActivityPoster).load(bitmapPoster).into(iv_invite_post);
            // Each button dismisses the poster dialog and clears its field, so the next
            // showCommonPosterDialog call rebuilds the dialog and decodes its new imgStr.
            ll_in_post_wx.setOnClickListener(v -> {
                ToastUtil.showShort(mActivityPoster, "正在启动微信，等待跳转...");
                sharePost(SHARE_MEDIA.WEIXIN,bitmapPoster);
                if (null != mDialogPoster) {
                    mDialogPoster.dismiss();
                    mDialogPoster = null;
                }
            });
            ll_in_post_wxc.setOnClickListener(v -> {
                ToastUtil.showShort(mActivityPoster, "正在启动微信，等待跳转...");
                sharePost(SHARE_MEDIA.WEIXIN_CIRCLE,bitmapPoster);
                if (null != mDialogPoster) {
                    mDialogPoster.dismiss();
                    mDialogPoster = null;
                }
            });
            ll_in_post_save.setOnClickListener(v -> {
                if (bitmapPoster != null) {
                    saveImageToGallery(mActivityPoster, bitmapPoster);
                }
                if (null != mDialogPoster) {
                    mDialogPoster.dismiss();
                    mDialogPoster = null;
                }
            });
            iv_invite_close.setOnClickListener(v -> {
                if (null != mDialogPoster) {
                    mDialogPoster.dismiss();
                    mDialogPoster = null;
                }
            });

        }
        mDialogPoster.show();
    }

    /**
     * After this the next showCommonPosterDialog call inflates a new layout and decodes the imgStr
     * passed to that call.
     */
    public static void hidePosterDialog() {
        if (null != mDialogPoster) {
            mDialogPoster.dismiss();
            mDialogPoster = null;
        }
        if (null != mDialogPoster) {
            mDialogPoster.dismiss();
            mDialogPoster = null;
        }
    }

    /**
     * Dismisses and clears the share and invite sheets only; the post, poster and common dialogs
     * have their own dismiss paths.
     */
    public static void hideShareDialog() {
        if (null != mDialogShare) {
            mDialogShare.dismiss();
            mDialogShare = null;
        }
        if (null != mDialogInvite) {
            mDialogInvite.dismiss();
            mDialogInvite = null;
        }
    }

    /**
     * One callback is shared by every share in this class; only onError does visible work, using
     * mActivityShareCurrent for its toast.
     */
    private static UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.i("TAG", "onStart: KAISHI LE ");

        }

        /**  分享成功的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        /**
         * 分享失败的回调
         *
         * @param platform 平台类型
         * @param t        错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Java string concatenation turns a null message into the text "null" after the prefix
            // rather than throwing.
            Toast.makeText(mActivityShareCurrent, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        /**
         * 分享取消的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * Builds a link share from shareBean: the URL as target, the image URL wrapped in a scaled
     * UMImage thumbnail, and title and contents as text.
     */
    private static void share(SHARE_MEDIA shareMedia) {
        UMWeb web = new UMWeb(shareBean.getUrl());
        UMImage imagelocal = new UMImage(mActivityShare, shareBean.getImg());
        imagelocal.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
        web.setTitle(shareBean.getTitle());//标题
        web.setThumb(imagelocal);  //缩略图
        web.setDescription(shareBean.getContents());//描述
        // Recorded before share() so that an error callback arriving afterwards toasts on this
        // Activity.
        mActivityShareCurrent = mActivityShare;
        new ShareAction(mActivityShare).setPlatform(shareMedia)
                .setCallback(shareListener)//回调监听器
                .withMedia(web)
                .share();
    }

    /**
     * Parses invitebean on every call. A missing key stops parsing at that key; for example, with
     * no title key, link and logo keep their parsed values while title and desc keep their initial
     * ones.
     */
    private static void shareInvite(SHARE_MEDIA shareMedia) {
        String title = "", desc = "", logo = "", link = "";
        try {
            JSONObject jsonObject = new JSONObject(invitebean);
            link = jsonObject.getString("link");
            logo = jsonObject.getString("logo");
            title = jsonObject.getString("title");
            desc = jsonObject.getString("desc");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UMWeb web = new UMWeb(link);
        UMImage imagelocal = new UMImage(mActivityInvite, logo);
        imagelocal.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
        web.setTitle(title);//标题
        web.setThumb(imagelocal);  //缩略图
        web.setDescription(desc);//描述
        // Same ordering as in share(): the error toast target is set before the ShareAction
        // starts.
        mActivityShareCurrent = mActivityInvite;
        new ShareAction(mActivityInvite).setPlatform(shareMedia)
                .setCallback(shareListener)//回调监听器
                .withMedia(web)
                .share();
    }

    /**
     * 分享图片
     */
    private static void sharePost(SHARE_MEDIA shareMedia,Bitmap bitmap ) {
        // Chooses the Activity by reference identity. The post dialog passes newBmp and gets
        // mActivityPost; the poster dialog passes bitmapPoster and gets mActivityPoster. If both
        // bitmaps are null the comparison holds and mActivityPost is used.
        Activity activity = bitmap == newBmp ? mActivityPost : mActivityPoster;
        mActivityShareCurrent = activity;
        UMImage image=new UMImage(activity, bitmap);
        // The same bitmap serves as both the shared image and its thumbnail.
        image.setThumb(new UMImage(activity, bitmap));
        new ShareAction(activity).withMedia(image)
                .setPlatform(shareMedia)
                .setCallback(shareListener)
                .share();

    }

    /**
     * 保存图片到本地并更新相册
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "valbevan";
        // The folder sits directly under the external storage root and is created only when it
        // does not yet exist.
        File appDir = new File(path);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // A time value of 123 milliseconds gives poster_123.jpg, so two saves within the same
        // millisecond would target the same file.
        String fileName = String.format("poster_%s.jpg", System.currentTimeMillis());
        File file = new File(appDir, fileName);
        boolean b = false;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // compress reports whether the JPEG, at quality 60, was written. b decides the toast
            // and the return value, but the gallery insert and scan below run either way.
            b = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();
            // 其次把文件插入到系统图库
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
            // Beyond the MediaStore insert above, this broadcast asks the media scanner to index
            // the file at its own path.
            Uri uri = Uri.fromFile(file);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            if (b) {
                ToastUtil.showShort(context,  "已保存到相册");
                return true;
            } else {
                ToastUtil.showShort(context,"保存失败");
                return false;
            }
        } catch (IOException e) {
            // Any IOException from opening, writing, flushing or closing the stream, or from the
            // gallery insert, lands here and reports failure with a toast and false.
            ToastUtil.showShort(context,"保存失败");
            e.printStackTrace();
            return false;
        }

    }

}
