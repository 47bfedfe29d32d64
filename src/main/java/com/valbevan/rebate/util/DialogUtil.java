/*
 * Static helpers that build and show this app's dialogs: a two-button tip dialog, plus share,
 * invite and poster sheets that sit at the bottom of the screen. Each show method stores its
 * activity and data bean in static fields and then builds the dialog, so the shared click
 * listeners can read those fields later. Those listeners route each button to share, shareInvite
 * or sharePost, which send content through Umeng's ShareAction and report to one shared callback.
 * The poster bitmap arrives later from a Glide callback into newBmp, which the poster share and
 * save buttons read. A show method must therefore run before its listener fires, or the fields it
 * reads are still null.
 */
package com.valbevan.rebate.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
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
import com.valbevan.rebate.javabean.index.UserShareAppBean;
import com.pelnelix.myutils.base.ToastUtil;
import com.pelnelix.view.BaseCompositeView;
import com.pelnelix.view.TopImageBottomText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DialogUtil {
    /**
     * Each dialog field holds the last dialog its show method built, and its hide path dismisses
     * it and sets it back to null. The next show call sees null and builds fresh views.
     */
    private static  Dialog mDialogCommon;
    private static  Dialog mDialogShare;
    private static  Dialog mDialogInvite;
    private static  Dialog mDialogPost;
    /**
     * shareBean and mActivityShare are set by showShareDialog and read only later, at click time,
     * by mShareListener and share().
     */
    private static GetAppShareContentBean.ResultBean shareBean;
    private static Activity mActivityShare;

    /**
     * A new Dialog is built on every call and replaces mDialogCommon without dismissing the
     * earlier one, so hideCommonDialog can close only the newest. The buttons get the caller's
     * listeners as they are, so the dialog closes only if those listeners close it, for example by
     * calling hideCommonDialog.
     */
    public static void showCommonDialog(final Context context, String content, final NoDoubleClickListener entrance, final NoDoubleClickListener exitReserve) {
        mDialogCommon = new Dialog(context, R.style.ViewDialog);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_common_tip, null, false);
        TextView tvDialogInstructions = v.findViewById(R.id.tv_dialog_instructions);
        TextView tvDialogCancel = v.findViewById(R.id.tv_dialog_cancel);
        TextView tvDialogSure = v.findViewById(R.id.tv_dialog_sure);
        tvDialogInstructions.setText(content);

        tvDialogCancel.setOnClickListener(exitReserve);
        tvDialogSure.setOnClickListener(entrance);
        mDialogCommon.setContentView(v);
        mDialogCommon.show();
    }

    /**
     * Setting the field to null after dismiss makes a second call do nothing.
     */
    public static void hideCommonDialog() {
        if (mDialogCommon != null) {
            mDialogCommon.dismiss();
            mDialogCommon = null;
        }
    }

    /**
     * The activity and bean are replaced on every call, and mShareListener and share() read them
     * at click time. The dialog itself is built only while mDialogShare is null or not showing, so
     * a second call while it is still showing reuses the views made for the first activity.
     */
    public static void showShareDialog(Activity activity, GetAppShareContentBean.ResultBean resultBean) {
        mActivityShare = activity;
        shareBean = resultBean;
        if (mDialogShare == null || !mDialogShare.isShowing()) {
            mDialogShare = new Dialog(mActivityShare, R.style.ActionSheetDialogStyle);
            //填充对话框的布局
            View inflate = LayoutInflater.from(mActivityShare).inflate(R.layout.share_layout, null);
            //初始化控件
            TopImageBottomText tib_weixin = (TopImageBottomText) inflate.findViewById(R.id.share_weixin);
            TopImageBottomText tib_weixin_pengyouquan = (TopImageBottomText) inflate.findViewById(R.id.share_weixin_frend);
            TopImageBottomText tib_wwwqq = (TopImageBottomText) inflate.findViewById(R.id.share_qq);
            TopImageBottomText tib_qq_space = (TopImageBottomText) inflate.findViewById(R.id.share_qq_space);
            TopImageBottomText tib_copylink = inflate.findViewById(R.id.share_link_share);
            tib_weixin.setOnClickListener(mShareListener);
            tib_weixin_pengyouquan.setOnClickListener(mShareListener);
            tib_wwwqq.setOnClickListener(mShareListener);
            tib_qq_space.setOnClickListener(mShareListener);
            tib_copylink.setOnClickListener(mShareListener);

            // Cancel goes through hideShareDialog, so the field is cleared and the next
            // showShareDialog builds new views.
            inflate.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //隐藏
                    hideShareDialog();
                }
            });
            //将布局设置给Dialog
            mDialogShare.setContentView(inflate);
            mDialogShare.setCanceledOnTouchOutside(true);

            // Zero decor padding with MATCH_PARENT width, WRAP_CONTENT height and BOTTOM gravity
            // makes the sheet span the screen edge to edge along the bottom. If getAttributes
            // returns null, the sizing is skipped and the style's defaults apply.
            Window dialogWindow = mDialogShare.getWindow();
            dialogWindow.getDecorView().setPadding(0,0,0,0);
            //获得窗体的属性
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (lp != null) {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.BOTTOM;
                dialogWindow.setAttributes(lp);
            }
        }
        // show() runs whether the dialog was just built or was already showing and is being
        // reused.
        mDialogShare.show();
    }

    private static UserShareAppBean invitebean;
    private static Activity mActivityInvite;

    /**
     * This follows the same caching rule as showShareDialog: invitebean and mActivityInvite are
     * always replaced, and the views are built only when mDialogInvite is null or not showing.
     */
    public static void showInviteDialog(Activity activity, UserShareAppBean appbean) {
        mActivityInvite = activity;
        invitebean = appbean;
        if (mDialogInvite == null || !mDialogInvite.isShowing()) {
            mDialogInvite = new Dialog(mActivityInvite, R.style.ActionSheetDialogStyle);
            //填充对话框的布局
            View inflate = LayoutInflater.from(mActivityInvite).inflate(R.layout.share_invite, null);
            mDialogInvite.setContentView(inflate);
            mDialogInvite.setCanceledOnTouchOutside(true);

            Window dialogWindow = mDialogInvite.getWindow();
            dialogWindow.getDecorView().setPadding(0,0,0,0);
            //获得窗体的属性
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (lp != null) {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.BOTTOM;
                dialogWindow.setAttributes(lp);
            }

            LinearLayout mLlInviteWx = inflate.findViewById(R.id.ll_invite_wx);
            LinearLayout mLlInviteWxC = inflate.findViewById(R.id.ll_invite_wxc);
            LinearLayout mLlInviteQq = inflate.findViewById(R.id.ll_invite_qq);
            LinearLayout mLlInvitePost = inflate.findViewById(R.id.ll_invite_post);
            TextView mTvInviteClose = inflate.findViewById(R.id.tv_invite_close);
            ImageView imageViewBg = inflate.findViewById(R.id.iv_invite_topimg);

            mLlInviteWx.setOnClickListener(mInviteListener);
            mLlInviteWxC.setOnClickListener(mInviteListener);
            mLlInviteQq.setOnClickListener(mInviteListener);
            mLlInvitePost.setOnClickListener(mInviteListener);
            // hideShareDialog closes the invite sheet as well, because it dismisses both
            // mDialogShare and mDialogInvite.
            mTvInviteClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideShareDialog();
                }
            });
            // The header image comes from the appbean argument of the call that built the views,
            // not from invitebean at click time.
            Glide.with(mActivityInvite).load(appbean.getUpImg()).into(imageViewBg);
        }
        mDialogInvite.show();
    }

    private static UserShareAppBean postbean;
    /**
     * mActivityPost is the context for the poster toasts, for sharePost and for the toasts inside
     * saveImageToGallery.
     */
    private static Activity mActivityPost;
    /**
     * One listener serves the invite sheet and the poster sheet, dispatching on the clicked view's
     * id. After any case, hideShareDialog closes the share and invite sheets. So choosing the
     * poster opens the poster dialog and closes the invite sheet beneath it. hideShareDialog never
     * touches mDialogPost, so each poster case dismisses and clears mDialogPost itself.
     */
    private static View.OnClickListener mInviteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_invite_wx://微信
                    shareInvite(SHARE_MEDIA.WEIXIN);
                    ToastUtil.showShort(mActivityInvite, "正在启动微信，等待跳转...");
                    break;
                case R.id.ll_invite_wxc://朋友圈
                    shareInvite(SHARE_MEDIA.WEIXIN_CIRCLE);
                    ToastUtil.showShort(mActivityInvite, "正在启动微信，等待跳转...");
                    break;
                case R.id.ll_invite_qq://qq
                    shareInvite(SHARE_MEDIA.QQ);
                    ToastUtil.showShort(mActivityInvite, "正在启动QQ，等待跳转...");
                    break;
                case R.id.ll_invite_post://海报
                    // Passes invitebean, the bean from the latest showInviteDialog, so the poster
                    // matches the invite sheet that was clicked.
                    showInvitePostDialog(mActivityInvite, invitebean);
                    break;
                case R.id.ll_in_post_wx://微信
                    ToastUtil.showShort(mActivityPost, "正在启动微信，等待跳转...");
                    sharePost(SHARE_MEDIA.WEIXIN);
                    if (mDialogPost != null) {
                        mDialogPost.dismiss();
                        mDialogPost = null;
                    }
                    break;
                case R.id.ll_in_post_wxc://朋友圈
                    sharePost(SHARE_MEDIA.WEIXIN_CIRCLE);
                    ToastUtil.showShort(mActivityPost, "正在启动微信，等待跳转...");
                    if (mDialogPost != null) {
                        mDialogPost.dismiss();
                        mDialogPost = null;
                    }
                    break;
                // Saving runs only once a poster bitmap exists. newBmp is not cleared when a new
                // poster dialog is built, so until the new image arrives it still holds the
                // previous one.
                case R.id.ll_in_post_save://保存到相册
                    if (newBmp != null) {
                        saveImageToGallery(mActivityPost, newBmp);
                    }
                    if (mDialogPost != null) {
                        mDialogPost.dismiss();
                        mDialogPost = null;
                    }
                    break;
                default:
                    break;
            }
            hideShareDialog();
        }
    };

    /**
     * newBmp is written only in the poster load's onResourceReady, and read by sharePost and the
     * save case.
     */
    private static Bitmap newBmp;

    /**
     * Like the other sheets, this one is built only when mDialogPost is null or not showing. The
     * poster image is fetched once per build, using the appbean from that call.
     */
    public static void showInvitePostDialog(Activity activity, UserShareAppBean appbean) {
        mActivityPost = activity;
        postbean = appbean;
        if (mDialogPost == null || !mDialogPost.isShowing()) {

            mDialogPost = new Dialog(mActivityPost, R.style.ActionSheetDialogStyle);
            //填充对话框的布局
            View inflate = LayoutInflater.from(mActivityPost).inflate(R.layout.share_invite_post, null);
            mDialogPost.setContentView(inflate);
            mDialogPost.setCanceledOnTouchOutside(true);

            Window dialogWindow = mDialogPost.getWindow();
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            //获得窗体的属性
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (lp != null) {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.BOTTOM;
                dialogWindow.setAttributes(lp);
            }
            LinearLayout mLlInviteWx = inflate.findViewById(R.id.ll_in_post_wx);
            LinearLayout mLlInviteWxC = inflate.findViewById(R.id.ll_in_post_wxc);
            LinearLayout mLlInviteSave = inflate.findViewById(R.id.ll_in_post_save);
            mLlInviteWx.setOnClickListener(mInviteListener);
            mLlInviteWxC.setOnClickListener(mInviteListener);
            mLlInviteSave.setOnClickListener(mInviteListener);

            ImageView imageView = inflate.findViewById(R.id.iv_invite_post);
            ImageView imageViewClose = inflate.findViewById(R.id.iv_invite_close);
            // This closes only the poster dialog and leaves the share and invite fields as they
            // are.
            imageViewClose.setOnClickListener(v1 -> {
                if (mDialogPost != null) {
                    mDialogPost.dismiss();
                    mDialogPost = null;
                }
            });

            Log.e("getShareImg", appbean.getShareImg());
            // The load is asynchronous, so newBmp and the ImageView are filled after show() has
            // already run. The callback uses the activity and appbean parameters captured from
            // this call, not the static fields, so a later call cannot change which bean this load
            // uses.
            Glide.with(mActivityPost).asBitmap().load(appbean.getShareImg()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    // Only the superclass is called, so a failed download leaves both imageView
                    // and newBmp as they were.
                    super.onLoadFailed(errorDrawable);
                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    try {
                        // The downloaded bitmap and appbean.getLink() go to
                        // ZXingUtils.drawPostBitmap, and the result becomes both the shared and
                        // the shown poster. If it throws IOException, the assignment is skipped
                        // and nothing is displayed.
                        newBmp = ZXingUtils.drawPostBitmap(activity, resource, appbean.getLink());
                        imageView.setImageBitmap(newBmp);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        mDialogPost.show();
    }

    /**
     * This closes only the share and invite sheets; the common and poster dialogs have their own
     * dismiss paths. Each field is nulled so the next show call rebuilds its views.
     */
    public static void hideShareDialog() {
        if (mDialogShare != null) {
            mDialogShare.dismiss();
            mDialogShare = null;
        }
        if (mDialogInvite != null) {
            mDialogInvite.dismiss();
            mDialogInvite = null;
        }
    }


    /**
     * Every button closes the sheets afterwards through hideShareDialog. The copy-link case writes
     * shareBean.getUrl() to the clipboard instead of opening a share.
     */
    private static BaseCompositeView.OnClickListener mShareListener = new BaseCompositeView.OnClickListener() {
        @Override
        public void OnClick(BaseCompositeView view) {
            switch (view.getId()) {
                case R.id.share_link_share://复制链接
                    ClipboardManager cm = (ClipboardManager) mActivityShare.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(shareBean.getUrl());
                    ToastUtil.showShort(mActivityShare, "分享链接已复制");
                    break;
                case R.id.share_qq://qq分享
                    share(SHARE_MEDIA.QQ);
                    ToastUtil.showShort(mActivityShare, "正在启动QQ，等待跳转...");
                    break;
                case R.id.share_qq_space://qq空间
                    share(SHARE_MEDIA.QZONE);
                    ToastUtil.showShort(mActivityShare, "正在启动QQ，等待跳转...");
                    break;
                case R.id.share_weixin://微信分享
                    share(SHARE_MEDIA.WEIXIN);
                    ToastUtil.showShort(mActivityShare, "正在启动微信，等待跳转...");
                    break;
                case R.id.share_weixin_frend://微信朋友圈
                    share(SHARE_MEDIA.WEIXIN_CIRCLE);
                    ToastUtil.showShort(mActivityShare, "正在启动微信，等待跳转...");
                    break;
                default:
                    break;
            }
            hideShareDialog();
        }
    };

    /**
     * Builds a web card from shareBean: the URL, title and description, plus a thumbnail loaded
     * from shareBean.getImg() with SCALE compression. It sends the card to the given platform from
     * mActivityShare, so showShareDialog must have set both fields first.
     */
    private static void share(SHARE_MEDIA platform) {

        //点击分享内容跳转到网页路径
        UMWeb web = new UMWeb(shareBean.getUrl());
        UMImage image = new UMImage(mActivityShare, shareBean.getImg());
        image.compressStyle = UMImage.CompressStyle.SCALE;
        web.setTitle(shareBean.getTitle());//标题
        web.setThumb(image);
        web.setDescription(shareBean.getContents());//描述

        //分享
        new ShareAction(mActivityShare)
                .setPlatform(platform)//传入平台
                .setCallback(shareListener)//设置分享监听
                .withMedia(web)
                .share();
    }

    /**
     * Same card as share(), built from invitebean's link, logo, title and description and sent
     * from mActivityInvite.
     */
    private static void shareInvite(SHARE_MEDIA platform) {

        //点击分享内容跳转到网页路径
        UMWeb web = new UMWeb(invitebean.getLink());
        UMImage image = new UMImage(mActivityInvite, invitebean.getLogo());
        image.compressStyle = UMImage.CompressStyle.SCALE;
        web.setTitle(invitebean.getTitle());//标题
        web.setThumb(image);
        web.setDescription(invitebean.getDesc());//描述

        //分享
        new ShareAction(mActivityInvite)
                .setPlatform(platform)//传入平台
                .setCallback(shareListener)//设置分享监听
                .withMedia(web)
                .share();
    }

    /**
     * Shares the poster bitmap itself as an image, with no link, and uses the same bitmap as its
     * thumbnail.
     */
    private static void sharePost(SHARE_MEDIA platform) {
        UMImage image = new UMImage(mActivityPost, newBmp);
        image.setThumb(new UMImage(mActivityPost, newBmp));

        //分享
        new ShareAction(mActivityPost)
                .setPlatform(platform)//传入平台
                .withMedia(image)
                .setCallback(shareListener)//设置分享监听
                .share();
    }

    /**
     * All three share paths use this one callback. The error toast uses mActivityShare, or the
     * invite or poster activity when no share sheet has been opened.
     */
    private static UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.i("TAG", "onStart: KAISHI LE ");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The first non-null activity wins, checked in the order share, invite, poster.
            Context context = mActivityShare != null ? mActivityShare
                    : (mActivityInvite != null ? mActivityInvite : mActivityPost);
            Toast.makeText(context, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * Writes the bitmap as a JPEG under a folder in the external storage root, then registers it
     * with MediaStore and sends a media scan broadcast for the file. The return value is true only
     * when compress succeeded. Toasts go to mActivityPost, not to the context argument.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        String s = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "valbevan";
        File appDir = new File(s);
        if (!appDir.exists()) {
            // mkdir creates only this one folder level, and its result is not checked; a failure
            // shows up later as an IOException when the stream opens.
            appDir.mkdir();
        }
        // The name is poster_ followed by the current epoch milliseconds, so two saves within the
        // same millisecond would pick the same name.
        String fileName = String.format("poster_%s.jpg", System.currentTimeMillis());

        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG quality 60. The boolean is kept and acted on only after the stream is closed
            // and both gallery steps have run, so those steps also run when compress returned
            // false.
            boolean compress = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);

            fos.flush();
            fos.close();
            //通知系统相册更新
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
            Uri uri = Uri.fromFile(file);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            if (compress) {
                ToastUtil.showShort(mActivityPost, "已保存到相册");
                return true;
            } else {
                ToastUtil.showShort(mActivityPost, "保存失败");
                return false;
            }
        } catch (IOException e) {
            ToastUtil.showShort(mActivityPost, "保存失败");
            e.printStackTrace();
        }

        return false;
    }
}
