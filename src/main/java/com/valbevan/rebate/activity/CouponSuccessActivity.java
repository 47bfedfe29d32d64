/*
 * Shows the result screen after a coupon is claimed. Extras from the launching Intent are read
 * into fields, then the layout shows the coupon name, code and validity date. One button forwards
 * to an in-app web page for the shop, another just closes the screen, and an image button copies
 * the code to the clipboard. initDatas must run before initView because every view is filled from
 * those fields.
 */
package com.valbevan.rebate.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnelix.RepeatClick.OnClickFastListener;
import com.valbevan.rebate.R;

public class CouponSuccessActivity extends BaseStatusBarActivity {
    private TextView myrebate_title;
    private ImageView myrebate_back_btn;
    private TextView tvDesc;
    private Button btnDetail;
    private Button btnShopping;
    private TextView tvCode;
    private TextView tvDate;
    private ImageButton btnCopy;

    private String id;
    private String webSiteId;
    private String name;
    private String code;
    private String validDate;
    private String url;
    private String BigClassId; //导购类目
    private String MaxRebate;
    private String logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDatas();
        initView();
    }

    /**
     * Only id, name, code, validDate and url are turned from null into "", so setText and
     * String.format never show "null" for them. webSiteId, MaxRebate, BigClassId and logo may stay
     * null and are passed on as they are.
     */
    private void initDatas(){
        id = getIntent().getStringExtra("id");
        webSiteId = getIntent().getStringExtra("webSiteId");
        name = getIntent().getStringExtra("name");
        code = getIntent().getStringExtra("code");
        validDate = getIntent().getStringExtra("date");
        url = getIntent().getStringExtra("url");
        MaxRebate = getIntent().getStringExtra("MaxRebate");
        BigClassId = getIntent().getStringExtra("BigClassId");
        webSiteId = getIntent().getStringExtra("webSiteId");
        logo = getIntent().getStringExtra("logo");
        if(id == null) id = "";
        if(name == null) name = "";
        if(code == null) code = "";
        if(validDate == null) validDate = "";
        if(url == null) url = "";
    }

    public void initView(){
        setContentView(R.layout.activity_coupon_success);

        myrebate_title = (TextView) findViewById(R.id.myrebate_title);
        myrebate_title.setText(name);

        tvDesc = (TextView) findViewById(R.id.textView1);
        // The claimed coupon's name is inserted into a fixed congratulation message; an empty name
        // leaves only the fixed text.
        String desc = String.format("恭喜你成功领取%s优惠券一张",name);
        tvDesc.setText(desc);

        myrebate_back_btn = (ImageView) findViewById(R.id.myrebate_back_btn);
        // INVISIBLE rather than GONE hides the back arrow but keeps its space in the title bar, so
        // this screen offers no back button of its own.
        myrebate_back_btn.setVisibility(View.INVISIBLE);

        btnDetail = (Button) findViewById(R.id.coupon_succ_detail);
        btnShopping = (Button) findViewById(R.id.coupon_succ_shopping);
        btnDetail.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                Intent insurance = new Intent();
                insurance.putExtra("url", url);
                insurance.putExtra("name", name);
                // MaxRebate travels under the key "fan", not under its own name, so the receiving
                // activity must read "fan".
                insurance.putExtra("fan",MaxRebate);
                insurance.putExtra("logo",logo);
                insurance.putExtra("notice","");
                // WebViewActivity is the default target. Only a BigClassId of exactly "3" switches
                // to TaoBaoWebActivity; null, "" or any other value keeps the default.
                insurance.setClass(CouponSuccessActivity.this, WebViewActivity.class);
                if (BigClassId!= null && !"".equals(BigClassId)) {
                    if ("3".equals(BigClassId)) {
                        insurance.setClass(CouponSuccessActivity.this, TaoBaoWebActivity.class);
                    }
                }
                insurance.putExtra("fooder", true);
                insurance.putExtra("webId", webSiteId);
                startActivity(insurance);
                // Finishing right after the start removes this screen from the back stack, so Back
                // on the web page skips it.
                finish();
            }
        });
        btnShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without opening anything else.
                finish();
            }
        });

        tvCode = (TextView) findViewById(R.id.tv_coupon_code);
        tvCode.setText(code);
        tvDate = (TextView) findViewById(R.id.textView11);
        tvDate.setText(String.format("有效期:(%s)",validDate));

        btnCopy = (ImageButton) findViewById(R.id.imageButton1);
        btnCopy.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The code is copied even when it was turned into "", and the toast shows either
                // way.
                cmb.setText(code);
                Toast.makeText(CouponSuccessActivity.this,"优惠码已复制",Toast.LENGTH_SHORT).show();
            }
        });

    }

}
