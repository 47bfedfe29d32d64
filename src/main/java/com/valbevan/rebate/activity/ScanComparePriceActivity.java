/*
 * Lets the user choose how to continue with a goods name received as the "goodsName" extra: log in
 * first, or go straight to price comparison. onCreate runs initView before setListener because the
 * listeners attach to views found there. Each button closes this screen.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.valbevan.rebate.R;

public class ScanComparePriceActivity extends BaseStatusBarActivity implements View.OnClickListener {
	private Button mLoginNow;
	private Button mGotoCompare;
	private ImageView mClose;
	private String goodsName;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		setListener();
	}

	private void initView() {

		setContentView(R.layout.activity_scan_compare_price);
		mClose=findViewById(R.id.iv_close);
		mLoginNow=findViewById(R.id.btn_login_now);
		mGotoCompare=findViewById(R.id.btn_goto_compare);
	}

	private void initData() {
		 // If the extra is missing this is null, and the null is forwarded to the next screen.
		 goodsName=getIntent().getStringExtra("goodsName");
	}

	private void setListener() {
		mClose.setOnClickListener(this);
		mLoginNow.setOnClickListener(this);
		mGotoCompare.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_close:
				finish();
				break;
			case R.id.btn_login_now:
				Intent login= new Intent();
				// Flag value 23 and the goods name go to LoginActivity so it can act on them after
				// login.
				login.putExtra("flag",23);
				login.putExtra("goodsName",goodsName);
				login.setClass(this, LoginActivity.class);
				startActivity(login);
				// Finishing here means returning from login does not show this screen again.
				finish();
				break;
			case R.id.btn_goto_compare:
				Intent intent=new Intent();
				intent.setClass(this,ComparePriceActivity.class);
				intent.putExtra("goodsName",goodsName);
				startActivity(intent);
				finish();
				break;
		}
	}
}
