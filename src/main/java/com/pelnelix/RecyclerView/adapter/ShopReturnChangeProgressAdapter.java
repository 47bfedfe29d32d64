/*
 * Draws return and exchange progress as a vertical timeline, one row per ReturnlistBean, showing
 * the list in reverse so its last element sits at the top. Each bind first resets the row to the
 * default look. The top row then gets a larger blue dot and highlighted text with no line above
 * it, and the bottom row loses the line below it.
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
import com.valbevan.rebate.model.ShopReturnChangeProgressModel;
import com.valbevan.rebate.utils.DensityUtils;

import java.util.List;

/**
 * Description：退货/换货的进度
 */
public class ShopReturnChangeProgressAdapter extends RecyclerView.Adapter<ShopReturnChangeProgressAdapter.MViewHolder> {

    private Context mContext;

    private List<ShopReturnChangeProgressModel.ReturnlistBean> msgList;

    public ShopReturnChangeProgressAdapter(Context context, List<ShopReturnChangeProgressModel.ReturnlistBean> treasures) {
        mContext = context;
        msgList = treasures;
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.adapter_shop_return_change_progress, null);
        MViewHolder mViewHolder = new MViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MViewHolder mViewHolder, final int position) {
        // Reverses the order: with 3 entries, position 0 shows index 2 and position 2 shows index
        // 0.
        ShopReturnChangeProgressModel.ReturnlistBean message = msgList.get(msgList.size() - 1 - position);
        // Each row reads the time, four spaces and the remark, then remark1 on the next line and
        // the operator on a third line.
        StringBuilder describe = new StringBuilder(message.getTime());
        describe.append("    ")
                .append(message.getRemark())
                .append("\n")
                .append(message.getRemark1())
                .append("\n操作人：").append(message.getOperator());
        mViewHolder.tvDescribe.setText(describe.toString());
        //初始化布局
        mViewHolder.viewTop.setVisibility(View.VISIBLE);
        // Every bind restores the defaults (both connector lines visible, translucent grey text, a
        // 10dp grey dot) because holders are recycled. Without this reset, a reused row that was
        // once the top or bottom would keep its highlight or its hidden line.
        mViewHolder.viewBottom.setVisibility(View.VISIBLE);
        mViewHolder.tvDescribe.setTextColor(Color.argb(170, 52, 52, 52));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewHolder.viewCenter.getLayoutParams();
        params.width = DensityUtils.dp2px(mContext, 10);
        params.height = DensityUtils.dp2px(mContext, 10);
        mViewHolder.viewCenter.setLayoutParams(params);
        mViewHolder.viewCenter.setBackgroundResource(R.drawable.shape_oval_solid_gray);
        //最上方布局
        if (position == 0) {
            // Only position 0, which shows the last list element, is highlighted: the line above
            // is hidden and the dot grows to a 15dp blue one.
            mViewHolder.viewTop.setVisibility(View.INVISIBLE);
            mViewHolder.tvDescribe.setTextColor(Color.argb(255, 42, 148, 234));
            params.width = DensityUtils.dp2px(mContext, 15);
            params.height = DensityUtils.dp2px(mContext, 15);
            mViewHolder.viewCenter.setLayoutParams(params);
            mViewHolder.viewCenter.setBackgroundResource(R.drawable.shape_oval_solid_blue);
        }
        //最底部没有最后的线
        if (position == msgList.size() - 1) {
            // With a single entry, position 0 is both top and bottom, so both connector lines are
            // hidden.
            mViewHolder.viewBottom.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return msgList.size();
    }

    public class MViewHolder extends RecyclerView.ViewHolder {

        public View viewTop, viewCenter, viewBottom;
        public TextView tvDescribe;

        public MViewHolder(View itemView) {
            super(itemView);
            tvDescribe = (TextView) itemView.findViewById(R.id.tv_describe);
            viewTop = itemView.findViewById(R.id.view_top);
            viewCenter = itemView.findViewById(R.id.view_center);
            viewBottom = itemView.findViewById(R.id.view_bottom);
        }
    }
}
