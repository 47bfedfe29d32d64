/*
 * Lets the user choose between two image sources. Tapping either icon dismisses the dialog and
 * posts an empty message to the caller's Handler: 1 for the camera icon and 5 for the iv_poto
 * icon. Tapping outside dismisses it without sending any message.
 */
package com.valbevan.rebate.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.valbevan.rebate.R;

public class UserImgDialog extends Dialog {
    private Handler mHandler;

    public UserImgDialog(Context context, Handler handler) {
        super(context, R.style.ViewDialog);
        setContentView(R.layout.dialog_user_img);
        mHandler=handler;
        ImageView ivCamera = (ImageView) this.findViewById(R.id.iv_camera);
        ImageView ivPoto = (ImageView) this.findViewById(R.id.iv_poto);
        ivCamera.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserImgDialog.this.dismiss();
                // The handler learns which choice was made only from the message code, so 1 and 5
                // must match what the caller checks for.
                mHandler.sendEmptyMessage(1);
            }
        });
        ivPoto.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserImgDialog.this.dismiss();
                mHandler.sendEmptyMessage(5);
            }
        });
        setCanceledOnTouchOutside(true);
    }

}
