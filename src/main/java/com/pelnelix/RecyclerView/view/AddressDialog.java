/*
 * Dialog that collects a contact, phone, address and postal code for one period and sends them as
 * query parameters through HttpUtil. The add button checks the fields in a fixed order and toasts
 * the first problem. Only when every check passes does it build and send the URL. On success the
 * dialog closes and the trimmed response goes to the caller's Handler with what = 2. On error a
 * toast is posted through that Handler and the dialog stays open.
 */
package com.pelnelix.RecyclerView.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.ToastUtils;

public class AddressDialog extends Dialog {
    /**
     * The edit fields are kept as members so the click listener reads their current text at the
     * moment of the click.
     */
    private EditText mEtContact;
    private EditText mEtPhone;
    private EditText mEtAddress;
    private EditText mEtPostal;

    /**
     * periodsID becomes the first query parameter; handler carries both the success message and
     * the error toast, so its thread decides where they run.
     */
    public AddressDialog(final Context context, final Handler handler, final int periodsID) {

        super(context, R.style.dialog);
        setContentView(R.layout.view_address_dialog);

        ImageView mClose = (ImageView) findViewById(R.id.iv_close);
        mEtContact = (EditText) findViewById(R.id.et_contact);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtAddress = (EditText) findViewById(R.id.et_address);
        mEtPostal = (EditText) findViewById(R.id.et_postal);
        Button mBtnAddAddress = (Button) findViewById(R.id.btn_add_address);

        //关闭对话框
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        //添加地址
        mBtnAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run top to bottom and stop at the first failure, so one click shows one
                // toast; all four emptiness tests come before the phone length test.
                if (mEtContact.getText().length() <= 0) {
                    ToastUtils.showShort(context, "联系人不能为空");
                } else if (mEtPhone.getText().length() <= 0) {
                    ToastUtils.showShort(context, "手机号码不能为空");
                } else if (mEtAddress.getText().length() <= 0) {
                    ToastUtils.showShort(context, "收货地址不能为空");
                } else if (mEtPostal.getText().length() <= 0) {
                    ToastUtils.showShort(context, "邮编不能为空");
                } else if (mEtPhone.getText().length() != 11) {
                    ToastUtils.showShort(context, "请输入正确的手机号码");
                } else {
                    StringBuilder address = new StringBuilder(IDatas.WebService.WEB_ADD_INDIANAUSER_ADDRESS);
                    // Values are URL-encoded as typed, in this parameter order, after the
                    // base service address.
                    address.append("?PeriodsID=").append(periodsID)
                            .append("&Contactor=").append(Uri.encode(mEtContact.getText().toString()))
                            .append("&MobilePhone=").append(Uri.encode(mEtPhone.getText().toString()))
                            .append("&Address=").append(Uri.encode(mEtAddress.getText().toString()))
                            .append("&PostCode=").append(Uri.encode(mEtPostal.getText().toString()));
                    // Logs the complete request URL, typed contact details included.
                    LogUtils.e("address:" + address);
                    HttpUtil.sendHttpRequest(address.toString(), new HttpCallbackListener() {
                        @Override
                        public void onFinish(String response) {
                            // Dismisses before forwarding the response, whatever it says; the body
                            // is not checked for success here.
                            dismiss();
                            LogUtils.e("response:" + response);
                            Message msg = new Message();
                            msg.what = 2;
                            // trim removes surrounding whitespace; the extra toString returns the
                            // same String.
                            String obj = response.trim().toString();
                            msg.obj = obj;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onError(Exception e) {
                            // 回调在子线程里，提示交给 handler 所在线程；对话框留着，可以再提交
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShort(context, "网络错误");
                                }
                            });
                        }
                    });
                }
            }
        });

        setCanceledOnTouchOutside(true);   //设置触摸对话框以外的地方取消对话框
    }
}
