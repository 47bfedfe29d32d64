/*
 * Displays the content text of each RegisterMessageModel in a caller-supplied list, one TextView
 * per row. It has no click handling. The list is read directly, so the caller must notify the
 * adapter after changing it.
 */
package com.pelnelix.RecyclerView.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.model.RegisterMessageModel;

import java.util.List;

/**
 * 消息注册登录成功的适配器
 */
public class RegisterSuccessAdapter extends RecyclerView.Adapter<RegisterSuccessAdapter.MViewHolder> {

    private List<RegisterMessageModel> mTreasures;
    private Activity mActivity;


    public RegisterSuccessAdapter(Activity activity, List<RegisterMessageModel> treasures) {
        this.mActivity = activity;
        this.mTreasures = treasures;
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the Activity with a null root, so the XML root's layout params are
        // dropped and RecyclerView supplies defaults.
        View view = View.inflate(mActivity, R.layout.adapter_register_success, null);
        MViewHolder mViewHolder = new MViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MViewHolder mViewHolder, int position) {
        // Indexes the caller's list directly; the position must be below getItemCount, which reads
        // the same list.
        RegisterMessageModel treasureModel = mTreasures.get(position);
        mViewHolder.mTvContent.setText(treasureModel.getContent());

    }

    @Override
    public int getItemCount() {
        return mTreasures.size();
    }

    public class MViewHolder extends RecyclerView.ViewHolder {

        public TextView mTvContent;

        public MViewHolder(final View itemView) {
            super(itemView);

            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
