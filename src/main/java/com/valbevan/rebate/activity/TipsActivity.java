/*
 * Shows a tips screen; tapping its button stores isshowtips as false in shared preferences and
 * closes the screen, so code reading that key can skip it next time.
 */
package com.valbevan.rebate.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.utils.SharedPreferencesUtil;

/**
 * 提示
 * 
 * 
 */
public class TipsActivity extends BaseActivity {

	private ImageView home_tips_btn; // 按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tips);
		home_tips_btn = (ImageView) findViewById(R.id.home_tips_btn);
		home_tips_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferencesUtil.saveData(TipsActivity.this, "isshowtips", false);
				TipsActivity.this.finish();
			}
		});
	}
	
	
}
