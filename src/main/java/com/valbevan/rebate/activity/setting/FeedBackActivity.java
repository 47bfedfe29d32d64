/*
 * Collects feedback text and an email address and posts them, with the stored user id, to the
 * feedback endpoint. The submit button checks the text, shows a progress dialog through
 * showProgress, then sends the request. The success and error callbacks both close that dialog,
 * and on a parsed reply the server's message is toasted whatever its code.
 */
package com.valbevan.rebate.activity.setting;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.valbevan.rebate.R;
import com.valbevan.rebate.base.SPData;
import com.pelnelix.myutils.base.ToastUtil;
import com.valbevan.rebate.view.ViewProgressDialog;

import org.json.JSONObject;

public class FeedBackActivity extends AppCompatActivity {

    @BindView(R.id.et_feedback)
    EditText et_feedback;
    @BindView(R.id.et_feedback_name)
    EditText et_feedback_name;
    @BindView(R.id.et_feedback_email)
    EditText et_feedback_email;

    /**
     * Progress dialog currently shown, if any; showProgress replaces it and the request callbacks
     * dismiss it.
     */
    private ViewProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.ll_feedback_back, R.id.btn_feed_submit})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.ll_feedback_back:
                finish();
                break;
            case R.id.btn_feed_submit:
                submitFeedBack();
                break;
        }
    }

    private void submitFeedBack(){
        // 提交反馈
        String feedback = et_feedback.getText().toString().trim();
        // The text is trimmed first, so input made only of spaces counts as empty and no request
        // is sent.
        if (feedback.length() == 0){
            Toast.makeText(FeedBackActivity.this, "请输入反馈意见", Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown before the request and dismissed by whichever callback runs, so it stays up for
        // the whole network call.
        showProgress(R.string.progressdialog_loading, false);

        // The email is sent even when empty; only the feedback text is required.
        String email = et_feedback_email.getText().toString().trim();

        OkGo.getInstance();
        OkGo.<String>post("https://m.rebate-app.example/api/user/addfeedback")
                .params("context", feedback)
                .params("contact", email)
                .params("userId",SPData.getUserID(getApplicationContext()))
                .headers("User-Agent", " rebateAppAndroid")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Dismissed before parsing so a bad body cannot leave the dialog on
                        // screen.
                        if (pd != null) {
                            pd.dismiss();
                        }
                        Log.e("ADD_FEEDBACK",response.body().toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            String dataJSON = jsonObject.getString("data");
                            // The server's message is toasted for every reply that parses, success
                            // or not, so the user sees the server's own wording.
                            ToastUtil.showShort(getApplicationContext(),message);
                            if (code.equals("200")){

                            }
                        }catch (Exception e){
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
     * Cancels any dialog still showing before making a new one, so pd holds at most one dialog;
     * string is a resource id for the message text.
     */
    public void showProgress(int string, boolean cancel) {
        if (pd != null) {
            pd.cancel();
        }
        pd = new ViewProgressDialog(this,
                getResources().getString((string)));
        pd.show();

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
}
