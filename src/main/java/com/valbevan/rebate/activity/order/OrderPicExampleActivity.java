/*
 * Shows one of two example order pictures, picked by the launching intent, with a back control
 * that closes the screen.
 */
package com.valbevan.rebate.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valbevan.rebate.R;

public class OrderPicExampleActivity extends AppCompatActivity {
    @BindView(R.id.iv_order_eg_a)
    ImageView iv_order_eg_a;
    @BindView(R.id.iv_order_eg_b)
    ImageView iv_order_eg_b;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pic_eg);
        // Binding looks up views in the content view set just above, so it must come after
        // setContentView.
        ButterKnife.bind(this);
        // The "type" extra must be present; exactly "a" shows the first picture, and any other
        // value shows the second.
        if(getIntent().getStringExtra("type").equals("a")){
            iv_order_eg_a.setVisibility(View.VISIBLE);
            iv_order_eg_b.setVisibility(View.GONE);
        }else {
            iv_order_eg_a.setVisibility(View.GONE);
            iv_order_eg_b.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.ll_order_pic_back})
    public void OnClick() {
        finish();
    }
}
