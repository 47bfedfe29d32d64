/*
 * Shows the settings screen: it reports image-cache size and version status, asks the server
 * whether a phone number is bound, and routes taps on each row to other screens, a cache wipe, an
 * update dialog or a logout. Clicks go through one shared listener, and some rows call
 * AppUtils.isLogin with mHandler and a message code whose handler case opens the matching screen.
 * Network changes arrive two ways: a registered NetReceiver re-runs initData after a disconnect,
 * and EventBus delivers NetEvent to toggle a no-network overlay. The receiver and EventBus
 * registration made in onCreate are undone in onDestroy.
 */
package com.valbevan.rebate.activity;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.RepeatClick.OnClickFastListener;
import com.pelnelix.myutils.base.ToastUtil;
import com.pelnelix.myutils.netConnection.NetEvent;
import com.pelnelix.myutils.netConnection.NetReceiver;
import com.pelnelix.myutils.netConnection.NetUtils;
import com.pelnelix.view.ImageTitleBar;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.AppUpdateModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.AppUtils;
import com.valbevan.rebate.utils.GetFileSizeUtil;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.ViewDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Holds the state the callbacks share: update info copied from static IDatas.SharedPreferences
 * fields, the isUpdate flag, and one dialog field that both prompts write.
 */
public class SetActivity extends BaseStatusBarActivity {
    private ImageTitleBar mTitle;
    private LinearLayout llVer, llModify, llBindingPhone, llClear, llFeed, llUserInfo, llAddress;
    private TextView tvCache, tvVer, ivDot, tvBindingPhone;
    private Button mBtnLogout;
    private String ver;
    private String code, url, desc;
    /**
     * Set only by isUpdate(), and read by the version row's click, which shows the update dialog
     * when true and a toast otherwise.
     */
    private boolean isUpdate = false;
    private NetReceiver mReceiver;
    /**
     * Replaced by each showUpdateDialog call and created by showDialog only while still null, so
     * the logout prompt may reuse the object last built for an update.
     */
    private ViewDialog dialog;
    private RelativeLayout no_network_rl;

    /**
     * Created without a Looper argument, so it binds to the thread that builds the activity, the
     * main thread, and its cases run there. Codes 5, 6 and 7 match the codes the click listener
     * passes to AppUtils.isLogin.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    Toast.makeText(SetActivity.this, "\u6210\u529f\u6e05\u9664\u7f13\u5b58", Toast.LENGTH_SHORT).show();
                    tvCache.setText("0K");
                    break;
                case 5:
                    startActivity(new Intent(SetActivity.this, UserInfoActivity.class));
                    break;
                case 6:
                    Intent intent = new Intent(SetActivity.this, ModifyPasswordActivity.class);
                    // Request code 1 pairs with onActivityResult, which closes this screen when
                    // the password screen returns result code 1.
                    startActivityForResult(intent, 1);
                    break;
                case 7:
                    startActivity(new Intent(SetActivity.this, FeedBackActivity.class));
                    break;
                case 15: {
                    // Cases 15, 16 and 17 each open LoginActivity with a different "flag" extra
                    // and then finish, so going back does not return here.
                    Intent toLogin = new Intent();
                    toLogin.putExtra("flag", 27);
                    toLogin.setClass(SetActivity.this, LoginActivity.class);
                    startActivity(toLogin);
                    finish();
                }
                break;
                case 16: {
                    Intent toLogin = new Intent();
                    toLogin.putExtra("flag", 16);
                    toLogin.setClass(SetActivity.this, LoginActivity.class);
                    startActivity(toLogin);
                    finish();
                }
                break;
                case 17: {
                    Intent toLogin = new Intent();
                    toLogin.putExtra("flag", 17);
                    toLogin.setClass(SetActivity.this, LoginActivity.class);
                    startActivity(toLogin);
                    finish();
                }
                break;
            }
        }

        ;
    };
    /**
     * One listener serves every row: it switches on the clicked view's id and does nothing for ids
     * it does not list.
     */
    private OnClickFastListener onClickFastListener = new OnClickFastListener() {
        @Override
        public void onFastClick(View view) {
            switch (view.getId()) {
                case R.id.set_bb:
                    // Stays false until isUpdate() has run, for example while the version request
                    // started by initData is still pending.
                    if (isUpdate) {
                        showUpdateDialog(desc, url);
                    } else {
                        Toast.makeText(SetActivity.this, "\u5df2\u662f\u6700\u65b0\u7248\u672c\uff01", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.set_user_info:
                    AppUtils.isLogin(SetActivity.this, mHandler, 5, false);
                    break;
                case R.id.set_modify:
                    AppUtils.isLogin(SetActivity.this, mHandler, 6, false);
                    break;
                case R.id.set_binding_phone: {
                    // The binding row only uses this listener after checkBindPhone received code
                    // 10001; other outcomes disable the row or give it a different listener.
                    Intent toLogin = new Intent();
                    toLogin.putExtra("flag", 20);
                    toLogin.setClass(SetActivity.this, LoginActivity.class);
                    startActivity(toLogin);
                    finish();
                }
                break;
                case R.id.set_clear: {
                    // Reading the image folder needs READ_EXTERNAL_STORAGE; when it is missing,
                    // request code 113 sends the user's answer to onRequestPermissionsResult,
                    // which runs appClear only on a grant.
                    int hasWriteContactsPermission = ContextCompat.checkSelfPermission(SetActivity.this, Manifest
                            .permission.READ_EXTERNAL_STORAGE);
                    if (hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED) {
                        appClear();
                    } else {
                        ActivityCompat.requestPermissions(SetActivity.this, new String[]{Manifest.permission
                                .READ_EXTERNAL_STORAGE}, 113);
                    }
                }
                break;
                case R.id.set_feed:
                    AppUtils.isLogin(SetActivity.this, mHandler, 7, false);

                    break;
                case R.id.set_address:
                    startActivity(new Intent(SetActivity.this, ShopAddressActivity.class));
                    break;
                case R.id.btn_logout:
                    showDialog();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set by the NetReceiver callback on a disconnect and read on reconnect to decide whether
     * initData runs again.
     */
    private boolean netDisConnect = false;

    /**
     * Views must be bound by initView before initData writes cache size and version text into
     * them, and setListener runs last so no row reacts to taps before then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initReceive();
        EventBus.getDefault().register(this);
        initView();
        initData();
        setListener();
    }

    private void initView() {
        setContentView(R.layout.activity_set);
        mTitle = (ImageTitleBar) findViewById(R.id.my_title);
        llVer = (LinearLayout) findViewById(R.id.set_bb);
        llModify = (LinearLayout) findViewById(R.id.set_modify);
        llBindingPhone = (LinearLayout) findViewById(R.id.set_binding_phone);
        tvBindingPhone = (TextView) findViewById(R.id.tv_binding_phone);
        llClear = (LinearLayout) findViewById(R.id.set_clear);
        llFeed = (LinearLayout) findViewById(R.id.set_feed);
        llUserInfo = (LinearLayout) findViewById(R.id.set_user_info);
        llAddress = (LinearLayout) findViewById(R.id.set_address);
        tvCache = (TextView) findViewById(R.id.textView2);
        no_network_rl = (RelativeLayout) findViewById(R.id.net_view_rl);
        mBtnLogout = (Button) findViewById(R.id.btn_logout);
    }

    /**
     * Can run more than once: onCreate calls it, and the NetReceiver callback calls it again on
     * reconnect, re-reading cache size, version state and the phone binding each time.
     */
    private void initData() {
        try {
            // 计算图片缓存目录的大小
            long size = GetFileSizeUtil.getFileSize(new File(IDatas.APP_PIC_STORAGE_PATH));
            // Any exception from sizing or formatting is only printed, leaving tvCache with the
            // text it already had.
            tvCache.setText(GetFileSizeUtil.FormetFileSize(size));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ivDot = (TextView) findViewById(R.id.imageView2);
        tvVer = (TextView) findViewById(R.id.set_ver);
        // Copies the update info kept in static IDatas.SharedPreferences fields; getUpdateData
        // writes the same fields, so a later SetActivity reuses values fetched earlier in the
        // process.
        ver = IDatas.SharedPreferences.APK_VERSION;
        code = IDatas.SharedPreferences.APK_CODE;
        url = IDatas.SharedPreferences.APK_URL;
        desc = IDatas.SharedPreferences.APK_DESC;
        // A blank or whitespace-only code falls back to "1".
        if (code.trim().length() == 0) {
            code = "1";
        }

        // 版本号 判断版本号是否为空，如果为空 获取应用的版本号，如果不为空 判断是否需要更新
        if ("".equals(IDatas.SharedPreferences.CURRENT_VERSION) || IDatas.SharedPreferences.CURRENT_VERSION == null) {
            IDatas.SharedPreferences.CURRENT_VERSION = AppUtils.getVersionName(this);
        }

        // With no known server version the request runs and isUpdate() is called from its
        // callback; otherwise the stored version is compared at once without a network call.
        if ("".equals(IDatas.SharedPreferences.APK_VERSION) || IDatas.SharedPreferences.APK_VERSION == null) {
            getUpdateData();
        } else {
            isUpdate();
        }

        checkBindPhone();
    }

    /**
     * Compares the installed version with the server version through AppUtils.isUpdate at
     * Level.level1 and shows the dot view only when an update exists. Both branches write the same
     * label: the two package literals differ, so equals is false and no ".0" suffix is added.
     */
    private void isUpdate() {
        isUpdate = AppUtils.isUpdate(IDatas.SharedPreferences.CURRENT_VERSION, IDatas.SharedPreferences.APK_VERSION,
                AppUtils.Level.level1);
        if (isUpdate) {
            ivDot.setVisibility(View.VISIBLE);
            tvVer.setText(IDatas.SharedPreferences.CURRENT_VERSION + ("com.valbevan.integral".equals("com.valbevan" +
                    ".rebate") ? ".0" : ""));
        } else {
            ivDot.setVisibility(View.GONE);
            tvVer.setText(IDatas.SharedPreferences.CURRENT_VERSION + ("com.valbevan.integral".equals("com.valbevan" +
                    ".rebate") ? ".0" : ""));
        }
    }

    private void checkBindPhone() {
        // Asks the server whether the account has a bound phone and reshapes three views from the
        // answer: the binding row, the address row and the logout button. The request is tagged
        // with the activity.
        OkGo.get(WebApi.USER_OPER_CHECK_BIND_PHONE)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        int code = WebApiUtils.getCode(s);
                        // Code 10130 carries the phone number in result; the row is disabled so
                        // taps do nothing, and the address row and logout button are shown.
                        if (code == 10130) {
                            // 已绑定手机
                            OneResponse<String> oneResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {
                            }.getType());
                            // Keeps the first three and last four characters, e.g. "12345678901"
                            // becomes "123****8901"; result needs at least four characters or
                            // substring throws.
                            String phone = oneResponse.result.substring(0, 3) + "****" + oneResponse.result.substring(oneResponse.result.length() - 4, oneResponse.result.length());
                            tvBindingPhone.setText("\u5df2\u7ed1\u5b9a  " + phone);
                            llBindingPhone.setEnabled(false);
                            llAddress.setVisibility(View.VISIBLE);
                            mBtnLogout.setVisibility(View.VISIBLE);
                        } else if (code == 10001) {
                            // Code 10001 hides the address row and logout button and lets the
                            // binding row open LoginActivity with flag 20 through the shared
                            // listener.
                            llBindingPhone.setEnabled(true);
                            tvBindingPhone.setText("");
                            llBindingPhone.setOnClickListener(onClickFastListener);
                            mBtnLogout.setVisibility(View.GONE);
                            llAddress.setVisibility(View.GONE);
                        } else {
                            // Any other code shows the address row and logout button and points
                            // the binding row at BindPhoneActivity, passing gotoSet=true.
                            llBindingPhone.setEnabled(true);
                            tvBindingPhone.setText("");
                            llAddress.setVisibility(View.VISIBLE);
                            mBtnLogout.setVisibility(View.VISIBLE);
                            llBindingPhone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(SetActivity.this, BindPhoneActivity.class);
                                    intent.putExtra("gotoSet", true);
                                    startActivity(intent);
                                }
                            });
                        }
                    }

                    // A failure is only logged; the rows keep whatever state the layout or an
                    // earlier run gave them.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    /**
     * 获取更新的数据
     */
    private void getUpdateData() {
        // Fetches release info; only code 10200 is acted on, and of its result list only the first
        // element is used.
        OkGo.get(WebApi.VERSION_UPDATE)
                .tag(SetActivity.this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        LzyResponse<AppUpdateModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<AppUpdateModel>>() {
                        }.getType());
                        if (lzyResponse.code == 10200) {
                            if (lzyResponse.result.size() > 0) {
                                AppUpdateModel model = lzyResponse.result.get(0);
                                // The chained assignment stores the URL both in the static cache
                                // and in the url field read by the version row. The two literals
                                // differ, so getDownloadUrl is chosen.
                                url = IDatas.SharedPreferences.APK_URL = "com.valbevan.integral".equals("com.valbevan" +
                                        ".rebate") ? model.getYingyongbaoUrl() : model.getDownloadUrl();
                                desc = IDatas.SharedPreferences.APK_DESC = model.getDescription();
                                IDatas.SharedPreferences.APK_VERSION = model.getVersion();
                                String fs = lzyResponse.result.get(0).getFileSize();
                                // Strips the unit letters so only the number is parsed, e.g.
                                // "512KB" becomes "512kb" and then "512". Only whole numbers
                                // survive; a value like "1.5MB" leaves "1.5m", which is not parsed
                                // and leaves APK_SIZE at its previous value.
                                fs = fs.toLowerCase(Locale.getDefault()).replace("k", "").replace("b", "");
                                // A blank leftover stores no size; a non-numeric leftover is
                                // logged and the old APK_SIZE is kept.
                                if (fs.trim().length() > 0) {
                                    try {
                                        IDatas.SharedPreferences.APK_SIZE = Integer.parseInt(fs.trim());
                                    } catch (NumberFormatException e) {
                                        LogUtils.e(e.toString());
                                    }
                                }
                            }
                            // Runs even when result is empty, then comparing against whatever
                            // APK_VERSION already held.
                            isUpdate();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // An error shows a toast and logs; isUpdate and the version label are left
                        // as they were.
                        ToastUtil.showShort(SetActivity.this, getResources().getString(R.string.getversionerror));
                        LogUtils.e(e.toString());
                    }
                });
    }

    private void setListener() {
        // The binding row is absent here because checkBindPhone attaches its listener once the
        // server answers.
        mTitle.setOnLeftClickListener(new ImageTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        llVer.setOnClickListener(onClickFastListener);
        llModify.setOnClickListener(onClickFastListener);
        llClear.setOnClickListener(onClickFastListener);
        llFeed.setOnClickListener(onClickFastListener);
        llUserInfo.setOnClickListener(onClickFastListener);
        llAddress.setOnClickListener(onClickFastListener);
        mBtnLogout.setOnClickListener(onClickFastListener);
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void appClear() {
        // Works only when external storage is mounted. Each folder is deleted and then recreated
        // with mkdirs so the path still exists for later writes, and the label is set to "0K"
        // without measuring again.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The subfolder path is built by plain string concatenation, so APP_PIC_STORAGE_PATH
            // must end with a separator for "cache" to land inside it.
            File f = new File(IDatas.APP_PIC_STORAGE_PATH + "cache");
            if (f.exists()) {
                GetFileSizeUtil.deleteDirectory(IDatas.APP_PIC_STORAGE_PATH + "cache");
                f.mkdirs();
            }

            File f1 = new File(IDatas.APP_FILE_STORAGE_PATH);
            if (f1.exists()) {
                f1.delete();
                f1.mkdirs();
            }

            Toast.makeText(SetActivity.this, "\u6210\u529f\u6e05\u9664\u7f13\u5b58", Toast.LENGTH_SHORT).show();
            tvCache.setText("0K");
        } else {
            Toast.makeText(SetActivity.this, "\u6ca1\u6709\u627e\u5230sdcard\uff0c\u8bf7\u68c0\u67e5sdcard\u662f\u5426\u63d2\u5165", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 版本更新的对话框
     */
    public void showUpdateDialog(String dialogText, final String url) {
        // Builds a new dialog on every call and stores it in the dialog field; the title appends
        // APK_VERSION to a fixed text.
        dialog = new ViewDialog(this, true, "");
        dialog.setContentText(dialogText);
        dialog.setCustomerTitle("\u53d1\u73b0\u65b0\u7248\u672c" + IDatas.SharedPreferences.APK_VERSION);
        // The left button's listener is empty; it only sets the button's label.
        dialog.setLeftBtnListener(R.string.dialog_noupdate, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog.setRightBtnListener(R.string.dialog_update, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download request goes out as a broadcast limited to this app's package by
                // setPackage, carrying the URL in the "url" extra for whichever receiver handles
                // that action.
                Intent intent = new Intent("com.valbevan.rebate.file.download");
                intent.setPackage(getPackageName());
                intent.putExtra("url", url);
                sendBroadcast(intent);
            }
        });
        dialog.show();
    }

    /**
     * Reuses the stored dialog when one exists, resetting its content text and both buttons before
     * showing it.
     */
    public void showDialog() {
        if (dialog == null) {
            dialog = new ViewDialog(this, true);
        }
        dialog.setContentText(R.string.dialog_text_exit_login);
        dialog.setLeftBtnListener(R.string.dialog_cancle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog.setRightBtnListener(R.string.dialog_exit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkGo.post(WebApi.USER_OPER_LOG_OUT)
                        .tag(this)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                // Local sign-out happens only after the server accepts the logout:
                                // the login flag, username and zmjf are reset, and the password
                                // entry is overwritten with the encrypted form of an empty string.
                                SharedPreferencesUtil.saveData(SetActivity.this, "islogin", false);
                                SharedPreferencesUtil.saveData(SetActivity.this, "username", "");
                                SharedPreferencesUtil.saveData(SetActivity.this, "zmjf", "0");
                                try {
                                    SharedPreferencesUtil.saveData(SetActivity.this, "password", HttpUtil.EncryptAsDoNet("", "ENCRYPT_KEY_PLACEHOLDER"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // 解除推送别名
                                PushAgent mPushAgent = PushAgent.getInstance(SetActivity.this);
                                // Removes the alias saved under "umeng_alisa" with alias type
                                // "zm123_id"; the callback only logs the outcome.
                                mPushAgent.removeAlias(SharedPreferencesUtil.getData(SetActivity.this, "umeng_alisa", ""), "zm123_id", new UTrack.ICallBack() {
                                    @Override
                                    public void onMessage(boolean isSuccess, String message) {
                                        LogUtils.e("isSuccess:" + isSuccess + "message:" + message);
                                    }
                                });
                                // The Alibc logout runs only below Android 8.0 (API 26,
                                // VERSION_CODES.O); on newer versions it is skipped and the screen
                                // simply closes.
                                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                    logout();//退出授权
                                }
                                finish();
                            }

                            // On failure nothing local is cleared and the screen stays open.
                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                LogUtils.e(e.toString());
                            }
                        });
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen only when the password screen opened by handler case 6 with request
        // code 1 returns result code 1; other results leave it open.
        if (requestCode == 1 && 1 == resultCode) {
            finish();
        }
    }

    /**
     * Signs out of the Alibc session asynchronously; both outcomes are only logged and the caller
     * does not wait for them.
     */
    public void logout() {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int i) {
                //退出成功
                LogUtils.e("\u6dd8\u5b9d\u767b\u5f55\u6388\u6743\u9000\u51fa\u6210\u529f" + i);
            }

            @Override
            public void onFailure(int i, String s) {
                //退出失败
                LogUtils.e("\u6dd8\u5b9d\u767b\u5f55\u6388\u6743\u9000\u51fa\u5931\u8d25" + i + "msg:" + s);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the two registrations made in onCreate, receiver first and then EventBus.
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 113 is the code used by the clear-cache request; an empty grantResults, as when the
        // request is interrupted, counts as a refusal and shows a long toast.
        if (requestCode == 113) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                appClear();
            } else {
                ToastUtil.showLong(this, R.string.msg_clear);
            }
        }
    }

    /**
     * 判断是否有网络连接的方法
     */
    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(NetEvent netEvent) {
        // EventBus calls a method with this name on the main thread for each posted NetEvent while
        // the activity is registered.
        setNetState(netEvent.isNet());
    }

    /**
     * 实际根据网络状态设置界面显示的方法
     */
    public void setNetState(boolean netState) {
        // The null check covers a NetEvent that arrives before initView has bound the overlay.
        // Each call sets a new click listener, replacing the previous one, and tapping the overlay
        // opens the system settings through NetUtils.
        if (no_network_rl != null) {
            no_network_rl.setVisibility(netState ? View.GONE : View.VISIBLE);
            no_network_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NetUtils.startToSettings(SetActivity.this);
                }
            });
        }
    }

    /**
     * 初始化广播接收器
     */
    private void initReceive() {
        // 广播接收者
        mReceiver = new NetReceiver();
        // 创建添加网络连接变化action的意图过滤器
        IntentFilter mFilter = new IntentFilter();
        // Listens for CONNECTIVITY_ACTION broadcasts; the receiver is registered here before any
        // view exists and unregistered in onDestroy.
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, mFilter);
        mReceiver.setOnNetConnect(new NetReceiver.OnNetConnect() {
            @Override
            public void onNetConnect() {
                // Reloads only after a disconnect has been seen; netDisConnect is only ever set to
                // true, so every later reconnect reloads as well.
                if (netDisConnect) {
                    initData();
                }
            }

            @Override
            public void onNetDisConnect() {
                netDisConnect = true;
            }
        });

    }

}
