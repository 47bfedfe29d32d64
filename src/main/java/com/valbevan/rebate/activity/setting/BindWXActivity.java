/*
 * Shows whether the signed-in user's account is linked to WeChat and lets the user change that
 * link. onCreate registers with the WeChat SDK and, when the launching intent carries an openId,
 * posts it to the bind endpoint. onResume queries the current link state every time the screen
 * comes forward. The bind button starts a WeChat authorization request and closes the screen, and
 * the unbind text asks for confirmation before calling the unbind endpoint. Each server reply is
 * parsed as JSON with code, message and data, and each success path switches the same four views
 * between the bound look and the unbound look.
 */
package com.valbevan.rebate.activity.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valbevan.rebate.R;
import com.valbevan.rebate.base.SPData;
import com.pelnelix.myutils.base.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BindWXActivity extends AppCompatActivity {
    /**
     * Filled by ButterKnife.bind in onCreate; null before that call.
     */
    @BindView(R.id.iv_wx_bind_state)
    ImageView iv_wx_bind_state;
    @BindView(R.id.tv_wx_bind_state)
    TextView tv_wx_bind_state;
    @BindView(R.id.btn_set_wx_bind)
    Button btn_set_wx_bind;
    @BindView(R.id.tv_set_wx_unbind)
    TextView tv_set_wx_unbind;

    /**
     * Created in onCreate and used only by startWXLogin to send the authorization request.
     */
    private IWXAPI api;
    /**
     * WeChat id taken from the launching intent; setBindWx empties it once a reply parses.
     */
    private String openId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_wx);
        // Must follow setContentView so the annotated fields can be found in the inflated layout.
        ButterKnife.bind(this);
        // 微信注册
        api = WXAPIFactory.createWXAPI(this,"WX_APP_ID_PLACEHOLDER",true);
        api.registerApp("WX_APP_ID_PLACEHOLDER");

        // With a non-empty openId, both the bind request and the onResume state query go out, and
        // their replies may arrive in either order; without one, only the state query runs.
        openId = getIntent().getStringExtra("openId");
        if (!TextUtils.isEmpty(openId)){
            setBindWx();
        }
    }

    @OnClick({R.id.btn_wx_bind_back, R.id.btn_set_wx_bind, R.id.tv_set_wx_unbind})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.btn_wx_bind_back:
                finish();
                break;
            case R.id.btn_set_wx_bind:
                startWXLogin();
                break;
            case R.id.tv_set_wx_unbind:
                unbindTipsDialog();
                break;
        }
    }

    private void startWXLogin() {
        // Stores "Bind" as the WeChat type in SPData before the request leaves the app; this
        // activity finishes right after, so nothing here reads the authorization answer.
        SPData.saveWxType(this.getApplicationContext(), "Bind");
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for user-info authorization; WeChat returns the state string with
        // its response.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
        finish();
    }

    /**
     * The views change only when code is "200"; data must itself be a JSON string that holds
     * wxBind.
     */
    private void getBindWXState(){
        OkGo.<String>get("https://m.rebate-app.example/api/wx/getBindInfo")
                .params("userId", SPData.getUserID(getApplicationContext()))
                .headers("User-Agent"," rebateAppAndroid")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("GET_BIND_INFO",response.body());
                        try {
                            JSONObject json = new JSONObject(response.body());
                            String code = json.getString("code");
                            String message = json.getString("message");
                            String data = json.getString("data");
                            if (code.equals("200")){
                                JSONObject jsonObject = new JSONObject(data);
                                String wxBind = jsonObject.getString("wxBind");
                                // Only the exact string "1" counts as bound; any other value, for
                                // example "0", shows the bind button and the unbound icon.
                                if (wxBind.equals("1")){
                                    tv_set_wx_unbind.setVisibility(View.VISIBLE);
                                    btn_set_wx_bind.setVisibility(View.GONE);
                                    iv_wx_bind_state.setImageResource(R.drawable.ic_wx_bind);
                                    tv_wx_bind_state.setText("已绑定");
                                }else {
                                    tv_set_wx_unbind.setVisibility(View.GONE);
                                    btn_set_wx_bind.setVisibility(View.VISIBLE);
                                    iv_wx_bind_state.setImageResource(R.drawable.ic_wx_unbind);
                                    tv_wx_bind_state.setText("绑定微信");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Defers to the base callback only, so a network failure leaves the views as
                    // they were.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                });
    }

    /**
     * Code "200" toasts success and shows the bound look. Code "203" means the WeChat account is
     * held by another user, whose phone number comes back in data and is shown in a dialog. Any
     * other code changes nothing visible.
     */
    private void setBindWx(){
        OkGo.<String>post("https://m.rebate-app.example/api/wx/bindAppToWx")
                .params("openId", openId)
                .headers("User-Agent"," rebateAppAndroid")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("BINDB_TO_WX",response.body());
                        try {
                            JSONObject json = new JSONObject(response.body());
                            String code = json.getString("code");
                            String message = json.getString("message");
                            String data = json.getString("data");
                            // Emptied once code, message and data have parsed, whatever the code;
                            // a JSON failure before this point leaves openId set.
                            openId = "";
                            if (code.equals("200")){
                                ToastUtil.showShort(getApplicationContext()
                                        , "绑定成功！");
                                tv_set_wx_unbind.setVisibility(View.VISIBLE);
                                btn_set_wx_bind.setVisibility(View.GONE);
                                iv_wx_bind_state.setImageResource(R.drawable.ic_wx_bind);
                                tv_wx_bind_state.setText("已绑定");
                            }else if (code.equals("203")){
                                // The 203 reply carries data as a nested JSON string, so it is
                                // parsed a second time to read userPhone.
                                JSONObject jsonObject = new JSONObject(data);
                                String userPhone = jsonObject.getString("userPhone");
                                bindTipsDialog(userPhone);
                            }
                        } catch (JSONException e) {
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
     * Sends state -1 to the unbind endpoint; on "200" it toasts and switches to the unbound look,
     * and other codes leave the views unchanged.
     */
    private void setUnBindWx(){
        OkGo.<String>get("https://m.rebate-app.example/api//wx/UnboundPhone")
                .params("state","-1")
                .headers("User-Agent"," rebateAppAndroid")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("UNBOUND_PHONE",response.body());
                        try {
                            JSONObject json = new JSONObject(response.body());
                            String code = json.getString("code");
                            String message = json.getString("message");
                            String data = json.getString("data");
                            if (code.equals("200")){
                                ToastUtil.showShort(getApplicationContext()
                                        , "解绑成功");
                                tv_set_wx_unbind.setVisibility(View.GONE);
                                btn_set_wx_bind.setVisibility(View.VISIBLE);
                                iv_wx_bind_state.setImageResource(R.drawable.ic_wx_unbind);
                                tv_wx_bind_state.setText("绑定微信");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the link state on each return to the foreground, including right after onCreate,
        // so changes made elsewhere show up here.
        getBindWXState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the message around userPhone; touches outside do not close the dialog, only the OK
     * text does.
     */
    private void bindTipsDialog(String userPhone){
        final Dialog dialog = new Dialog(this, R.style.Translucent_NoTitle);
        // The no-title feature must be requested before setContentView, or the window rejects it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_bind_wx_tips);
        String messageText = "您的微信账号已被其他用户（"+ userPhone+"）绑定，请先登录该账号解除绑定";
        TextView btn_ok = dialog.findViewById(R.id.bind_ok);
        TextView tv_bind_tips = dialog.findViewById(R.id.bind_tips);
        tv_bind_tips.setText(messageText);
        btn_ok.setOnClickListener((v)-> dialog.dismiss());
        dialog.show();
    }

    /**
     * Only the OK text triggers setUnBindWx, and the dialog closes at once without waiting for the
     * reply.
     */
    private void unbindTipsDialog(){
        final Dialog dialog = new Dialog(this, R.style.Translucent_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_unbind_wx_tips);
        TextView btn_cancel = dialog.findViewById(R.id.unbind_cancel);
        TextView btn_ok = dialog.findViewById(R.id.unbind_ok);
        btn_cancel.setOnClickListener((v)-> dialog.dismiss());
        btn_ok.setOnClickListener((v)-> {
            setUnBindWx();
            dialog.dismiss();
        });
        dialog.show();
    }

}
