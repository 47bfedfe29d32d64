/*
 * Shows and edits the signed-in user's profile: account, nickname, birthday, real-name status and
 * avatar. initData draws cached SPUtils values at once, then each onResume fetches fresh data from
 * the server, writes it back to SPUtils and redraws the same views from it. Nickname and birthday
 * edits run through dialogs that are handed mHandler and report back as Messages. The avatar path
 * goes from a permission request to the image dialog, to a camera shot through PictureHelper, to
 * UCrop with request code 10, and ends in a multipart upload. mPictureHelper is created in
 * initData and must exist before any handler message or activity result reaches it.
 */
package com.valbevan.rebate.activity.setting;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yalantis.ucrop.UCrop;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.webview.WebviewActivity;
import com.valbevan.rebate.base.Consts;
import com.valbevan.rebate.base.SPData;
import com.valbevan.rebate.helper.SPUtils;
import com.valbevan.rebate.javabean.user.UserCenterBean;
import com.valbevan.rebate.utils.PictureHelper;
import com.pelnelix.myutils.base.ToastUtil;
import com.valbevan.rebate.view.CircleImageView;
import com.valbevan.rebate.view.UserBirthdayDialog;
import com.valbevan.rebate.view.UserImgDialog;
import com.valbevan.rebate.view.UserNicknameDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 个人资料
 */
public class UserInfoActivity extends AppCompatActivity implements PictureHelper.OnSelectPicListener {
    /**
     * Kept as a field so the handler's case 3 can dismiss the same dialog it opened; it stays null
     * until the birthday row is first clicked.
     */
    UserBirthdayDialog birthdayDialog;
    @BindView(R.id.iv_set_user_img)
    CircleImageView iv_set_user_img;
    @BindView(R.id.tv_set_user)
    TextView tv_set_user;

    @BindView(R.id.tv_set_nickname)
    TextView tv_set_nickname;

    @BindView(R.id.tv_set_birth)
    TextView tv_set_birth;

    @BindView(R.id.tv_set_reName)
    TextView tv_set_reName;

    /**
     * Kept as a field so the handler's case 2 can dismiss the nickname dialog it opened; it stays
     * null until that row is first clicked.
     */
    UserNicknameDialog dialog;


    /**
     * Receives every activity result except a successful crop, and serves the camera and album
     * requests from the handler.
     */
    private PictureHelper mPictureHelper = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_info);
        // Binding must happen before initData, which writes straight into the bound views.
        ButterKnife.bind(this);

        initData();


    }

    private void initData() {

        // Cached values fill the screen before the server refresh started in onResume comes back.
        tv_set_user.setText(SPUtils.getStringData("userAccount"));
        tv_set_nickname.setText(SPUtils.getStringData("nickName"));
        tv_set_birth.setText(SPUtils.getStringData("userBirth"));

        // Maps status 0 and 2 to grey labels, 1 to a blue label and 3 to a red one; any other
        // value leaves the view as laid out. The String switch needs a non-null value, since
        // switching on null throws NullPointerException.
        String validestate = SPUtils.getStringData("validestate");
        switch (validestate) {

            case "0":
                tv_set_reName.setText("未实名");
                tv_set_reName.setTextColor(Color.parseColor("#999999"));
                break;

            case "1":
                tv_set_reName.setText("审核中");
                tv_set_reName.setTextColor(Color.parseColor("#1B80FD"));
                break;

            case "2":
                tv_set_reName.setText("已实名");
                tv_set_reName.setTextColor(Color.parseColor("#999999"));
                break;

            case "3":
                tv_set_reName.setText("未通过");
                tv_set_reName.setTextColor(Color.parseColor("#FE3B2F"));

                break;
            default:
                break;
        }



        // Loading through the application context ties the image request to the application rather
        // than to this activity's lifecycle.
        Glide.with(getApplicationContext()).load(SPUtils.getStringData("userimg")).into(iv_set_user_img);

        // Registering this activity as listener is what routes picked pictures to onSelectPicture.
        mPictureHelper = new PictureHelper(this);
        mPictureHelper.setOnSelectPicListener(this);

    }




    /**
     * One handler serves all five clickable rows; view id decides which action runs.
     */
    @OnClick({R.id.ll_user_info_back, R.id.rl_set_user_img, R.id.ll_set_nickname, R.id.ll_set_birth, R.id.ll_set_reName})
    public void OnClick(View view) {
        switch (view.getId()) {

            case R.id.ll_user_info_back:
                finish();
                break;

           case R.id.ll_set_reName:

               // Opens the web page whose address setUserData cached as validLink.
               Intent intent = new Intent(getApplicationContext(), WebviewActivity.class);
               intent.putExtra("url", SPUtils.getStringData("validLink"));
               startActivity(intent);


               break;

            case R.id.rl_set_user_img:

                // RxPermissions emits a single true only when both storage and camera are granted;
                // on a denial nothing further happens.
                new RxPermissions(this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                if (aBoolean) {

                                    // The dialog is handed mHandler; the handler's cases 1 and 5
                                    // are what start the camera or album pick.
                                    new UserImgDialog(UserInfoActivity.this, mHandler).show();

                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });


                break;





            case R.id.ll_set_nickname:

                // Code 2 matches the handler case that shows the new nickname and dismisses this
                // dialog.
                dialog = new UserNicknameDialog(this, mHandler, 2);
                dialog.show();

                break;


            case R.id.ll_set_birth:


                // Code 3 matches the handler case that shows the new birthday and dismisses this
                // dialog.
                birthdayDialog = new UserBirthdayDialog(this, mHandler, 3);
                birthdayDialog.show();
                break;


            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);


        // 10 is the request code startCropActivity gives UCrop, so only a successful crop reaches
        // the upload; every other result, a cancelled crop included, goes to PictureHelper.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            final Uri resultUri = UCrop.getOutput(data);

            // The cropped file sits in the cache directory under a fixed name, so each crop
            // replaces the previous file.
            if (resultUri != null) {
                //上传头像
                updateHead(new File(resultUri.getPath()));
            }

        } else {
            mPictureHelper.onActivityResult(requestCode, resultCode, data);
        }


    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to this screen, so a status changed in the real-name web page shows
        // up when the user comes back.
        GetUserCenterData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //拍照和选照片回调
    @Override
    public void onSelectPicture(String path, boolean isFromCamera) {

        // Only camera shots go on to cropping and upload; album picks stop here.
        if (isFromCamera) {
            Uri uri = Uri.fromFile(new File(path));
            startCropActivity(uri);
        }

    }

    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";

    /**
     * Crops into getCacheDir()/SampleCropImage.png and launches UCrop with request code 10, the
     * code onActivityResult checks for.
     */
    private void startCropActivity(Uri uri) {
        String destinationFileName = SAMPLE_CROPPED_IMAGE_NAME + ".png";
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName))); //设置裁剪目标路径
        uCrop = advancedConfig(uCrop); //设置裁剪参数


        uCrop.start(UserInfoActivity.this, 10);
    }

    /**
     * 设置裁剪参数
     */
    private UCrop advancedConfig(UCrop uCrop) {

        // The 1:1 ratio is set on the UCrop object; the oval overlay, hidden frame and
        // title-colored toolbar and status bar go through Options, attached in the return.
        UCrop.Options options = new UCrop.Options();

        //是否要把超出裁剪区域的部分用圆圈显示出来
        options.setOvalDimmedLayer(true);
        //是否显示裁剪框
        options.setShowCropFrame(false);

        //裁剪框的长宽高比
        uCrop = uCrop.withAspectRatio(1, 1);

        //设置标题栏颜色
        options.setToolbarColor(ActivityCompat.getColor(this, R.color.title_color));    //标题栏颜色
        options.setStatusBarColor(ActivityCompat.getColor(this, R.color.title_color)); //状态栏颜色

        return uCrop.withOptions(options);
    }

    /**
     * Posts the image as multipart form data under the field name file, with the WebView default
     * user agent plus an app marker. On code 200 it shows the server's message and loads the local
     * file into the avatar view; the server's new image URL is cached by the next
     * GetUserCenterData.
     */
    private void updateHead(File file) {

        String fileName = file.getName();

        final RequestBody requestFile = MultipartBody.create(MediaType.parse("image/*"), file);

        RequestBody requestBody = new MultipartBody.Builder()
                .addFormDataPart("file", file.getName(), requestFile)
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), requestFile)
                .build();

        PostRequest req = OkGo.<String>post("https://m.shop.example/api/user/updateHeadImg")
                .upRequestBody(requestBody);

        req.headers("User-Agent", WebSettings.getDefaultUserAgent(getApplicationContext()) + " shopAppAndroid");

        req.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e("UPDATE_HEADIMG", response.body().toString());
                try {

                    // A body that is not JSON, or lacks the code, message or data key, makes
                    // org.json throw; the exception is only printed. A code other than 200 shows
                    // nothing.
                    JSONObject json = new JSONObject(response.body());

                    String code = json.getString("code");
                    String message = json.getString("message");

                    String data = json.getString("data");

                    if (code.equals("200")) {
                        ToastUtil.showShort(getApplicationContext(), message);

                        Glide.with(getApplicationContext()).load(file).into(iv_set_user_img);


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

                // Network or HTTP failures show a generic failure toast and leave the avatar
                // unchanged.
                ToastUtil.showShort(getApplicationContext(), "提交失败");

            }
        });

    }


    /**
     * For cases 2 and 3, message.obj must be an Integer status, 200 meaning success. Returning
     * false lets the Handler's own handleMessage run as well, which does nothing on a plain
     * Handler.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            switch (message.what) {

                case 3://修改生日
                    int code = (int) message.obj;

                    if (code == 200) {
                        ToastUtil.showShort(UserInfoActivity.this,"修改成功");


                        // The new birthday is read from Consts.ZM_BIRTH, not from the message.
                        tv_set_birth.setText(Consts.ZM_BIRTH);


                    } else {
                        ToastUtil.showShort(UserInfoActivity.this,"修改失败");
                    }

                    // The dialog is dismissed on success and on failure alike.
                    birthdayDialog.dismiss();


                    break;


                case 2: //修改昵称
                    int code2 = (int) message.obj;

                    if (code2 == 200) {
                        ToastUtil.showShort(UserInfoActivity.this,"修改成功");


                        tv_set_nickname.setText(Consts.ZM_NICKNAME);


                    } else {
                        ToastUtil.showShort(UserInfoActivity.this,"修改失败");
                    }


                    dialog.dismiss();

                    break;

                case 5:

                    // The chosen picture comes back through onSelectPicture.
                    mPictureHelper.selectFrom(PictureHelper.FROM_ALBUM);

                    break;

                case 1:


                    mPictureHelper.selectFrom(PictureHelper.FROM_CAMERA);


                    break;


                default:
                    break;


            }


            return false;


        }
    });



    /**
     * Loads profile data for the stored user id and applies it through setUserData only when the
     * code is 200. Failures are swallowed, so the cached values stay on screen. This request sends
     * just the app marker as its user agent.
     */
    public void GetUserCenterData() {

        GetRequest request = OkGo.<String>get("https://m.shop.example/api/fanli/order/count")
                .params("userid", SPData.getUserID(getApplicationContext()));
        request.headers("User-Agent", " shopAppAndroid");


        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e("USER_CENTER", response.body().toString());
                try {
                    JSONObject json = new JSONObject(response.body());

                    String code = json.getString("code");
                    String message = json.getString("message");

                    String data = json.getString("data");


                    if (code.equals("200")) {
                        // fastjson maps the data object onto UserCenterBean.
                        UserCenterBean bean = JSON.parseObject(data, UserCenterBean.class);
                        setUserData(bean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

            }
        });

    }


    /**
     * Does nothing unless the islogin flag is set. Otherwise it caches each field in SPUtils and
     * redraws the views from those cached values, as initData does, so the next launch starts from
     * this data.
     */
    private void setUserData(UserCenterBean bean) {

        if (SPUtils.getBooleanData("islogin")) {

            // An empty nickname from the server keeps the cached one. Both username and
            // userAccount are filled from getUserName.
            if (bean.getNickName().length() > 0) {

                SPUtils.saveData("nickName", bean.getNickName());

            }
            SPUtils.saveData("userimg", bean.getHeadImg());
            SPUtils.saveData("username", bean.getUserName());
            SPUtils.saveData("userBirth", bean.getBirth());
            SPUtils.saveData("validestate", bean.getValidestate());
            SPUtils.saveData("validLink", bean.getValidLink());
            SPUtils.saveData("userAccount", bean.getUserName());

            tv_set_user.setText(SPUtils.getStringData("userAccount"));
            tv_set_nickname.setText(SPUtils.getStringData("nickName"));
            tv_set_birth.setText(SPUtils.getStringData("userBirth"));

            String validestate = SPUtils.getStringData("validestate");
            switch (validestate) {

                case "0":
                    tv_set_reName.setText("未实名");
                    tv_set_reName.setTextColor(Color.parseColor("#999999"));
                    break;

                case "1":
                    tv_set_reName.setText("审核中");
                    tv_set_reName.setTextColor(Color.parseColor("#1B80FD"));
                    break;

                case "2":
                    tv_set_reName.setText("已实名");
                    tv_set_reName.setTextColor(Color.parseColor("#999999"));
                    break;

                case "3":
                    tv_set_reName.setText("未通过");
                    tv_set_reName.setTextColor(Color.parseColor("#FE3B2F"));

                    break;
                default:
                    break;
            }

            // Same application-scoped Glide load as in initData, now with the refreshed URL.
            Glide.with(getApplicationContext()).load(SPUtils.getStringData("userimg")).into(iv_set_user_img);

        }

    }

}
