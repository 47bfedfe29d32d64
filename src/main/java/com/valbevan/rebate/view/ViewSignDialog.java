/*
 * Dialog that shows two caller-supplied texts and a single button. Pressing the button dismisses
 * the dialog and then notifies an optional OnTestListening registered through setOnTestListening.
 * Touches outside the dialog do not close it.
 */
package com.valbevan.rebate.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.BaseActivity;

public class ViewSignDialog extends Dialog implements View.OnClickListener{

	private Context context;
	private TextView month_text;
	private TextView Sign_text;
    private Button btn;
    private BaseActivity activity;

		/**
		 * Stays null until setOnTestListening is called; the click handler checks for null, so the
		 * listener is optional.
		 */
		OnTestListening mOnTestListening = null;

		public interface OnTestListening {
			public void TestListening();
		}

	/**
	 * The layout is set and the views are bound inside the constructor, so the texts are in place
	 * before show is called.
	 */
	public ViewSignDialog(Context context,String monthdays,String signdays) {
		super(context, R.style.dialog);
		setContentView(R.layout.view_signdialog);
		month_text = (TextView)findViewById(R.id.monthdays);
		Sign_text  = (TextView)findViewById(R.id.signdays);
		btn        =(Button)findViewById(R.id.sign_dialog_btn);
		btn.setOnClickListener(this);
		month_text.setText(monthdays);
		Sign_text.setText(signdays);
		setCanceledOnTouchOutside(false);
		this.context = context;
	}

	@Override
	public void onClick(View view) {
		// The dialog closes before the listener runs, so the listener can open a new dialog or
		// screen without this one still showing.
		dismiss();
        if (mOnTestListening != null) {
            mOnTestListening.TestListening();
        }
	}
	/**
	 * Replaces any earlier listener; passing null turns off the callback.
	 */
	public void setOnTestListening(OnTestListening listening) {
		mOnTestListening = listening;
	}

}
