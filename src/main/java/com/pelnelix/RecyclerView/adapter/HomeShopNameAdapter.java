/*
 * Renders shop category names as tabs that all have a caller-given width, marking the selected tab
 * with an underline view and a blue title. Selection lives in each HomeShopCategory's select flag,
 * not in the adapter, so the caller changes the flags and notifies the adapter to move the
 * highlight. Taps report the position to an optional ItemClickListener.
 */
package com.pelnelix.RecyclerView.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.HomeShopCategory;

import java.util.List;

/**
 * 商家分类名称选择适配器
 */
public class HomeShopNameAdapter extends RecyclerView.Adapter<HomeShopNameAdapter.MViewHolder> {

    private List<HomeShopCategory> mTreasures;
    private Context mContext;
    private ItemClickListener mItemClickListener;
    /**
     * Pixel width applied to every row's content layout on each bind, so all tabs share one width
     * whatever the length of their text.
     */
    private int width;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public HomeShopNameAdapter(Context context, List<HomeShopCategory> treasures, int width) {
        this.mContext = context;
        this.mTreasures = treasures;
        this.width = width;
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { // 绑定布局文件
        View view = View.inflate(mContext, R.layout.adapter_home_shop_name, null);
        MViewHolder mViewHolder = new MViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MViewHolder mViewHolder, int position) { // 数据与布局文件绑定
        final HomeShopCategory model = mTreasures.get(position);
        mViewHolder.mTvTitle.setText(model.getName());
        // The cast requires rlContent's layout params to be FrameLayout.LayoutParams; params of
        // any other type throw ClassCastException here.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mViewHolder.rlContent.getLayoutParams();
        layoutParams.width = width;
        // Setting the params back makes the view request a new layout with the changed width;
        // changing the width field on its own would not trigger one.
        mViewHolder.rlContent.setLayoutParams(layoutParams);
        // Both states set visibility and color because recycled holders keep the previous row's
        // look. Selected rows get rgb(39,147,235), a blue, and unselected rows get
        // rgb(109,109,109), a mid gray.
        if (model.isSelect()) { // 设置选中
            mViewHolder.line.setVisibility(View.VISIBLE);
            mViewHolder.mTvTitle.setTextColor(Color.rgb(39, 147, 235));
        } else {
            mViewHolder.line.setVisibility(View.GONE);
            mViewHolder.mTvTitle.setTextColor(Color.rgb(109, 109, 109));
        }
    }

    @Override
    public int getItemCount() {
        return mTreasures.size();
    }

    public class MViewHolder extends RecyclerView.ViewHolder { // viewHolder定义布局所有的View

        public View line;
        public RelativeLayout rlContent;
        public TextView mTvTitle;

        public MViewHolder(final View itemView) {
            super(itemView);

            line = (View) itemView.findViewById(R.id.view_line);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            rlContent = (RelativeLayout) itemView.findViewById(R.id.rl_content);

            itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps are ignored while no listener is set; the position is taken
                            // from the holder when the tap happens.
                            if (mItemClickListener != null) {
                                mItemClickListener.onItemClick(itemView, getPosition());
                            }
                        }
                    });
        }
    }
}
