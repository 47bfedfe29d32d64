/*
 * Dialog that shows a header with the count of lucky numbers and lists them in a three-column grid
 * through TreasureDialogAdapter.
 */
package com.pelnelix.RecyclerView.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelix.RecyclerView.adapter.TreasureDialogAdapter;
import com.pelnelix.RecyclerView.bean.TreasureLuckNumberModel;
import com.valbevan.rebate.R;

import java.util.List;

public class TreasureDialog extends Dialog implements View.OnClickListener {
    public TreasureDialog(Context context, List<TreasureLuckNumberModel> luckData, String title) {
        super(context, R.style.dialog);
        setContentView(R.layout.view_treasure_dialog);

        TextView mJoinNumber = (TextView) findViewById(R.id.tv_join_number);
        // The caller's title is prefixed with no separator, e.g. title "ABC" with 4 codes gives
        // "ABC4人次，幸运码为:".
        StringBuilder builder = new StringBuilder(title);
        builder.append(luckData.size()).append("人次，幸运码为:");
        mJoinNumber.setText(builder.toString());

        ImageView mClose = (ImageView) findViewById(R.id.iv_close);
        mClose.setOnClickListener(this);

        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.rv_content);

        // Three columns, vertical scroll, not reversed; e.g. 7 codes fill rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3,
                GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        TreasureDialogAdapter adapter = new TreasureDialogAdapter(context, luckData);
        mRecyclerView.setAdapter(adapter);
        setCanceledOnTouchOutside(true);   //设置触摸对话框以外的地方取消对话框
    }

    @Override
    public void onClick(View view) {
        // Only the close icon registers this listener, so any click reaching here closes the
        // dialog.
        dismiss();
    }
}
