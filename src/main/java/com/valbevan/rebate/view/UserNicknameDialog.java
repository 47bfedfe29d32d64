/*
 * Edits the user's nickname. The entry is validated locally, sent to the server with OkGo, and the
 * outcome goes to the Handler the caller supplies. Empty or invalid input shows a toast and sends
 * nothing. A response code of "200" closes the dialog, posts a success message and stores the name
 * in Consts.ZM_NICKNAME. Any other code posts a failure message and leaves the dialog open so the
 * user can try again.
 */
package com.valbevan.rebate.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.valbevan.rebate.R;
import com.valbevan.rebate.base.Consts;
import com.pelnelix.myutils.base.ToastUtil;
import com.valbevan.rebate.utils.Util;

import org.json.JSONObject;

public class UserNicknameDialog extends Dialog {
    private Handler mHandler;
    /**
     * Both result messages carry this what value, so the caller can tell them apart from other
     * traffic on its handler.
     */
    private int what;

    public UserNicknameDialog(final Context context, Handler handler, int what) {
        super(context, R.style.ViewDialog);
        mHandler=handler;
        this.what=what;
        setContentView(R.layout.dialog_user_nickname);
        final EditText mEtNickname = (EditText) this.findViewById(R.id.et_nickname);
        TextView tvCancel = (TextView) this.findViewById(R.id.tv_cancel);
        TextView tvOk = (TextView) this.findViewById(R.id.tv_ok);
        tvCancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserNicknameDialog.this.dismiss();
            }
        });
        tvOk.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length is checked before trimming, so input made only of spaces passes this
                // test and reaches Util.isNickName as an empty string.
                if (mEtNickname.length()>0){
                    String nickname=mEtNickname.getText().toString().trim();
                    if (Util.isNickName(nickname)){
                        UpdateUserNickName(nickname,context);
                    }else {
                        // When Util.isNickName rejects the name, the toast tells the user the
                        // allowed length and character set.
                        ToastUtil.showShort(context,"限2-20个字符,支持中文、字母、数字、'-'、'_'");
                    }
                }else {
                    ToastUtil.showShort(context,"新昵称不能为空");
                }
            }
        });
        setCanceledOnTouchOutside(true);
    }


    private void UpdateUserNickName(final String nickname, Context context) {
        OkGo.getInstance();
        // The nickname goes as the nickName query parameter. Here the User-Agent is only the app
        // suffix, not the device's default agent.
        OkGo.<String>get("https://m.rebate.example/api/user/update")
                .params("nickName", nickname)
                .headers("User-Agent", " zm123AppAndroid")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        Log.e("USER_CENTER", response.body().toString());
                        try {
                            // A missing "code", "message" or "data" key throws JSONException. The
                            // catch then only logs it, so the handler is never notified.
                            JSONObject jsonObject = new JSONObject(response.body());
                            String code = jsonObject.getString("code");
                            jsonObject.getString("message");
                            jsonObject.getString("data");
                            // obj 200 means the change was accepted and 500 covers any other code.
                            // The dialog closes on success only.
                            if (code.equals("200")) {
                                dismiss();
                                Message message2=new Message();
                                message2.what=what;
                                message2.obj=200;
                                mHandler.sendMessage(message2);
                                // The cached nickname changes only after the server reports code
                                // "200".
                                Consts.ZM_NICKNAME=nickname;
                            } else {
                                Message message2=new Message();
                                message2.what=what;
                                message2.obj=500;
                                mHandler.sendMessage(message2);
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
    }

}
