/*
 * Shows entries that each have an optional start–end period, a status label and a nested list of
 * detail rows. Binding an entry first picks a color from its period: blue when there is no period
 * or it is in progress, grey when it is past, and 0 before it starts. It then builds a new
 * WebAcceTwoAdapter with that color for the nested RecyclerView. Because a new adapter and layout
 * manager are made on every bind, the nested rows always match the current entry and never carry
 * over from a recycled holder.
 */
package com.pelnelix.RecyclerView.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnelix.SwipeRecyclerView.adapter.BaseAdapter;
import com.pelnelix.myutils.date.DateUtil;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.WebAcceModel;
import com.valbevan.rebate.utils.LogUtils;

public class WebAcceAdapter extends BaseAdapter<WebAcceModel, WebAcceAdapter.ItemViewHolder> {
    private Context mContext;

    private final LayoutInflater mLayoutInflater;

    public WebAcceAdapter(Context context) {
        super(context);
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mLayoutInflater.inflate(R.layout.adapter_web_acce, parent, false));
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder holder, int position) {
        final WebAcceModel model = getItemData(position);
        holder.mRecyclerView.setHasFixedSize(true);
        // The color stays 0 only in the before-start branch. That value is fully transparent in
        // ARGB, so the detail lines then show no color.
        int color = 0;
        // Both strings must be empty for the header to be hidden. If only one is empty, the code
        // takes the dated branch and parses the empty string.
        if ("".equals(model.getBeginTime()) && "".equals(model.getEndTime())) {
            holder.mLlTop.setVisibility(View.GONE);
            holder.mTvName.setBackgroundColor(Color.rgb(96, 170, 240));
            holder.mTvValue.setBackgroundColor(Color.rgb(96, 170, 240));
            color=Color.rgb(96, 170, 240);
        } else {
            holder.mLlTop.setVisibility(View.VISIBLE);
            final StringBuilder builder = new StringBuilder();
            builder.append("加速详情: ");
            // The title reads as the label, then the start and end strings joined by a hyphen.
            builder.append(model.getBeginTime()).append("-").append(model.getEndTime());
            holder.mTvTitle.setText(builder.toString());
            LogUtils.e("start:"+model.getBeginTime()+"__end:"+model.getEndTime());
            // Both strings are parsed with the yyyy/MM/dd pattern given here and compared with the
            // current time in milliseconds.
            long Start = DateUtil.getTimeByStringTime(model.getBeginTime(), "yyyy/MM/dd");
            long current = System.currentTimeMillis();
            long end = DateUtil.getTimeByStringTime(model.getEndTime(), "yyyy/MM/dd");
            LogUtils.e("start:"+Start+"__current:"+current+"__end:"+end);
            // Past the end the entry is grey and "expired". Between start and end it is blue and
            // "in progress". Before the start, the status and backgrounds are cleared so a
            // recycled row shows nothing from its last entry.
            if (current > end) {
                holder.mTvAcceNow.setText("已过期");
                holder.mTvAcceNow.setTextColor(Color.rgb(109, 109, 109));
                color=Color.rgb(204, 204, 204);
                holder.mTvName.setBackgroundColor(color);
                holder.mTvValue.setBackgroundColor(color);
                holder.mTvAcceNow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_solid_transparent_stroke_gray2));
            } else if (current >= Start) {
                holder.mTvAcceNow.setText("进行中");
                color=Color.rgb(96, 170, 240);
                holder.mTvAcceNow.setTextColor(color);
                holder.mTvName.setBackgroundColor(color);
                holder.mTvValue.setBackgroundColor(color);
                holder.mTvAcceNow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_solid_transparent_stroke_blue));
            } else {
                holder.mTvAcceNow.setText("");
                holder.mTvName.setBackgroundColor(Color.TRANSPARENT);
                holder.mTvValue.setBackgroundColor(Color.TRANSPARENT);
                holder.mTvAcceNow.setBackgroundDrawable(null);
            }
        }
        LinearLayoutManager layoutManagerOne = new LinearLayoutManager(mContext);
        layoutManagerOne.setOrientation(LinearLayoutManager.VERTICAL);
        holder.mRecyclerView.setLayoutManager(layoutManagerOne);
        // With nested scrolling turned off, the inner list does not take scroll gestures from the
        // outer list.
        holder.mRecyclerView.setNestedScrollingEnabled(false);
        WebAcceTwoAdapter adapter = new WebAcceTwoAdapter(mContext, model.getDetailList(),color);
        holder.mRecyclerView.setAdapter(adapter);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView mTvTitle;
        public TextView mTvAcceNow;
        public TextView mTvName;
        public TextView mTvValue;
        /**
         * The container holding the title and status, hidden for entries that have no period.
         */
        private LinearLayout mLlTop;
        private RecyclerView mRecyclerView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_travel);
            mTvAcceNow = (TextView) itemView.findViewById(R.id.tv_acce_now);
            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.rv_travel);
            mLlTop = (LinearLayout) itemView.findViewById(R.id.ll_top);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvValue = (TextView) itemView.findViewById(R.id.tv_value);
        }
    }
}
