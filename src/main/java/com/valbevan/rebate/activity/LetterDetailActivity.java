/*
 * Shows one on-site message (站内信) about an order. onCreate reads the username from
 * SharedPreferences and the message id and type from extras "app_id" and "app_type", then shows a
 * loading dialog. onResume lets the extras "id" and "type" override those values and then fetches
 * the message with a GET. On success it fills the text views from the first result and sends a
 * POST with the same id and type to NOTE_UPDATE_LETTER, whose response is ignored. onNewIntent
 * swaps in the new intent so the following onResume fetches the new message.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.LetterDetailModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.ViewProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

public class LetterDetailActivity extends BaseStatusBarActivity {
    private ImageView myrebate_back_btn;
    private TextView myrebate_title;

    private TextView tvStatus, tvTitle, tvContent, tvWeb, tvOrderID, tvAmount, tvDate, tvFan, tvDateIn;
    /**
     * id and type identify the message and are sent as "_id" and "_type"; onCreate, onNewIntent
     * and onResume can each overwrite them.
     */
    private String id, username;
    private int type;
    /**
     * Replaced wholesale by the server's result list; only element 0 is displayed.
     */
    private List<LetterDetailModel> letterList = new ArrayList<>();
    private ViewProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        username = SharedPreferencesUtil.getData(this, "username", "");
        id = getIntent().getStringExtra("app_id");
        type = getIntent().getIntExtra("app_type", 0);
        // The dialog is shown only here, yet initData runs on every resume, so later refetches
        // show no loading dialog.
        showProgress(R.string.progressdialog_loading, true);

        setListner();
    }

    private void initView() {
        setContentView(R.layout.activity_letter_detail);
        myrebate_back_btn = (ImageView) findViewById(R.id.myrebate_back_btn);
        myrebate_title = (TextView) findViewById(R.id.myrebate_title);

        myrebate_title.setText("站内信");

        tvStatus = (TextView) findViewById(R.id.textView1);
        tvDate = (TextView) findViewById(R.id.textView2);
        tvTitle = (TextView) findViewById(R.id.textView3);
        tvContent = (TextView) findViewById(R.id.textView4);
        tvWeb = (TextView) findViewById(R.id.textView6);
        tvOrderID = (TextView) findViewById(R.id.textView7);
        tvAmount = (TextView) findViewById(R.id.textView8);
        tvFan = (TextView) findViewById(R.id.textView9);
        tvDateIn = (TextView) findViewById(R.id.textView10);
    }

    public void initData() {
        GetRequest request = OkGo.get(WebApi.NOTE_LETTER_DETAIL)//
                .tag(this)
                .params("_id", id)
                .params("_type", String.valueOf(type));
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (pd != null) {
                    pd.dismiss();
                }

                LogUtils.e(s);
                LzyResponse<LetterDetailModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<LetterDetailModel>>() {
                }.getType());
                // Only code 10200 with a non-empty result fills the views; otherwise they keep
                // their previous text, but the update POST below is still sent.
                if (lzyResponse.code == 10200) {
                    if (lzyResponse.result.size() > 0) {
                        letterList = lzyResponse.result;
                        LetterDetailModel lm = letterList.get(0);

                        String time = lm.getFltime();
                        // A null time becomes empty, so the date labels show just their prefix.
                        if (time == null) {
                            time = "";
                        }
                        // Keeps the date part of a "yyyy-MM-dd HH:mm:ss" value: 19 characters are
                        // cut to the first 10, and shorter values are kept whole.
                        if (time.length() > 10) {
                            time = time.subSequence(0, 10).toString();
                        }

                        // Type 0 is a tracked order and type 1 a settled one; any other type
                        // leaves the status and arrival-time views unset.
                        if (lm.getType() == 0) {
                            tvStatus.setText("跟单成功");
                            tvDateIn.setText("预计到账时间: " + time);
                        } else if (lm.getType() == 1) {
                            tvStatus.setText("订单已结算");
                            tvFan.setVisibility(View.VISIBLE);

                            // Plain string comparison orders same-format timestamps
                            // chronologically. A negative result means the order date sorts after
                            // the fixed timestamp, so the reward is labelled as points; otherwise
                            // it is labelled as money.
                            int day1 = "2017-03-01 00:00:00".compareTo(lm.getOrderdate());

                            LogUtils.e("day1 :" + day1);
                            StringBuilder fanStr = new StringBuilder();
                            if (day1 < 0) {
                                fanStr.append("获得积分: ").append(lm.getFlCoupon());
                            } else {
                                fanStr.append("获得金额: ").append(lm.getFlCoupon());
                            }

                            tvFan.setText(fanStr.toString());

                            tvDateIn.setText("到账时间: " + time);
                        }

                        String date;
                        // The same 10-character truncation as the time, applied to the order date.
                        if (lm.getOrderdate().length() > 10) {
                            date = lm.getOrderdate().subSequence(0, 10).toString();
                        } else {
                            date = lm.getOrderdate();
                        }

                        tvDate.setText(date);
                        String from = lm.getComefrom();
                        tvTitle.setText(String.format("亲爱的%s用户", username));
                        tvContent.setText(String.format("       感谢您于%s通过优选积分宝去%s购物，您的订单信息如下 ：", date, from));
                        tvWeb.setText("购物网站: " + lm.getComefrom());
                        tvOrderID.setText("订  单  号: " + lm.getOrderid());
                        // The price is formatted with decimalFormat1 and followed by 元.
                        tvAmount.setText(String.format("订单金额: %s元",WebApiUtils.decimalFormat1.format(lm.getPrice())));
                    }
                }

                // Inside this callback, tag(this) refers to the StringCallback instance, not the
                // activity.
                PostRequest updataLetter = OkGo.post(WebApi.NOTE_UPDATE_LETTER)//
                        .tag(this)
                        .params("_id", id)
                        .params("_type", String.valueOf(type));
                updataLetter.execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });

            }

            // On failure the dialog is dismissed and the error logged; no update POST is sent.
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
     * Cancels any dialog already showing before creating a new one, so at most one is open.
     */
    public void showProgress(int resID, boolean canBack) {

        if (pd != null) {
            pd.cancel();
        }
        pd = new ViewProgressDialog(this, getResources().getString(resID));
        pd.show();
    }

    private void setListner() {
        myrebate_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LetterDetailActivity.this.finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // These keys ("id", "type") differ from the "app_id" and "app_type" read in onCreate and
        // onNewIntent, and win when present. The type is carried as a string, so an extra "type"
        // of "1" sets type to 1; a non-numeric value makes Integer.parseInt throw.
        Bundle bun = getIntent().getExtras();
        if (bun != null) {
            Set<String> keySet = bun.keySet();
            for (String key : keySet) {
                if ("id".equals(key)) {
                    id = bun.getString(key);
                } else if ("type".equals(key)) {
                    type = Integer.parseInt(bun.getString(key));
                }
                LogUtils.e("key:" + bun.getString(key));
            }
        }
        // Runs on every resume, so returning to the screen re-requests the message and re-sends
        // the update POST.
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent in the following onResume return this intent, so its extras
        // are read there.
        setIntent(intent);
        id = intent.getStringExtra("app_id");
        type = intent.getIntExtra("app_type", 0);
    }

}
