/*
 * Dialog with one tappable reward view. A tap sends users without a user model or username to
 * LoginActivity with flag 8. Logged-in users get WebViewActivity opened on the sign-in web page,
 * with their username added to the query and the title "签到". The dialog then dismisses in both
 * cases.
 */
package com.valbevan.rebate.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valbevan.rebate.R;
import com.valbevan.rebate.RebateApplication;
import com.valbevan.rebate.activity.LoginActivity;
import com.valbevan.rebate.activity.WebViewActivity;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.Util;

public class ViewSignDialogRewards extends Dialog implements View.OnClickListener{
    private Context context;
    private View reward;

	/**
	 * Outside touches are disabled, so the reward view is the dialog's only tap target.
	 */
	public ViewSignDialogRewards(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.view_signdialog_rewards);
		setCanceledOnTouchOutside(false);
		reward = findViewById(R.id.signin_reward);
		reward.setOnClickListener(this);
		this.context = context;
	}

	@Override
	public void onClick(View view) {
		/*未登录跳转登录页*/
		if( ((RebateApplication)
				getContext().getApplicationContext())
				.getUserModel() == null ||
				"".equals(((RebateApplication)
						getContext().getApplicationContext())
						.getUserModel().getUserName())) {
			Intent intent = new Intent();
			intent.setClass(getContext(), LoginActivity.class);
			intent.putExtra("flag", 8);
			getContext().startActivity(intent);
		}else {
			/*复用签到签到页*/
			String name_string = "";
			// The name from Util.getUserName is appended to the page query as is.
			name_string = Util.getUserName();
			try {
				HttpUtil.EncryptAsDoNet(name_string, "YOUR_ENCRYPT_KEY");
			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(getContext(), WebViewActivity.class);
			intent.putExtra("url", "http://m.rebate.example/WAPrebate/SignInWap.aspx?type=4&u="+name_string);
			intent.putExtra("name","签到");
			intent.putExtra("fooder", false);
			getContext().startActivity(intent);
		}
		// Runs after either activity is started, so the dialog closes whichever branch was taken.
		dismiss();
	}

}
