/*
 * Shows a splash screen that either opens an http(s) URL carried by the launch link in the in-app
 * web view, or fetches a start-up advertisement and then moves on to MainActivity. onCreate stores
 * the screen size and version name in shared static fields, then takes the link path or calls
 * initData, which starts the ad request in getImg. In getImg the network reply races a 2-second
 * fallback timer, and the shared isSuccess flag decides which of them navigates. onDestroy clears
 * mHandler so no queued jump runs after the screen is gone.
 */
package com.valbevan.rebate.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.webview.WebviewActivity;
import com.valbevan.rebate.base.Consts;
import com.valbevan.rebate.helper.SPUtils;
import com.valbevan.rebate.javabean.index.StartAdvertiseBean;
import com.valbevan.rebate.utils.AppUtils;
import com.valbevan.rebate.utils.IDatas;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GuideActivity extends AppCompatActivity {
    private ImageView image;
    private long startTime;
    private long endTime;
    /**
     * Created together with the activity on the main thread, so both delayed navigations run on
     * the UI thread and one removeCallbacksAndMessages(null) call cancels them all.
     */
    private Handler mHandler = new Handler();
    /**
     * Set by the network callback and read by the fallback timer; it becomes true only when the
     * reply carries code "200", even if the ad list turns out empty.
     */
    private boolean isSuccess = false;
    private TextView tvGo;
    private List<StartAdvertiseBean> startAdvertiseBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        initview();
        DisplayMetrics displayMetrics = AppUtils.getDisplayMetrics(this);
        IDatas.SharedPreferences.SCREEN_WIDTH = displayMetrics.widthPixels;
        IDatas.SharedPreferences.SCREEN_HEIGHT = displayMetrics.heightPixels;
        IDatas.SharedPreferences.CURRENT_VERSION = AppUtils.getVersionName(this);
        Intent intent = this.getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();

        if (data != null) {
            String url = data.getQueryParameter("url");
            // 只打开 http(s) 网页，其他链接照常启动
            if (!TextUtils.isEmpty(url) && url.matches("(?i)https?://.+")) {
                Intent intent2 = new Intent(this, WebviewActivity.class);
                intent2.putExtra("url", url);
                startActivityForResult(intent2, 3);

                finish();
            } else {
                initData();
            }
        } else {
            initData();
        }

    }

    private void initview() {
        image = findViewById(R.id.guide_image);
        tvGo = findViewById(R.id.tv_go);
    }

    public void initData() {
        getImg();
        startTime = System.currentTimeMillis();
        SPUtils.saveData("HAS_WILL_JF", true);
        Consts.isShowAd = true;
        this.getIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 用户已离开：不再定时跳转首页
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 跳转页面
     */
    private void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        startActivity(intent);
        finish();
    }


    private void getImg() {
        int height = IDatas.SharedPreferences.SCREEN_HEIGHT * 100 / IDatas.SharedPreferences.SCREEN_WIDTH;
        OkGo.<String>get("https://m.rebate-app.example/api/indexadvertise/startAdvertise")
                .params("description", "750-1334")
                .headers("User-Agent", " rebateAppAndroid")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("START_ADVERTISE", response.body().toString());
                        // 超时后已跳转首页，不再处理广告
                        if (isFinishing()) {
                            return;
                        }
                        // The skip label appears as soon as any reply arrives, even a non-200 one;
                        // tapping it leaves at once and drops any pending delayed jump.
                        tvGo.setVisibility(View.VISIBLE);
                        tvGo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(GuideActivity.this, MainActivity.class);
                                mHandler.removeCallbacksAndMessages(null);
                            }
                        });
                        try {
                            JSONObject object = new JSONObject(response.body());
                            String code = object.getString("code");
                            String message = object.getString("message");
                            String data = object.getString("data");
                            // Any other code leaves isSuccess false, so the fallback timer opens
                            // MainActivity; an exception thrown while parsing before isSuccess is
                            // set has the same effect.
                            if (code.equals("200")) {
                                startAdvertiseBeans = JSON.parseArray(data, StartAdvertiseBean.class);
                                // 取到广告后不再由下面的兜底跳转；答复有误时仍由它进入首页
                                isSuccess = true;
                                // Only the first advertisement is used: tapping its image opens
                                // its link, otherwise the screen stays for 2 seconds counted from
                                // this reply. For a reply at 500 ms, the fallback at 2000 ms sees
                                // isSuccess and does nothing, and MainActivity opens at about 2500
                                // ms. An empty list goes straight to MainActivity.
                                if (startAdvertiseBeans.size() > 0) {
                                    image.setOnClickListener(v -> {
                                        Intent intent = new Intent(GuideActivity.this, WebviewActivity.class);
                                        intent.putExtra("url", startAdvertiseBeans.get(0).getAndurl());
                                        startActivity(intent);
                                        mHandler.removeCallbacksAndMessages(null);
                                        finish();
                                    });
                                    Glide.with(getApplicationContext()).load(startAdvertiseBeans.get(0).getAppimg()).into(image);
                                    endTime = System.currentTimeMillis();
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            startActivity(GuideActivity.this, MainActivity.class);
                                        }
                                    }, 2000);
                                } else {
                                    startActivity(GuideActivity.this, MainActivity.class);
                                }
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
        // 广告请求未成功时跳转首页
        mHandler.postDelayed(() -> {
            if (!isSuccess) {
                startActivity(GuideActivity.this, MainActivity.class);
            }
        }, 2000);
    }
}
