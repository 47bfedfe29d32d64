/*
 * Shows the user's profile (name, avatar, nickname, birthday) and lets each editable part be
 * changed. onCreate builds the views, shows a progress dialog, loads the profile over HTTP and
 * wires the click listeners. Nickname and birthday edits run in dialogs that are given mHandler
 * and report back through it; a success reloads the profile. An avatar change goes through a
 * camera permission check, the picture dialog, PictureHelper's selection, a square UCrop crop
 * started with request code 10, shrinking the file below 300 KB, Base64 encoding and a POST
 * upload. The field pd is shared: showProgress replaces it and the network callbacks dismiss it.
 */
package com.valbevan.rebate.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.myutils.base.ToastUtil;
import com.pelnelix.view.BaseCompositeView;
import com.pelnelix.view.ImageTitleBar;
import com.pelnelix.view.TwoTextImage;
import com.yalantis.ucrop.UCrop;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.UserInfoModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.ImageTools;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.PictureHelper;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.CircleImageView;
import com.valbevan.rebate.view.UserBirthdayDialog;
import com.valbevan.rebate.view.UserImgDialog;
import com.valbevan.rebate.view.UserNicknameDialog;
import com.valbevan.rebate.view.ViewProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import okhttp3.Call;
import okhttp3.Response;

import org.kobjects.base64.Base64;

public class UserInfoActivity extends BaseStatusBarActivity implements PictureHelper.OnSelectPicListener {

    private ImageTitleBar mTitle;
    private RelativeLayout mRlSetImage;
    private ViewProgressDialog pd;
    private TextView mTvUserName;
    private CircleImageView mIvUserImg;
    private TwoTextImage mTtiNickName;
    private TwoTextImage mTtiBirhtday;
    private PictureHelper mPictureHelper = null;

    /**
     * Runs on the main thread and receives what the dialogs send. msg.what picks the action: 1
     * opens the camera and 5 opens the album through PictureHelper. 2 matches the value the
     * nickname dialog is built with and 3 the birthday dialog's; both carry an int code in
     * msg.obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 选择图片
                case 1:
                    mPictureHelper.selectFrom(PictureHelper.FROM_CAMERA);
                    break;
                case 5:
                    mPictureHelper.selectFrom(PictureHelper.FROM_ALBUM);
                    break;
                case 2:
                    int result = (int) msg.obj;
                    // The dialogs send 200 for success and 500 otherwise. The other listed codes
                    // each map to one nickname error. Any unlisted code shows no message.
                    if (result == 200) {
                        ToastUtil.showShort(UserInfoActivity.this, "修改成功");
                        // Reloads the profile so the page shows the new value.
                        initData();
                    } else if (result == 10142) {
                        ToastUtil.showShort(UserInfoActivity.this, "昵称不合要求");
                    } else if (result == 10143) {
                        ToastUtil.showShort(UserInfoActivity.this, "修改失败");
                    } else if (result == 10144) {
                        ToastUtil.showShort(UserInfoActivity.this, "昵称已存在");
                    } else if (result == 10145) {
                        ToastUtil.showShort(UserInfoActivity.this, "新昵称不能为空");
                    }
                    break;
                case 3:

                    int result1 = (int) msg.obj;
                    if (result1 == 200) {
                        ToastUtil.showShort(UserInfoActivity.this, "修改成功");
                        initData();
                    } else {
                        // For the birthday, every code other than 200 gets the same failure toast.
                        ToastUtil.showShort(UserInfoActivity.this, "修改失败");
                    }
                    break;

            }

        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        // Shown before the first load. initData's callback dismisses it once the profile answer
        // arrives or the request fails.
        showProgress(R.string.progressdialog_loading, false);
        initData();
        setListener();
    }

    private void initView() {
        setContentView(R.layout.activity_user_info);
        mTvUserName = (TextView) findViewById(R.id.center_text);
        mTitle = (ImageTitleBar) findViewById(R.id.my_user_info_title);
        mIvUserImg = (CircleImageView) findViewById(R.id.civ_user_img);
        mRlSetImage = (RelativeLayout) findViewById(R.id.rl_set_image);
        mTtiNickName = (TwoTextImage) findViewById(R.id.tti_nickname);
        mTtiBirhtday = (TwoTextImage) findViewById(R.id.tti_birthday);
        //设置图片
        mPictureHelper = new PictureHelper(this);
        mPictureHelper.setOnSelectPicListener(this);

    }

    /**
     * Fetches the profile and fills the views. Only a body whose code is 10200 and whose result
     * list is non-empty updates the UI, using the first entry. The progress dialog is dismissed in
     * both cases. The request is tagged with this activity, so OkGo can cancel it by that tag.
     */
    private void initData() {
        OkGo.get(WebApi.USER_INFO_GET_DETAIL)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        if (WebApiUtils.getCode(s) == 10200) {
                            LzyResponse<UserInfoModel> userInfoModelLzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<UserInfoModel>>() {
                            }.getType());
                            if (userInfoModelLzyResponse.result.size() > 0) {
                                UserInfoModel userInfoModel = userInfoModelLzyResponse.result.get(0);
                                mTvUserName.setText(userInfoModel.getUsername());
                                // WebApiUtils.getUserImg() supplies the display options used while
                                // the avatar URL loads.
                                ImageLoader.getInstance().displayImage(userInfoModel.getHeadimg(), mIvUserImg, WebApiUtils.getUserImg(), null, null);
                                mTtiNickName.setCenterText(userInfoModel.getNickname());
                                // The birthday text changes only when birth is longer than 10
                                // characters. Example: 'yyyy-MM-ddThh:mm' is cut to 'yyyy-MM-dd'.
                                // The first dash becomes 年, the next becomes 月, and 日 is appended,
                                // giving 'yyyy年MM月dd日'. A shorter or empty value leaves the old
                                // text in place.
                                if (userInfoModel.getBirth() != null && !"".equals(userInfoModel.getBirth()) && userInfoModel.getBirth().length() > 10) {
                                    String birth = userInfoModel.getBirth().substring(0, 10);
                                    birth = birth.replaceFirst("-", "年");
                                    birth = birth.replaceFirst("-", "月") + "日";
                                    mTtiBirhtday.setCenterText(birth);
                                }

                            }
                        }
                        if (pd != null) {
                            pd.dismiss();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (pd != null) {
                            pd.dismiss();
                        }
                        LogUtils.e(e.toString());
                    }
                });
    }

    /**
     * Cancels any dialog still held in pd before creating the new one, so pd always refers to the
     * latest dialog.
     */
    public void showProgress(int resID, boolean canBack) {
        if (pd != null) {
            pd.cancel(); // 关闭掉其他progress
        }
        pd = new ViewProgressDialog(this, getResources().getString(resID));
        pd.show();
    }

    private void setListener() {

        mTitle.setOnLeftClickListener(new ImageTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                UserInfoActivity.this.finish();
            }
        });

        // On API 23 and above, CAMERA is a runtime permission. If it is already granted the
        // picture dialog opens; if not, it is requested with code 113 and
        // onRequestPermissionsResult continues. Below 23 the dialog opens directly, because
        // permissions are granted at install time.
        mRlSetImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= 23) {
                    int hasWriteContactsPermission = ContextCompat.checkSelfPermission(UserInfoActivity.this,
                            Manifest.permission.CAMERA);
                    if (hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED) {
                        UserImgDialog userImgDialog = new UserImgDialog(UserInfoActivity.this, mHandler);
                        userImgDialog.show();
                    } else {
                        ActivityCompat.requestPermissions(UserInfoActivity.this,
                                new String[]{Manifest.permission.CAMERA},
                                113);
                    }
                } else {
                    UserImgDialog userImgDialog = new UserImgDialog(UserInfoActivity.this, mHandler);
                    userImgDialog.show();
                }
            }
        });
        mTtiNickName.setOnClickListener(new BaseCompositeView.OnClickListener() {
            @Override
            public void OnClick(BaseCompositeView baseCompositeView) {
                // Given mHandler and 2, so its result arrives in mHandler's case 2.
                UserNicknameDialog userNicknameDialog = new UserNicknameDialog(UserInfoActivity.this, mHandler, 2);
                userNicknameDialog.show();
            }
        });

        mTtiBirhtday.setOnClickListener(new BaseCompositeView.OnClickListener() {
            @Override
            public void OnClick(BaseCompositeView baseCompositeView) {
                // Given mHandler and 3, so its result arrives in mHandler's case 3.
                UserBirthdayDialog userBirthdayDialog = new UserBirthdayDialog(UserInfoActivity.this, mHandler, 3);
                userBirthdayDialog.show();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 113 is the code used when requesting CAMERA in setListener. An empty grantResults means
        // the request was cancelled, and it is treated as a denial.
        if (requestCode == 113) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UserImgDialog userImgDialog = new UserImgDialog(UserInfoActivity.this, mHandler);
                userImgDialog.show();
            } else {

                ToastUtil.showLong(this, R.string.msg_camera);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.e("requestCode:" + requestCode + "resultCode:" + resultCode);
        // 10 is the request code passed to UCrop in startCropActivity, and only a successful crop
        // reaches handleCropResult. Every other result, including a cancelled crop, is passed to
        // PictureHelper.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            handleCropResult(data);
        } else {
            mPictureHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Takes the cropped file from the UCrop result, shrinks it if needed, reads it fully into
     * memory, Base64-encodes it and uploads it with connectWebService. A null output URI means
     * there is nothing to upload, and a toast says the image could not be cropped.
     */
    private void handleCropResult(@NonNull Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            File file = new File(resultUri.getPath());
            LogUtils.e("file.getAbsolutePath()  " + file.getAbsolutePath());
            LogUtils.e("file.length()  " + file.length());
            long maxLength = 300l * 1024;
            LogUtils.e("maxLength  " + maxLength);
            // Calls ImageTools.saveBefore on the same path until the file is below 307200 bytes
            // (300 × 1024). A file of exactly 307200 bytes is still processed again.
            while (file.length() >= maxLength) {
                LogUtils.e("file.length()11111111111  " + file.length());
                ImageTools.saveBefore(file.getAbsolutePath());
                LogUtils.e("file.length()22222222222  " + file.length());
            }
            try {
                FileInputStream fis = new FileInputStream(file.getAbsolutePath());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int count = 0;
                // read returns -1 at end of file, so this loop copies every chunk until then.
                while ((count = fis.read(buffer)) >= 0) {
                    baos.write(buffer, 0, count);
                }

                String uploadBuffer = new String(Base64.encode(baos
                        .toByteArray())); // 进行Base64编码
                // Any exception thrown while reading, encoding or starting the request is caught
                // below and only logged.
                connectWebService(uploadBuffer);
                fis.close();
            } catch (Exception e) {
                LogUtils.e(e.toString());
            }
        } else {
            Toast.makeText(UserInfoActivity.this, "不能裁剪图片", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onSelectPicture(String picUri, boolean seleted) {
        // Only a completed selection leads to cropping. picUri is treated as a local file path.
        if (seleted) {
            startCropActivity(Uri.fromFile(new File(picUri)));
        }
    }

    /**
     * Every crop writes to the same SampleCropImage.png in the cache directory, so each new crop
     * replaces the last one. Request code 10 sends the result back to onActivityResult.
     */
    private void startCropActivity(@NonNull Uri uri) {

        String destinationFileName = SAMPLE_CROPPED_IMAGE_NAME;

        destinationFileName += ".png";

        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));

        uCrop = advancedConfig(uCrop);

        uCrop.start(UserInfoActivity.this, 10);

    }

    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";

    /**
     * Sometimes you want to adjust more options, it's done via {@link com.yalantis.ucrop.UCrop.Options} class.
     */
    private UCrop advancedConfig(@NonNull UCrop uCrop) {
        // Sets up an oval dimmed overlay with no rectangular frame and title_color bars. The 1:1
        // ratio is set on uCrop itself, not in options.
        UCrop.Options options = new UCrop.Options();

        options.setOvalDimmedLayer(true);
        options.setShowCropFrame(false);
        uCrop.withAspectRatio(1, 1);
        options.setToolbarColor(ActivityCompat.getColor(this, R.color.title_color));
        options.setStatusBarColor(ActivityCompat.getColor(this, R.color.title_color));

        return uCrop.withOptions(options);
    }

    /**
     * POSTs the Base64 image as the imgByte parameter. On code 10200 the string result picks the
     * toast: "1" means success and reloads the profile, "0" means failure, "2" means the image was
     * over 2 MB, and any other value shows nothing. Codes other than 10200 and 10001 show the
     * server's message; 10001 shows nothing here.
     */
    private void connectWebService(String uploadBuffer) {

        OkGo.post(WebApi.USER_INFO_UPDATE_IMG)
                .tag(this)
                .params("imgByte", uploadBuffer)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        int code = WebApiUtils.getCode(s);
                        if (code == 10200) {
                            OneResponse<String> oneResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {
                            }.getType());
                            if ("1".equals(oneResponse.result)) {
                                ToastUtil.showShort(UserInfoActivity.this, "修改成功");
                                initData();
                            } else if ("0".equals(oneResponse.result)) {
                                ToastUtil.showShort(UserInfoActivity.this, "修改失败");
                            } else if ("2".equals(oneResponse.result)) {
                                ToastUtil.showShort(UserInfoActivity.this, "修改失败,图片不能大于2M");
                            }
                        }else if (code != 10001) {
                            OneResponse<String> oneResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {
                            }.getType());
                            ToastUtil.showShort(UserInfoActivity.this, oneResponse.message);
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (pd != null) {
                            pd.dismiss();
                        }
                        LogUtils.e(e.toString());
                    }
                });

    }
}
