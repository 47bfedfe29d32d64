/*
 * Draws a shipment tracking timeline in which each row shows one trace's description and time
 * beside a vertical line made of a top segment, a centre dot and a bottom segment. Every bind
 * first resets the row to the default look, grey semi-transparent text and a small grey dot, and
 * then applies the special cases by position. The first row is highlighted and the last row ends
 * the line.
 */
package com.pelnelix.RecyclerView.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.model.ShopLogisticsMessageModel;
import com.valbevan.rebate.utils.DensityUtils;

import java.util.List;

public class ShopLogisticsAdapter extends RecyclerView.Adapter<ShopLogisticsAdapter.MViewHolder> {

    private Context mContext;
    /**
     * Kept by reference from the constructor, so getItemCount reads the list's current size.
     */
    private List<ShopLogisticsMessageModel.TracesBean> msgList;

    public ShopLogisticsAdapter(Context context, List<ShopLogisticsMessageModel.TracesBean> msgList) {
        mContext = context;
        this.msgList = msgList;
    }

    public class MViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDescribe, tvTime;
        public View viewTop,viewCenter,viewBottom;
        public MViewHolder(View itemView) {
            super(itemView);

            tvDescribe = (TextView) itemView.findViewById(R.id.tv_describe);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);

            viewTop = itemView.findViewById(R.id.view_top);
            viewCenter = itemView.findViewById(R.id.view_center);
            viewBottom = itemView.findViewById(R.id.view_bottom);
        }
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.adapter_shop_logistics,null);
        MViewHolder mViewHolder = new MViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MViewHolder mViewHolder, int position) {

        ShopLogisticsMessageModel.TracesBean message = msgList.get(position);
        mViewHolder.tvDescribe.setText(message.getAcceptStation());
        mViewHolder.tvTime.setText(message.getAcceptTime());

        // Reset to the defaults on every bind because a recycled row may still carry the first or
        // last row's changes.
        mViewHolder.viewTop.setVisibility(View.VISIBLE);
        mViewHolder.viewBottom.setVisibility(View.VISIBLE);
        mViewHolder.tvDescribe.setTextColor(Color.argb(170, 52, 52, 52));
        mViewHolder.tvTime.setTextColor(Color.argb(170, 52, 52, 52));

        // The cast requires the dot's parent in the row layout to be a LinearLayout. The same
        // params object is edited in both places, so the first row's 15dp size replaces the 10dp
        // default.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewHolder.viewCenter.getLayoutParams();

        params.width = DensityUtils.dp2px(mContext, 10);
        params.height= DensityUtils.dp2px(mContext, 10);
        mViewHolder.viewCenter.setLayoutParams(params);
        mViewHolder.viewCenter.setBackgroundResource(R.drawable.shape_oval_solid_gray);

        // The first row hides the segment above its dot, turns its text blue and gets a larger
        // blue dot.
        if(position==0){
            mViewHolder.viewTop.setVisibility(View.INVISIBLE);
            mViewHolder.tvDescribe.setTextColor(Color.argb(255,42,148,234));
            mViewHolder.tvTime.setTextColor(Color.argb(255,42,148,234));

            params.width = DensityUtils.dp2px(mContext, 15);
            params.height= DensityUtils.dp2px(mContext, 15);
            mViewHolder.viewCenter.setLayoutParams(params);
            mViewHolder.viewCenter.setBackgroundResource(R.drawable.shape_oval_solid_blue);
        }
        // Checked separately rather than as an else, so in a one-item list row 0 hides both
        // segments and stands alone. With three items, only row 2 hides its bottom segment.
        if(position==msgList.size()-1){
            mViewHolder.viewBottom.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return msgList.size();
    }
}
