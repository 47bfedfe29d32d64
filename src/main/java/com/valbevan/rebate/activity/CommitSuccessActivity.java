/*
 * Shows the order-submitted screen with two buttons: one opens OrderActivity and closes this
 * screen, the other only closes it.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelnelix.RepeatClick.OnClickFastListener;
import com.valbevan.rebate.R;

public class CommitSuccessActivity extends BaseStatusBarActivity {

    private Button btnDetail;
    private Button btnShopping;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();
    }

    public void initView(){
        setContentView(R.layout.activity_commit_success);
        btnDetail = (Button)findViewById(R.id.order_detail);
        btnShopping = (Button)findViewById(R.id.order_shopping);
    }

    private void setListener(){
        // The detail button uses OnClickFastListener, whose onFastClick does the work, while the
        // shopping button uses a plain click listener.
        btnDetail.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                Intent intent = new Intent(CommitSuccessActivity.this,OrderActivity.class);
                startActivity(intent);
                // Finishing after startActivity takes this screen off the back stack, so backing
                // out of OrderActivity does not return here.
                finish();
            }
        });
        btnShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
