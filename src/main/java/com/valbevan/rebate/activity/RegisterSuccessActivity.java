/*
 * Shows the post-registration screen and loads a list of messages for it. One button opens a web
 * page whose address carries the current user's name. The title bar's right action opens
 * MainActivity at position 0 and closes this screen. initData sends a GET request tagged with this
 * activity. The list gets an adapter only when the parsed response code is 10200; other codes and
 * errors are just logged.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.RecyclerView.adapter.RegisterSuccessAdapter;
import com.pelnelix.view.TextTitleBar;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.RegisterMessageModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.Util;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Description:注册成功界面
 */
public class RegisterSuccessActivity extends BaseStatusBarActivity {

    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_success);

        Button btnGo=(Button)findViewById(R.id.phone_go);
        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterSuccessActivity.this, MyWebViewActivity.class);
                // The user name from Util is appended as the query value, so if it is empty the
                // page gets an empty parameter.
                intent.putExtra("url", "https://m.shop.example/ZhiMa/CreditPrivileges?u=" + Util.getUserName(RegisterSuccessActivity.this));
                intent.putExtra("name", "信用特权");
                startActivity(intent);
            }
        });
        TextTitleBar mTitle=(TextTitleBar)findViewById(R.id.ttb_title);
        mTitle.setOnRightClickListener(new TextTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {


               Intent intent=new Intent(RegisterSuccessActivity.this,MainActivity.class);
                // The position 0 extra tells MainActivity which position to select on launch.
                intent.putExtra("checkPosition",0);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so Back from MainActivity
                // does not return here.
                finish();
            }
        });
        mRecyclerView = findViewById(R.id.recycler_view);
        // Tells the RecyclerView that content changes do not alter its own size.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        initData();

    }

    //初始化数据
    public void initData() {
        // Tagging the request with the activity lets OkGo calls that use the same tag find or
        // cancel it.
        OkGo.<String>get(WebApi.USER_OPER_TOKEND)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        // A TypeToken is needed because the generic
                        // LzyResponse<RegisterMessageModel> type is erased at runtime.
                        LzyResponse<RegisterMessageModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<RegisterMessageModel>>() {
                        }.getType());
                        // Any other code leaves the list without an adapter, so it shows nothing.
                        if (lzyResponse.code == 10200) {
                            mRecyclerView.setAdapter(new RegisterSuccessAdapter(RegisterSuccessActivity.this, lzyResponse.result));
                        }

                    }


                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed request is only logged and the list stays empty.
                        LogUtils.e(e.toString());
                    }
                });
    }
}
