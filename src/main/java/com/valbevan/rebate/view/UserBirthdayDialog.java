/*
 * Shows a wheel date picker and submits the chosen date as the user's birthday, then reports the
 * result to the Handler the caller supplies. Cancel and tapping outside only dismiss the dialog.
 * OK reads the date joined with "-" and sends a GET request through OkGo. A response whose code is
 * "200" closes the dialog, notifies the handler and stores the date in Consts.ZM_BIRTH. Any other
 * code notifies the handler but leaves the dialog open.
 */
package com.valbevan.rebate.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.valbevan.rebate.R;
import com.valbevan.rebate.base.Consts;
import com.valbevan.rebate.view.WheelDateView.WheelDateView;

import org.json.JSONObject;

public class UserBirthdayDialog extends Dialog {
    private Handler mHandler;
    /**
     * Every result message carries this what value, so the caller's handler can tell this dialog's
     * replies from its other messages.
     */
    private int what;

    public UserBirthdayDialog(final Context context, Handler handler, int what) {
        super(context, R.style.ViewDialog);
        mHandler = handler;
        this.what = what;
        setContentView(R.layout.dialog_user_birthday);
        TextView tvCancel = (TextView) this.findViewById(R.id.tv_cancel);
        TextView tvOk = (TextView) this.findViewById(R.id.tv_ok);
        final WheelDateView wheelDateView = (WheelDateView) this.findViewById(R.id.wdv_wheel_date);
        tvCancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvOk.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheel's year, month and day come back joined with "-".
                String date = wheelDateView.getDate("-");

                UpdateUserBirthDay(date, context);
            }
        });
        setCanceledOnTouchOutside(true);
    }

    private void UpdateUserBirthDay(final String birthday, Context context) {
        OkGo.getInstance();
        // The birthday goes as the birth query parameter. The User-Agent is the device's default
        // WebView agent with the app suffix appended.
        OkGo.<String>get("https://m.rebate.example/api/user/updateUserBirthDay")
                .params("birth", birthday)
                .headers("User-Agent", WebSettings.getDefaultUserAgent(context)+" zm123AppAndroid")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        Log.e("USER_CENTER", response.body().toString());
                        try {
                            // getString throws JSONException if "code", "message" or "data" is
                            // missing. The catch below then logs it, and the handler receives no
                            // message.
                            JSONObject jsonObject = new JSONObject(response.body());
                            String code = jsonObject.getString("code");
                            jsonObject.getString("message");
                            jsonObject.getString("data");
                            // obj is 200 when code is "200" and 500 for any other code. The dialog
                            // closes on success only.
                            if (code.equals("200")) {
                                dismiss();
                                Message message2=new Message();
                                message2.what=what;
                                message2.obj=200;
                                mHandler.sendMessage(message2);
                                // The new birthday is cached globally only after the server
                                // accepts it.
                                Consts.ZM_BIRTH=birthday;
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
