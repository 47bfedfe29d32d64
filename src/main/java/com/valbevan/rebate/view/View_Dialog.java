/*
 * A reusable confirm dialog with a title, a text line or swapped-in content view, and up to two
 * buttons. A constructor inflates the layout and hides or shows the cancel button and its divider.
 * Callers then set the text or content and each button's label and listener. Every button press
 * runs that button's listener, if one is set, and then dismisses the dialog.
 */
package com.valbevan.rebate.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbevan.rebate.R;

public class View_Dialog extends Dialog implements View.OnClickListener {

	/**
	 * Optional per-button callbacks, stored by the setLeftBtnListener and setRightBtnListener
	 * overloads and run from onClick; either may stay null.
	 */
	private View.OnClickListener rightBtnListener, leftBtnListener;

	private TextView btnCancle, btnOK;

	private LinearLayout layoutContainer;

	private View dialog_vline;

	private TextView dialog_title;
	private TextView dialog_text;

	/**
	 * isCancle shows or hides the cancel button and the divider next to it together, so a
	 * one-button dialog has no stray divider.
	 */
	public View_Dialog(Context context, boolean isCancle) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog);

		btnOK = (TextView) findViewById(R.id.dialog_ok);
		layoutContainer = (LinearLayout) findViewById(R.id.dialog_container);
		dialog_vline = findViewById(R.id.dialog_vline);
		dialog_vline.setVisibility(isCancle ? View.VISIBLE : View.GONE);
		btnCancle = (TextView) findViewById(R.id.dialog_cancle);
		btnCancle.setVisibility(isCancle ? View.VISIBLE : View.GONE);
		dialog_title = (TextView) findViewById(R.id.dialog_title);
		dialog_title.setText("温馨提示");
		dialog_text = (TextView) findViewById(R.id.dialog_text);

		btnOK.setOnClickListener(this);
		btnCancle.setOnClickListener(this);
		// Touches outside the window do not close the dialog; only a button press (or back, which
		// this line does not block) does.
		this.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Same setup as the two-argument constructor, except that it puts a different fixed string in
	 * the title.
	 */
	public View_Dialog(Context context, boolean isCancle,String title) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog);

		btnOK = (TextView) findViewById(R.id.dialog_ok);
		layoutContainer = (LinearLayout) findViewById(R.id.dialog_container);
		dialog_vline = findViewById(R.id.dialog_vline);
		dialog_vline.setVisibility(isCancle ? View.VISIBLE : View.GONE);
		btnCancle = (TextView) findViewById(R.id.dialog_cancle);
		btnCancle.setVisibility(isCancle ? View.VISIBLE : View.GONE);
		dialog_title = (TextView) findViewById(R.id.dialog_title);
		dialog_title.setText("版本更新");
		dialog_text = (TextView) findViewById(R.id.dialog_text);

		btnOK.setOnClickListener(this);
		btnCancle.setOnClickListener(this);
		this.setCanceledOnTouchOutside(false);
	}

	public void setContentText(int resID) {
		dialog_text.setText(getContext().getString(resID));
	}

	public void setContentText(String mtitle) {
		dialog_text.setText(mtitle);
	}

	public void setContainerLayout(View view) {
		// Clears any earlier content first. A view that already has a parent is detached before
		// adding, because ViewGroup.addView throws IllegalStateException for a child that still
		// has one.
		layoutContainer.removeAllViews();
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		layoutContainer.addView(view);
	}

	public void setContainerLayout(int resID) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// The null root means the layout's own root layout_ attributes are not applied, so the
		// container's defaults size it.
		View v = inflater.inflate(resID, null);
		setContainerLayout(v);
	}

	public void setLeftBtnListener(String text, View.OnClickListener onClickListener) {
		btnCancle.setText(text);
		leftBtnListener = onClickListener;
	}

	public void setLeftBtnListener(int textID, View.OnClickListener onClickListener) {
		btnCancle.setText(getContext().getString(textID));
		leftBtnListener = onClickListener;
	}

	public void setRightBtnListener(String text,
			View.OnClickListener onClickListener) {
		btnOK.setText(text);
		rightBtnListener = onClickListener;
	}

	public void setRightBtnListener(int textID, View.OnClickListener onClickListener) {
		btnOK.setText(getContext().getString(textID));
		rightBtnListener = onClickListener;
	}

	/**
	 * The listener runs before dismiss(), so it can read dialog state but cannot keep the dialog
	 * open. A click from any other view id still dismisses.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_cancle:
			if (leftBtnListener != null) {
				leftBtnListener.onClick(v);
			}
			break;
		case R.id.dialog_ok:
			if (rightBtnListener != null) {
				rightBtnListener.onClick(v);
			}
			break;
		}
		dismiss();
	}

	/**
	 * Shows the dialog with the cancel button disabled; setEnable turns it back on, so callers
	 * pair the two calls.
	 */
	public void reShow() {
		btnCancle.setEnabled(false);
		show();
	}

	public void setEnable() {
		btnCancle.setEnabled(true);
	}

	public void setCustomerTitle(String title) {
		dialog_title.setText(title);
	}

}
