/*
 * Lets the user submit a purchase order either as a picture or as typed order details, switching
 * between the two panels with a radio group. On the picture path, choosePic asks for storage and
 * camera permission and opens a single-image picker. onActivityResult previews the pick and hands
 * it to compressPhoto, which sets picPath only when compression succeeds; submitPic then uploads
 * that file as multipart form data. On the typed path, the date picker built in initTimePicker
 * fills orderTime, and submitNum validates the fields and posts them as JSON. Either upload, on a
 * "200" code, opens MyOrderActivity with type 1 and finishes this screen.
 */
package com.valbevan.rebate.activity.order;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.valbevan.rebate.R;
import com.pelnelix.myutils.date.DateUtil;
import com.pelnelix.myutils.base.ToastUtil;
import com.valbevan.rebate.utils.Util;
import com.valbevan.rebate.view.ViewProgressDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 提交订单
 */
public class OrderSubmitActivity extends AppCompatActivity {
    /**
     * These view fields are filled by ButterKnife.bind in onCreate and stay null until that call.
     */
    @BindView(R.id.rg_order)
    RadioGroup rg_order;
    @BindView(R.id.rb_order_pic)
    RadioButton rb_order_pic;
    @BindView(R.id.v_order_pic)
    View v_order_pic;
    @BindView(R.id.rb_order_input)
    RadioButton rb_order_input;
    @BindView(R.id.v_order_input)
    View v_order_input;
    @BindView(R.id.ll_order_input)
    LinearLayout ll_order_input;
    @BindView(R.id.et_order_num)
    EditText et_order_num;
    @BindView(R.id.et_order_price)
    EditText et_order_price;
    @BindView(R.id.tv_order_time)
    TextView tv_order_time;
    @BindView(R.id.ll_order_pic)
    LinearLayout ll_order_pic;
    @BindView(R.id.iv_order_pic)
    ImageView iv_order_pic;

    /**
     * Built once in initTimePicker; OnClick still checks for null before showing it.
     */
    private TimePickerView pvTime;
    /**
     * showProgress replaces this dialog, and the callbacks in submitNum dismiss it only when it is
     * non-null.
     */
    private ViewProgressDialog pd;
    /**
     * Passed to Matisse.forResult; onActivityResult handles only results that carry this same
     * value.
     */
    private int REQUEST_CODE_CHOOSE=23;
    /**
     * Stays empty until a compression succeeds, and is emptied again on each new pick. After that
     * it holds the compressed copy, not the picked original.
     */
    String picPath="";
    /**
     * Set only by the date picker, so it stays null until a date is chosen, and submitNum refuses
     * to send while it is empty.
     */
    String orderTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bind must follow setContentView because it looks views up in the inflated layout, and
        // initData needs rg_order bound, so these calls must run in this order.
        setContentView(R.layout.activity_order_submit);
        ButterKnife.bind(this);
        initTimePicker();
        initData();
    }

    private void initData() {
        // The listener fires only on changes, so the starting panel comes from the layout. The
        // panels use GONE, which frees their space, while the underline views use INVISIBLE, which
        // keeps the tab row from shifting.
        rg_order.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_order_pic:
                        ll_order_input.setVisibility(View.GONE);
                        ll_order_pic.setVisibility(View.VISIBLE);
                        v_order_input.setVisibility(View.INVISIBLE);
                        v_order_pic.setVisibility(View.VISIBLE);
                        rb_order_input.setTextColor(Color.parseColor("#666666"));
                        rb_order_pic.setTextColor(Color.parseColor("#343434"));
                        break;
                    case R.id.rb_order_input:
                        ll_order_input.setVisibility(View.VISIBLE);
                        ll_order_pic.setVisibility(View.GONE);
                        v_order_input.setVisibility(View.VISIBLE);
                        v_order_pic.setVisibility(View.INVISIBLE);
                        rb_order_input.setTextColor(Color.parseColor("#343434"));
                        rb_order_pic.setTextColor(Color.parseColor("#666666"));

                        break;
                }
            }
        });
    }

    /**
     * One handler for seven view ids; the binding class routes each of those views' clicks here.
     */
    @OnClick({R.id.ll_order_submit_back, R.id.iv_order_pic,R.id.iv_order_search,R.id.tv_order_pic_exm,R.id.tv_order_pic_submit,R.id.tv_order_time,R.id.tv_order_input_submit})
    public void OnClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_order_submit_back:
                finish();
                break;
            case R.id.iv_order_pic:
                choosePic();
                break;
            case R.id.iv_order_search:
                intent = new Intent(getApplicationContext(), OrderSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_order_pic_exm:
                //获取示例图"b"
                intent = new Intent(getApplicationContext(), OrderPicExampleActivity.class);
                intent.putExtra("type", "b");
                startActivity(intent);
                break;
            case R.id.tv_order_pic_submit:
                //订单图片提交
                submitPic();
                break;
            case R.id.tv_order_time:
                //弹出时间选择框
                if (pvTime != null) {
                    // The picker passes this clicked view back as v to onTimeSelect.
                    pvTime.show(v);
                }
                break;
            case R.id.tv_order_input_submit:
                //提交订单号和金额
                submitNum();
                break;
        }
    }

    private void choosePic() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // request emits one combined boolean, true only when both permissions are granted. On
        // denial or error nothing happens and no message is shown.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            // The picker allows one image with no numbering, and the result
                            // returns through onActivityResult under REQUEST_CODE_CHOOSE.
                            Matisse.from(OrderSubmitActivity.this)
                                    .choose(MimeType.ofImage())
                                    .theme(R.style.Matisse_Zhihu)
                                    .countable(false)
                                    .maxSelectable(1)
                                    .imageEngine(new GlideEngine())
                                    .forResult(REQUEST_CODE_CHOOSE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<String> list = Matisse.obtainPathResult(data);
            // The picker can return an empty list; only the first path is used.
            if (list.size() > 0){
                // The preview shows the original file. Compression runs asynchronously, so picPath
                // stays empty until onSuccess fires.
                Glide.with(getApplicationContext()).load(list.get(0)).into(iv_order_pic);
                // Clearing the path first means that if this compression fails, the image from an
                // earlier pick cannot be submitted in place of the new one.
                picPath = "";
                compressPhoto(list.get(0));
            }
        }
    }

    private void compressPhoto(String photoPath) {
        // Luban compresses off the main thread and writes its output into the directory from
        // Util.getPath().
        Luban.with(this)
                .load(photoPath)
                .ignoreBy(100)
                .setTargetDir(Util.getPath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Returning false skips compression. Lowercasing catches any case, so
                        // "IMG.GIF" ends with ".gif" and is excluded, as is an empty path.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // This is the only place that sets picPath to a real path, so a submit
                        // before this callback runs sees it empty.
                        picPath = file.getAbsolutePath();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }).launch();

    }

    /**
     * 提交订单图片
     */
    private void submitPic() {
        // This one check covers three cases: nothing picked, compression still running and
        // compression failed.
        if (TextUtils.isEmpty(picPath)) {
            ToastUtil.showShort(getApplicationContext(),"请选择订单图片");
            return;
        }
        new File(picPath).getName();
        File sourceFile = new File(picPath);
        // The body streams the compressed file from disk and uses a generic image media type.
        RequestBody sourceBody = MultipartBody.create(MediaType.parse("image/*"), sourceFile);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("file", sourceFile.getName(), sourceBody);
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("file", sourceFile.getName(), sourceBody);
        MultipartBody multipartBody = builder.build();
        PostRequest orderPicSubmit = OkGo.<String>post("https://m.shop.example/api/fanli/order/image").upRequestBody(multipartBody);
        // The header is the device's default WebView user agent with an app suffix appended.
        String useAgent = WebSettings.getDefaultUserAgent(getApplicationContext());
        orderPicSubmit.headers("User-Agent",useAgent+" ShopAppAndroid");
        orderPicSubmit.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e("ORDER_PIC_SUBMIT", response.body().toString());
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // getString throws if "code", "message" or "data" is missing, and the catch
                    // below swallows that without a toast. A numeric code 200 still works, because
                    // getString turns it into the string "200".
                    String codestr = jsonObject.getString("code");
                    String msgstr = jsonObject.getString("message");
                    jsonObject.getString("data");
                    if (codestr.equals("200")) {
                        ToastUtil.showShort(getApplicationContext(),msgstr);
                        Intent intent = new Intent(getApplicationContext(), MyOrderActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.showShort(getApplicationContext(),msgstr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Only transport or HTTP failures reach here; a non-200 code in a good response is
                // handled in onSuccess.
                ToastUtil.showShort(getApplicationContext(),"提交失败");
            }
        });
    }

    private void submitNum(){
        // Inputs are trimmed, so a field of only spaces counts as empty.
        String strOrderNum = et_order_num.getText().toString().trim();
        String strOrderPrice = et_order_price.getText().toString().trim();
        // Checks run in the order number, price, date; the first empty one shows its toast and
        // stops the submit.
        if(TextUtils.isEmpty(strOrderNum)){
            ToastUtil.showShort(getApplicationContext(),"请输入订单号");
            return;
        }
        if(TextUtils.isEmpty(strOrderPrice)){
            ToastUtil.showShort(getApplicationContext(),"请输入订单金额");
            return;
        }
        if(TextUtils.isEmpty(orderTime)){
            ToastUtil.showShort(getApplicationContext(),"请选择下单时间");
            return;
        }
        // The payload is a JSON array holding one object with source, orderid, price and date. The
        // price goes through as the typed string and is not parsed as a number.
        JSONObject orderObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            // On a fresh object, accumulate behaves like put because no key is repeated.
            orderObject.accumulate("source","a");
            orderObject.accumulate("orderid",strOrderNum);
            orderObject.accumulate("price",strOrderPrice);
            orderObject.accumulate("date",orderTime);
            jsonArray.put(0,orderObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonArray.toString());
        PostRequest orderNumSubmit = OkGo.<String>post("https://m.shop.example/api/fanli/order/submit").upRequestBody(body);
        orderNumSubmit.headers("User-Agent"," ShopAppAndroid");
        orderNumSubmit.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Both callbacks dismiss the dialog first, so it closes whether or not the JSON
                // below parses.
                if (pd!=null){
                    pd.dismiss();
                }
                Log.e("ORDER_NUM_SUBMIT", response.body().toString());
                try {
                    // Response handling matches submitPic: a missing key is caught and logged,
                    // "200" navigates, and any other code shows the server message.
                    JSONObject jsonObject = new JSONObject(response.body());
                    String codestr = jsonObject.getString("code");
                    String msgstr = jsonObject.getString("message");
                    jsonObject.getString("data");
                    if (codestr.equals("200")) {
                        ToastUtil.showShort(getApplicationContext(),msgstr);
                        Intent intent = new Intent(getApplicationContext(), MyOrderActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.showShort(getApplicationContext(),msgstr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (pd!=null){
                    pd.dismiss();
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 时间选择器
     */
    private void initTimePicker() {
        // The same DateUtil.getDate string fills both orderTime, which is sent, and the visible
        // label.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                orderTime = DateUtil.getDate(date);
                Log.i("pvTime", "onTimeSelect" + date);
                tv_order_time.setText(DateUtil.getDate(date));
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .setLabel("", "", "", "", "", "")// 设置空字符串以隐藏单位提示   hide label
                .build();

        // The container spans the full width and is anchored to the bottom with no side margins,
        // so the picker sits along the screen's bottom edge over a 0.3 dim.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//设置弹出动画
                dialogWindow.setGravity(Gravity.BOTTOM);//设置显示位置
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }


    /**
     * progress is a string resource id for the message. Any existing dialog is cancelled first, so
     * pd tracks at most one.
     */
    public void showProgress(int progress, boolean cancelable) {
        if (pd != null) {
            pd.cancel();
        }
        pd = new ViewProgressDialog(this, getResources().getString(progress));
        pd.show();
    }

}
