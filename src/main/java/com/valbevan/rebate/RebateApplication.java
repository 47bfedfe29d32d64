/*
 * Runs once-per-process setup and holds the session state that screens share. onCreate stores the
 * singleton, configures the image loader's disk cache, initialises MMKV through SPUtils, then runs
 * push pre-init and init in that order. Login state comes from the "islogin" and "username"
 * preferences that LoginActivity writes. getUserModel rebuilds the cached UserModel whenever the
 * stored name differs from it. getCouponByUsername fetches the coupon balance asynchronously and
 * writes it to both the cached user and the preferences.
 */
package com.valbevan.rebate;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.valbevan.rebate.helper.SPUtils;
import com.valbevan.rebate.model.SignInModel;
import com.valbevan.rebate.model.UserModel;
import com.valbevan.rebate.util.PushHelper;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.SharedPreferencesUtil;

import java.io.File;

/**
 * 应用入口：初始化图片加载、本地存储和推送，保存当前登录用户
 */
public class RebateApplication extends Application {

    /**
     * Assigned in onCreate; getInstance returns null until then.
     */
    private static RebateApplication instance;
    /** 当前登录用户，未登录为 null */
    private UserModel userModel;
    /** 签到状态 */
    private SignInModel signInModel = new SignInModel();

    public static RebateApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 图片缓存在 SD 卡的 APP_PIC_STORAGE_PATH/cache（设置页计算和清除的缓存），不可写时用应用的缓存目录
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .diskCache(new UnlimitedDiskCache(new File(IDatas.APP_PIC_STORAGE_PATH + "cache"), StorageUtils.getCacheDirectory(this)))
                .build());
        SPUtils.initMMKV(this);
        // 友盟：预初始化后初始化推送（注册、通知点击打开网页）
        PushHelper.preInit(this);
        PushHelper.init(this);
    }

    /** 旧版页面由此取当前用户：登录时保存的用户名（username），未登录为 null */
    public UserModel getUserModel() {
        String userName = SharedPreferencesUtil.getData(this, "username", "");
        if (!isLogin()) {
            return null;
        }
        // The user is rebuilt when none is cached or the stored username has changed, for example
        // after logging in with another account. A model set through setUserModel is kept only
        // while its name matches the stored one.
        if (userModel == null || !userName.equals(userModel.getUserName())) {
            userModel = new UserModel(this, userName, "", "");
        }
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    /** 是否已登录（登录成功时保存 islogin） */
    public boolean isLogin() {
        // Defaults to false when the key was never written. LoginActivity sets it to true in
        // saveLogin and to false in doModifySuccess.
        return SharedPreferencesUtil.getData(this, "islogin", false);
    }

    public SignInModel getSignInModel() {
        return signInModel;
    }

    /** 取用户的星城券余额，存入当前用户 */
    public void getCouponByUsername(String username) {
        // The request is asynchronous.
        HttpUtil.sendHttpRequest(IDatas.WebService.WEB_GETCOUPON + "?_username=" + username, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                // This reads the userModel field when the response arrives, so it updates
                // whichever user is cached at that moment.
                if (userModel != null) {
                    userModel.setCoupon(response);
                }
                // 夺宝时按它判断星城券是否够买
                SharedPreferencesUtil.saveData(RebateApplication.this, IDatas.SharedPreferences.COUPON, response.trim());
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }
}
