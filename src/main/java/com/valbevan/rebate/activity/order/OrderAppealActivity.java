/*
 * Collects an order appeal (order date, shop, order number, amount, reason, product link, two
 * screenshots, optional contact and notes) and posts it to the server as JSON. Tapping either
 * image view runs choosePic, which asks for storage and camera permissions and opens the Matisse
 * picker with a per-slot request code. onActivityResult previews the picked file and passes it to
 * compressPhoto, which runs Luban and hands the result to submitPic. submitPic uploads the image
 * and stores the returned string in picAurl or picBurl according to that request code.
 * submitAppeal reads these shared fields together with orderTime, set by the date picker, and
 * reason, set by the spinner, and sends nothing until every required value is present.
 */
package com.valbevan.rebate.activity.order;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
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
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.webview.WebviewActivity;
import com.pelnelix.myutils.date.DateUtil;
import com.pelnelix.myutils.base.ToastUtil;
import com.valbevan.rebate.utils.Util;
import com.valbevan.rebate.view.ViewProgressDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class OrderAppealActivity extends AppCompatActivity {
    /**
     * Every bound view below is assigned by OrderAppealActivity_ViewBinding when ButterKnife.bind
     * runs, and stays null until then.
     */
    @BindView(R.id.et_appeal_web)
    EditText et_appeal_web;
    @BindView(R.id.et_appeal_num)
    EditText et_appeal_num;
    @BindView(R.id.et_appeal_price)
    EditText et_appeal_price;
    @BindView(R.id.sp_reason)
    Spinner sp_reason;
    @BindView(R.id.et_appeal_url)
    EditText et_appeal_url;
    @BindView(R.id.iv_appeal_pic_a)
    ImageView iv_appeal_pic_a;
    @BindView(R.id.iv_appeal_pic_b)
    ImageView iv_appeal_pic_b;
    @BindView(R.id.et_appeal_tel)
    EditText et_appeal_tel;
    @BindView(R.id.et_appeal_more)
    EditText et_appeal_more;
    @BindView(R.id.tv_appeal_time)
    TextView tv_appeal_time;
    /**
     * Order matters: the last entry is the placeholder that Myadapter leaves out of its count and
     * that initData selects at start.
     */
    private List<String> reasons = new ArrayList<>();
    /**
     * Only created by showProgress; the submit callbacks dismiss it when it is non-null.
     */
    private ViewProgressDialog pd;
    /**
     * Values returned by the image upload endpoint, null until an upload for that slot succeeds; a
     * failed later upload leaves the earlier value in place.
     */
    private String picAurl,picBurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_appeal);
        // Must follow setContentView, because the binding looks the views up in the inflated
        // layout and initData needs sp_reason.
        ButterKnife.bind(this);

        initData();
        // Until this runs pvTime is null, which is why OnClick checks it before showing the
        // picker.
        initTimePicker();//选择时间
    }

    private void initData(){
        reasons.add("返利金额不对");
        reasons.add("订单记录不对");
        reasons.add("被判为无效");
        reasons.add("其他");
        reasons.add("请选择");
        sp_reason.setAdapter(new Myadapter(this, android.R.layout.simple_spinner_dropdown_item, reasons));
        // With five entries this selects index 4, the placeholder, while Myadapter reports a count
        // of 4, so the dropdown lists only indexes 0 to 3.
        sp_reason.setSelection(reasons.size()-1,true);
        sp_reason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Copies the entry's text, so the server receives the reason wording itself rather
                // than a position; reason stays null until this listener first fires.
                reason = reasons.get(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
    }

    @OnClick({R.id.ll_appeal_submit_back,R.id.tv_appeal_qa_s,R.id.iv_appeal_time,R.id.tv_appeal_time,R.id.tv_appeal_pic_a,R.id.tv_appeal_pic_b,R.id.iv_appeal_pic_a,R.id.iv_appeal_pic_b,R.id.tv_appeal_submit})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.ll_appeal_submit_back:
                finish();
                break;
            case R.id.tv_appeal_qa_s:
                Intent intent2 = new Intent(getApplicationContext(), WebviewActivity.class);
                // Opens the in-app web view on the FAQ page, passing its address in the "url"
                // extra.
                intent2.putExtra("url","https://m.rebate-portal.example/faqlist");
                startActivity(intent2);
                break;
            case R.id.tv_appeal_submit:
                submitAppeal();
                break;
            case R.id.iv_appeal_time:
            case R.id.tv_appeal_time:
                if (pvTime != null) {
                    pvTime.show(view);
                }
                break;
            case R.id.tv_appeal_pic_a:
                Intent intent_a = new Intent(getApplicationContext(), OrderPicExampleActivity.class);
                // The "type" extra is "a" here and "b" in the next branch, so
                // OrderPicExampleActivity is told which screenshot slot the request is for.
                intent_a.putExtra("type","a");
                startActivity(intent_a);
                break;
            case R.id.tv_appeal_pic_b:
                Intent intent_b = new Intent(getApplicationContext(), OrderPicExampleActivity.class);
                intent_b.putExtra("type","b");
                startActivity(intent_b);
                break;
            case R.id.iv_appeal_pic_a:
                // The request code picked here travels through the picker result, compression and
                // upload, and it decides whether picAurl or picBurl is filled.
                choosePic(REQUEST_CODE_CHOOSE_A);
                break;
            case R.id.iv_appeal_pic_b:
                choosePic(REQUEST_CODE_CHOOSE_B);
                break;
            default:
                break;
        }
    }

    private void choosePic(int requestCode) {
        RxPermissions rxPermissions = new RxPermissions(OrderAppealActivity.this);
        // RxPermissions emits a single true only when both permissions are granted; if either is
        // refused, onNext gets false and the picker never opens.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }
            @Override
            public void onNext(Boolean value) {
                if (value) {
                    // maxSelectable(1) is why onActivityResult reads only the first path;
                    // forResult returns to onActivityResult with the same request code.
                    Matisse.from(OrderAppealActivity.this)
                            .choose(MimeType.ofImage())
                            .theme(R.style.Matisse_Zhihu)
                            .countable(false)
                            .maxSelectable(1)
                            .imageEngine(new GlideEngine())
                            .forResult(requestCode);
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

    //提交申诉
    private void submitAppeal(){
        // Inputs are trimmed, so a field holding only spaces counts as empty in the checks below.
        String web = et_appeal_web.getText().toString().trim();
        String id = et_appeal_num.getText().toString().trim();
        String price = et_appeal_price.getText().toString().trim();
        String url = et_appeal_url.getText().toString().trim();
        String tel = et_appeal_tel.getText().toString().trim();
        String more = et_appeal_more.getText().toString().trim();

        // Checks run in a fixed order (time, site, number, amount, reason, link, image A, image
        // B); the first one that fails shows its toast and returns, so the user sees one message
        // at a time. Contact and notes are never checked and are sent even when empty.
        if(TextUtils.isEmpty(orderTime)){
            ToastUtil.showShort(getApplicationContext(),"请输选择下单时间");
            return;
        }
        if(TextUtils.isEmpty(web)){
            ToastUtil.showShort(getApplicationContext(),"请输入下单的网站");
            return;
        }

        if(TextUtils.isEmpty(id)){
            ToastUtil.showShort(getApplicationContext(),"请输入订单编号");
            return;
        }
        if(TextUtils.isEmpty(price)){
            ToastUtil.showShort(getApplicationContext(),"请输入订单金额");
            return;
        }
        if(TextUtils.isEmpty(reason)){
            ToastUtil.showShort(getApplicationContext(),"请输入申诉理由");
            return;
        }
        if(TextUtils.isEmpty(url)){
            ToastUtil.showShort(getApplicationContext(),"请输入商品链接");
            return;
        }
        if(TextUtils.isEmpty(picAurl)){
            ToastUtil.showShort(getApplicationContext(),"请上传商品订单列表截图");
            return;
        }
        if(TextUtils.isEmpty(picBurl)){
            ToastUtil.showShort(getApplicationContext(),"请上传商品订单详情截图");
            return;
        }

        Map<String, String> mapInitSubmit = new HashMap<>();
        mapInitSubmit.put("orderDate", orderTime);
        mapInitSubmit.put("siteName", web);
        mapInitSubmit.put("orderId", id);
        mapInitSubmit.put("price", price);
        mapInitSubmit.put("contact", tel);
        mapInitSubmit.put("reason", reason);
        mapInitSubmit.put("img1", picAurl);
        mapInitSubmit.put("img2", picBurl);
        mapInitSubmit.put("productUrl", url);
        mapInitSubmit.put("remark", more);
        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        // Gson turns the map into a flat JSON object whose keys are the field names the server
        // reads.
        RequestBody requestBody = RequestBody.create(mediaType, new Gson().toJson(mapInitSubmit));
        PostRequest<String> stringPostRequest = OkGo.<String>post("https://m.rebate-portal.example/api/complaint/add").upRequestBody(requestBody);
        stringPostRequest.headers("User-Agent", " zm123AppAndroid");
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // pd is non-null only if showProgress ran earlier, so the dialog may be absent
                // here.
                if (pd != null) {
                    pd.dismiss();
                }
                android.util.Log.e("COMPLAINT_ADD", response.body().toString());
                try {
                    // The body must be a JSON object with code, message and data; getString throws
                    // when any of them is missing, and the catch only prints the stack trace, so
                    // no toast appears. The data value is read only to require that key.
                    JSONObject jo = new JSONObject(response.body());
                    String code = jo.getString("code");
                    String message = jo.getString("message");
                    jo.getString("data");

                    // Compared as a string, and getString coerces a numeric code, so both 200 and
                    // "200" in the body give "200" and count as success.
                    if (code.equals("200")) {
                        ToastUtil.showShort(getApplicationContext(), message);
                        // Opens the appeal list and finishes this screen, so pressing back does
                        // not return to the filled form.
                        Intent intent = new Intent(getApplicationContext(), MyOrderAppealActivity.class);
                        startActivity(intent);
                        finish();
                    } else ToastUtil.showShort(getApplicationContext(), message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (pd != null) {
                    pd.dismiss();
                }
            }
        });
    }

    /**
     * Uploads one compressed image; requestCode only picks which field receives the server's
     * reply.
     */
    private void submitPic(String path,int requestCode){
        File file = new File(path);

        RequestBody requestBody = MultipartBody.create(MediaType.parse("image/*"), file);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("file", file.getName(), requestBody);
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("file", file.getName(), requestBody);

        MultipartBody build = builder.build();

        OkGo.getInstance();
        PostRequest<String> stringPostRequest = OkGo.<String>post("https://m.rebate-portal.example/api/complaint/image").upRequestBody(build);
        // Unlike submitAppeal, this request sends the default WebView user agent followed by the
        // app tag.
        stringPostRequest.headers("User-Agent", WebSettings.getDefaultUserAgent(getApplicationContext()) + " zm123AppAndroid");
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                android.util.Log.e("COMPLAINT_IMAGE", response.body().toString());
                try {
                    JSONObject jo = new JSONObject(response.body());
                    String status = jo.getString("code");
                    String message = jo.getString("message");
                    String data = jo.getString("data");

                    // On any code other than "200" nothing is stored and no message is shown, so
                    // the slot stays unfilled and submitAppeal keeps blocking.
                    if (status.equals("200")) {
                        ToastUtil.showShort(getApplicationContext(), message);
                        if(requestCode == REQUEST_CODE_CHOOSE_A){
                            picAurl = data;
                        }else if(requestCode == REQUEST_CODE_CHOOSE_B){
                            picBurl = data;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Network or HTTP failures show a generic failure toast; picAurl and picBurl are
                // left unchanged.
                ToastUtil.showShort(getApplicationContext(), "提交失败");
            }
        });
    }

    /**
     * The two codes only need to differ from each other; choosePic, onActivityResult,
     * compressPhoto and submitPic all compare against these fields.
     */
    private int REQUEST_CODE_CHOOSE_A = 23;
    private int REQUEST_CODE_CHOOSE_B = 24;
    /**
     * Hold the compressed file paths; they are written and passed on only inside compressPhoto.
     */
    private String picApath,picbpath;
    /**
     * Set only by the date picker, formatted by DateUtil.getDate; while it is null or empty,
     * submitAppeal stops at its first check.
     */
    String orderTime;

    //使用 Luban 压缩图片
    private void compressPhoto(String path,int requestCode) {
        // Per Luban's ignoreBy, images of 100 KB or less skip compression and are returned as they
        // are; output goes to the directory from Util.getPath.
        Luban.with(this)
                .load(path)
                .ignoreBy(100)
                .setTargetDir(Util.getPath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIFs (checked case-insensitively, so "a.GIF" becomes
                        // "a.gif" and is excluded) fail the predicate and are passed through
                        // uncompressed.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始前调用，可以在方法内启动 loading UI
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The result is routed by the same request code; since onError does
                        // nothing, a failed compression means no upload and the slot keeps its
                        // previous value.
                        if(requestCode == REQUEST_CODE_CHOOSE_A) {
                            picApath = file.getAbsolutePath();
                            submitPic(picApath,REQUEST_CODE_CHOOSE_A);
                        }else if(requestCode == REQUEST_CODE_CHOOSE_B){
                            picbpath = file.getAbsolutePath();
                            submitPic(picbpath,REQUEST_CODE_CHOOSE_B);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                    }
                }).launch();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick (any result other than RESULT_OK) changes nothing. The preview is set
        // at once from the original file, whatever happens later in compression and upload.
        if(requestCode == REQUEST_CODE_CHOOSE_A && resultCode == RESULT_OK){
            List<String> pathResult = Matisse.obtainPathResult(data);
            if (pathResult.size() > 0){
                Glide.with(getApplicationContext()).load(pathResult.get(0)).into(iv_appeal_pic_a);
                compressPhoto(pathResult.get(0),REQUEST_CODE_CHOOSE_A);
            }
        }
        if(requestCode == REQUEST_CODE_CHOOSE_B && resultCode == RESULT_OK){
            List<String> pathResult = Matisse.obtainPathResult(data);
            if (pathResult.size() > 0){
                Glide.with(getApplicationContext()).load(pathResult.get(0)).into(iv_appeal_pic_b);
                compressPhoto(pathResult.get(0),REQUEST_CODE_CHOOSE_B);
            }
        }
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


    //选择订单时间
    private TimePickerView pvTime;
    /**
     * Built once in onCreate and reused by every later show; picking a date writes both orderTime
     * and the label.
     */
    private void initTimePicker() {

        //时间选择器
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
               // The same formatted string goes into orderTime, which is sent to the server, and
               // into the visible label.
               orderTime = DateUtil.getDate(date);
                Log.i("pvTime", "onTimeSelect" + date);

               tv_appeal_time.setText(DateUtil.getDate(date));
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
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
                .setLabel("", "", "", "", "", "")
                .build();

        // Stretches the picker to full width with no side margins and anchors it to the bottom of
        // the window.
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
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                // 0.3 leaves the screen behind the picker lightly dimmed.
                dialogWindow.setDimAmount(0.3f);    //设置半透明
            }
        }
    }

    // 最后一项"请选择"仅作为默认提示，不在下拉列表中显示
    class Myadapter<T> extends ArrayAdapter {
        public Myadapter(Context context, int textViewResourceId,
                         List<T> objects) {

            super(context, textViewResourceId, objects);

        }
        @Override
        public int getCount() {
            int i = super.getCount();
            return i > 0 ? i - 1 : i;
        }
    }

    /**
     * Null until the spinner listener first fires; submitAppeal rejects an empty value.
     */
    private String reason;

    public void showProgress(int resourceId, boolean isshowDialog) {
        // Any existing dialog is cancelled before a new one is made, so pd refers to a single
        // dialog at a time; resourceId must name a string resource.
        if (pd != null) {
            pd.cancel();
        }
        pd = new ViewProgressDialog(this, getResources().getString(resourceId));
        pd.show();

    }
}
