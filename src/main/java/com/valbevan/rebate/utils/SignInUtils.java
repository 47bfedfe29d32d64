/*
 * Static helpers for starting a sign-in. signIn asks RebateApplication whether a user is logged
 * in. If not, it opens LoginActivity; if so, it posts the code tags+10 to the caller's Handler,
 * which must handle that code and make the actual request. noLoginSignIn posts the same code
 * without checking. A shared static list of SignDialogModel is kept for sign-in dialog content.
 */
package com.valbevan.rebate.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valbevan.rebate.RebateApplication;
import com.valbevan.rebate.activity.LoginActivity;
import com.valbevan.rebate.model.SignDialogModel;
import com.valbevan.rebate.utils.JsonNullString.NullStringToEmptyAdapterFactory;

import java.util.List;

/**
 * 描述：签到间接请求返回工具类
 */
public class SignInUtils {
    private static List<SignDialogModel> signDialogList;
    /**
     * Throwing here means even reflective construction fails, so the class is used only through
     * its static methods.
     */
    private SignInUtils(){
        throw new UnsupportedOperationException("cannot be instantiated");
    }
    /**
     * 获取签到内容列表
     * @return List<SignDialogModel> list
     */
    public static List<SignDialogModel> getSignDialogModels(){
        // Returns the shared static list as is, not a copy; it stays null until
        // parseJSONWithJSONObject_Sign assigns it.
        return signDialogList;
    }
    /**
     * 签到调取接口前的判断是否登录
     * @param tags 签到类型，已登录时发送 tags+10 消息
     */
    public static void signIn(Context context,final int tags,final Handler handler){
        // Example: tags 2 while logged out starts LoginActivity and sends no message; tags 2 while
        // logged in sends only message 12.
        if (!((RebateApplication) context.getApplicationContext()).isLogin()) {
            Intent intent = new Intent();
            intent.putExtra("flag", 7);//通过flag来确定请求什么样的数据
            intent.setClass(context, LoginActivity.class);
            context.startActivity(intent);
        } else {
            handler.sendEmptyMessage(tags+10);//已登录直接调取接口
        }
    }
    /**
     * 已登陆或不需登陆的签到
     */
    public static void noLoginSignIn(Context context,final int tags,final Handler handler){
        // Skips the login check entirely, so the caller must already know the user is logged in or
        // that login is not required.
        handler.sendEmptyMessage(tags + 10);
    }
    private static void parseJSONWithJSONObject_Sign(String data) {
        // Each call replaces the whole shared list with a freshly parsed one instead of appending
        // to it.
        Gson gson=new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
        signDialogList =gson.fromJson(data,
                new TypeToken<List<SignDialogModel>>() {
                }.getType());
    }
}
