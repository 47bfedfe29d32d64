/*
 * Gets one picture from the camera or the gallery and hands it to a listener as a file in the
 * cache directory. selectFrom starts the other app, and the host Activity must then pass its
 * onActivityResult calls here, where deliver copies the result. For the camera, a MediaStore entry
 * is created up front as the output target. Its Uri is kept both in a field and in private
 * preferences, and the entry is deleted once the result is handled.
 */
package com.valbevan.rebate.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照或从相册选图。selectFrom(FROM_CAMERA) 拍照，selectFrom(FROM_ALBUM) 从相册选取；
 * 宿主 Activity 把 onActivityResult 交给本类，选到的图片复制到缓存目录后通过 OnSelectPicListener 回调。
 */
public class PictureHelper {

    /**
     * These values serve both as selectFrom's argument and as the request code, so the host must
     * forward results that carry these same codes.
     */
    public static final int FROM_CAMERA = 4096;
    public static final int FROM_ALBUM = 4097;
    /**
     * The file name is fixed, so each delivered picture overwrites the previous copy; a listener
     * that needs a copy later must use or move it before the next pick.
     */
    private static final String PICTURE_NAME = "picture_helper.jpg";
    private static final String PREFS_NAME = "picture_helper";
    private static final String KEY_CAMERA_URI = "camera_uri";

    private Activity mActivity;
    private OnSelectPicListener mListener;
    /** 拍照时照片的写入位置(MediaStore 中的临时条目) */
    private Uri mCameraUri;

    public interface OnSelectPicListener {
        /**
         * @param path     选到的图片在缓存目录中的路径
         * @param selected true when a picture was taken or picked and copied to path
         */
        void onSelectPicture(String path, boolean selected);
    }

    public PictureHelper(Activity activity) {
        mActivity = activity;
    }

    public void setOnSelectPicListener(OnSelectPicListener listener) {
        mListener = listener;
    }

    public void selectFrom(int requestCode) {
        if (requestCode == FROM_CAMERA) {
            // 照片写入 MediaStore 的 content:// 地址，不需要 FileProvider
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            mCameraUri = mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // The field is lost if this helper is recreated while the camera app runs, so the Uri
            // is also saved where onActivityResult can read it back. A failed insert stores null.
            cameraPrefs().edit().putString(KEY_CAMERA_URI, mCameraUri == null ? null : mCameraUri.toString()).apply();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
            mActivity.startActivityForResult(intent, FROM_CAMERA);
        } else if (requestCode == FROM_ALBUM) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            mActivity.startActivityForResult(intent, FROM_ALBUM);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FROM_CAMERA) {
            ContentResolver resolver = mActivity.getContentResolver();
            if (mCameraUri == null) {
                // Restores the Uri saved by selectFrom when this is a new helper instance.
                String saved = cameraPrefs().getString(KEY_CAMERA_URI, null);
                mCameraUri = saved == null ? null : Uri.parse(saved);
            }
            if (mCameraUri == null) {
                // Without a target Uri there is nothing to read or delete, and the listener is not
                // called.
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                deliver(mCameraUri);
            }
            // The temporary entry is removed after both success and cancel, and only after deliver
            // has copied it, so no MediaStore entry remains.
            resolver.delete(mCameraUri, null, null);
            mCameraUri = null;
            cameraPrefs().edit().remove(KEY_CAMERA_URI).apply();
        } else if (requestCode == FROM_ALBUM && resultCode == Activity.RESULT_OK && data != null) {
            deliver(data.getData());
        }
    }

    private SharedPreferences cameraPrefs() {
        return mActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** 复制到缓存目录并回调；读不到图片时回调 selected=false */
    private void deliver(Uri uri) {
        File file = new File(mActivity.getCacheDir(), PICTURE_NAME);
        try {
            InputStream in = mActivity.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.close();
            // mListener must be set before any result arrives. The path is passed even on failure,
            // when the file may be partial or left over from a previous pick.
            mListener.onSelectPicture(file.getAbsolutePath(), true);
        } catch (IOException e) {
            e.printStackTrace();
            mListener.onSelectPicture(file.getAbsolutePath(), false);
        }
    }
}
