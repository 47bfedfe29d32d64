/*
 * Collects invoice choices for an order payment and returns them to the caller: no invoice or a
 * paper one, personal or company, and a header text. Two radio groups drive visibility through
 * hasInvoice and hasInvoiceTop. The save button packs the current selections into extras with
 * result code 1, while the back button finishes with RESULT_OK and no extras.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valbevan.rebate.R;

/**
 * 订单支付界面的发票信息设置页面
 */

public class ShopInvoiceActivity extends BaseStatusBarActivity {

    private RadioGroup mRgInvoiceType;
    private RadioGroup mRgInvoiceInfo;

    private RadioButton mRbPaperInvoice;
    private RadioButton mRbNoInvoice;
    private RadioButton mRbPersonal;
    private RadioButton mRbCompany;

    private View include1;
    private View include2;

    private ImageView mIvBack;

    private EditText mEtInvoiceTopInfo;

    private LinearLayout mLlInvoiceInfo;
    private LinearLayout mLlInvoiceTop;
    private Button btnSaveInvoiceInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_invoice);

        mRgInvoiceType = (RadioGroup) findViewById(R.id.rg_invoice_type);
        mRgInvoiceInfo = (RadioGroup) findViewById(R.id.rg_invoice_info);

        mRbPaperInvoice = (RadioButton) findViewById(R.id.rb_paper_invoice);
        mRbNoInvoice = (RadioButton) findViewById(R.id.rb_no_invoice);
        mRbPersonal = (RadioButton) findViewById(R.id.rb_personal);
        mRbCompany = (RadioButton) findViewById(R.id.rb_company);

        include1 = findViewById(R.id.include1);
        include2 = findViewById(R.id.include2);

        mIvBack = (ImageView) findViewById(R.id.iv_back);

        mEtInvoiceTopInfo = (EditText) findViewById(R.id.et_invoice_top_info);
        mLlInvoiceInfo = (LinearLayout) findViewById(R.id.ll_invoice_info);
        mLlInvoiceTop = (LinearLayout) findViewById(R.id.ll_invoice_top);

        btnSaveInvoiceInfo = (Button) findViewById(R.id.btn_save_invoice_info);

        initData();
        setListener();
    }

    private void initData() {
        // These checks run before setListener attaches the change listeners, so they fire no
        // callbacks; hasInvoice(false) then sets the matching layout explicitly.
        mRgInvoiceType.check(R.id.rb_no_invoice);//初始化中选中不需要发票
        mRgInvoiceInfo.check(R.id.rb_personal);//初始化中选中个人发票
        hasInvoice(false);//初始化界面，不需要发票
    }

    private void setListener() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        mRgInvoiceType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_no_invoice:
                        hasInvoice(false);
                        break;

                    case R.id.rb_paper_invoice:
                        // Choosing paper shows the info section but keeps the header input hidden,
                        // whatever the personal/company group currently holds.
                        hasInvoice(true);
                        hasInvoiceTop(false);
                        break;
                }
            }
        });

        mRgInvoiceInfo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_personal:
                        hasInvoiceTop(false);
                        break;
                    case R.id.rb_company:
                        hasInvoiceTop(true);
                        break;
                }
            }
        });

        btnSaveInvoiceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // int needInvoice, int personInvoice, String invoiceTopInfo
                intent.putExtra("needInvoice", mRgInvoiceType.getCheckedRadioButtonId() == R.id.rb_no_invoice ? 0 : 1);
                intent.putExtra("personInvoice", mRgInvoiceInfo.getCheckedRadioButtonId() == R.id.rb_personal ? 0 : 1);
                intent.putExtra("invoiceTopInfo", mEtInvoiceTopInfo.getText().toString());

                // Result code 1, not RESULT_OK, marks a saved result, so the caller must check for
                // 1 before reading these extras.
                setResult(1, intent);
                finish();
            }
        });
    }

    /**
     * include2 and the header block are hidden on every call, so each change of invoice type
     * collapses the company header section.
     */
    private void hasInvoice(boolean hasInvoice) {
        include1.setVisibility(hasInvoice ? View.VISIBLE : View.GONE);
        include2.setVisibility(View.GONE);

        mLlInvoiceInfo.setVisibility(hasInvoice ? View.VISIBLE : View.GONE);
        mLlInvoiceTop.setVisibility(View.GONE);
    }

    /**
     * Shows or hides the company header input together with include2; it is called only when paper
     * is chosen or when the personal/company group changes.
     */
    private void hasInvoiceTop(boolean hasInvoiceTop) {
        include2.setVisibility(hasInvoiceTop ? View.VISIBLE : View.GONE);
        mLlInvoiceTop.setVisibility(hasInvoiceTop ? View.VISIBLE : View.GONE);
    }
}
