/*
 * Shows a poster bitmap in a dialog that a touch outside cannot close, with buttons that either
 * share the bitmap through the Umeng share library or save it to the device gallery. The
 * constructor inflates the layout, shows the bitmap, and registers the dialog as click listener
 * for the four share buttons. OnClick then sends each button either to share with a platform
 * constant or to saveImageToGallery. Every path uses the bitmap and host activity fixed at
 * construction for the image, toasts and content resolver. saveFile and the static savePNG_After
 * are separate writers that take their bitmap and path as arguments.
 */
package com.valbevan.rebate.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.valbevan.rebate.R;
import com.pelnelix.myutils.base.ToastUtil;
import com.pelnelix.view.BaseCompositeView;
import com.pelnelix.view.TopImageBottomText;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 描述： 分享二维码
 */

public class PosterDialog extends Dialog implements BaseCompositeView.OnClickListener {

    /**
     * Composite buttons whose clicks arrive through OnClick rather than a plain View listener.
     */
    private TopImageBottomText share_weixin, share_weixin_frend
            , share_qq, share_save;
    private ImageView ivClose, ivPoster;
    /**
     * The one bitmap that is displayed, shared and saved; it is fixed at construction and never
     * replaced.
     */
    private Bitmap mBitmap;
    private Activity activity;
    private int position;
    private int type;

    public PosterDialog(Activity activity, Bitmap mBitmap, int position, int type) {
        super(activity, R.style.ViewDialog);
        this.activity = activity;
        this.mBitmap = mBitmap;
        this.position = position;
        this.type = type;
        // The layout must be set before the findViewById calls below, or they find no views.
        setContentView(R.layout.dialog_poster);
        setCanceledOnTouchOutside(false);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivPoster = (ImageView) findViewById(R.id.iv_poster);
        share_weixin = (TopImageBottomText) findViewById(R.id.share_weixin);
        share_weixin_frend = (TopImageBottomText) findViewById(R.id.share_weixin_frend);
        share_qq = (TopImageBottomText) findViewById(R.id.share_qq);
        share_save = (TopImageBottomText) findViewById(R.id.share_save);
        ivPoster.setImageBitmap(mBitmap);

        share_weixin.setOnClickListener(this);
        share_weixin_frend.setOnClickListener(this);
        share_qq.setOnClickListener(this);
        share_save.setOnClickListener(this);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PosterDialog.this.dismiss();

            }
        });

    }

    /**
     * 保存图片到文件夹
     *
     * @param bmp
     * @param fileName
     * @param savePath
     * @throws IOException
     */
    public void saveFile(Bitmap bmp, String fileName, String savePath) throws IOException {
        // savePath is appended directly to the storage root, so it needs a leading separator; for
        // example "/pics" gives "<root>/pics".
        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath() + savePath;
        File file = new File(absolutePath);
        if (!file.exists()) {
            // mkdirs also creates any missing parent directories.
            file.mkdirs();
        }
        File imageFile = new File(absolutePath, fileName);
        if (!imageFile.exists()) {
            imageFile.createNewFile();
        }
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imageFile));
        // PNG is lossless, so the quality value 80 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 80, bos);
        bos.flush();
        bos.close();
        // After writing the file, the image is inserted into the media store and a scanner
        // broadcast is sent so the gallery can show it.
        MediaStore.Images.Media.insertImage(activity.getContentResolver(), imageFile.getAbsolutePath(), fileName, null);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(imageFile);
        intent.setData(uri);
        activity.sendBroadcast(intent);
        ToastUtil.showShort(activity, "已保存到相册");
    }

    // 保存图片到相册
    public boolean saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        String dirs = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "linglingvip";
        // The folder sits directly under the external storage root, so mkdir only needs to create
        // this one level.
        File appDir = new File(dirs);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Naming each file after the current millisecond time keeps repeated saves from
        // overwriting each other.
        String fileName = String.format("poster_%s.jpg", System.currentTimeMillis());
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // isSuccess holds the compress result and becomes the return value; the stream is
            // flushed and closed whether or not it is true.
            boolean isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();

            // 把文件插入到系统图库
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);

            // 通知图库更新
            Uri uri = Uri.fromFile(file);
            // The media store insert and scanner broadcast run even when compress returned false.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            // Toasts use the activity field, not the context argument.
            if (isSuccess){
                ToastUtil.showShort(activity, "已保存到相册");
            } else {
                ToastUtil.showShort(activity, "保存失败");
            }
            return isSuccess;
        } catch (IOException e) {
            // An I/O failure shows the failure toast and falls through to return false.
            ToastUtil.showShort(activity, "保存失败");
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public void OnClick(BaseCompositeView view) {
        // Ids are compared against the layout's button ids, and each share button passes a
        // different platform constant.
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.share_weixin:
                ToastUtil.showShort(activity, "正在启动微信，等待跳转...");
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_weixin_frend:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                ToastUtil.showShort(activity, "正在启动微信，等待跳转...");
                break;
            case R.id.share_qq:
                share(SHARE_MEDIA.QQ);
                ToastUtil.showShort(activity, "正在启动QQ，等待跳转...");
                break;
            case R.id.share_save:
                // The boolean result is discarded, because the method already reports success or
                // failure with its own toast.
                saveImageToGallery(activity, mBitmap);
                break;
        }
    }

    /**
     * 分享海报图片
     */
    private void share(SHARE_MEDIA mPlatform) {
        /**通过bitmap获取*/
        UMImage image = new UMImage(activity, mBitmap);
        // The same bitmap serves as both the shared image and its thumbnail.
        image.setThumb(new UMImage(activity, mBitmap));
        // The result of the share is reported asynchronously through shareListener, not returned
        // here.
        new ShareAction(activity).setPlatform(mPlatform)
                .withMedia(image)
                .setCallback(shareListener).share();
    }

    /**
     * A field initializer creates this listener before the constructor body runs, so it already
     * exists when share is first called.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.i("TAG", "onStart: KAISHI LE ");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // A failed share shows a long toast with the failure text followed by the throwable's
            // message.
            Toast.makeText(activity, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * 保存图片，生成新的图片路径
     *
     * @param bitmap 需要保存的图片
     * @param path   图片保存路径
     */
    public static void savePNG_After(Bitmap bitmap, String path) {
        File file = new File(path);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // The stream is flushed and closed only when compress returns true, and exceptions are
            // printed rather than thrown to the caller.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                out.flush();
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
