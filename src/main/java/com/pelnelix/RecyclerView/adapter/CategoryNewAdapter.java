/*
 * Renders category names as selectable tabs and styles each row from its model's isCheck flag. The
 * adapter never changes that flag itself. A click only reports the row's position to the optional
 * ItemClickListener, so the listener's owner must update the models and notify the adapter for the
 * highlight to move.
 */
package com.pelnelix.RecyclerView.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelix.RecyclerView.bean.CategoryNewModel;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.valbevan.rebate.R;

import java.util.List;

public class CategoryNewAdapter extends RecyclerView.Adapter<CategoryNewAdapter.MViewHolder> {

    private Context mContext;
    /**
     * Reads the caller's list directly, and that list also carries each row's checked state.
     */
    private List<CategoryNewModel> mTreasures;
    private ItemClickListener mItemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public CategoryNewAdapter(Context context, List<CategoryNewModel> treasures) {
        this.mContext = context;
        this.mTreasures = treasures;
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.adapter_category_new, null);
        MViewHolder mViewHolder = new MViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MViewHolder mViewHolder, final int position) {

        final CategoryNewModel treasureModel = mTreasures.get(position);
        mViewHolder.mTvTitle.setText(treasureModel.getName());
        // Both branches set every style property, so a recycled row never keeps the previous row's
        // look. Checked gives blue text, a fully transparent background (colour 0) and a visible
        // underline. Unchecked gives grey text on white, with the underline removed.
        if (treasureModel.isCheck()) {
            mViewHolder.mTvTitle.setTextColor(Color.rgb(0x27, 0x93, 0xeb));
            mViewHolder.mTvTitle.setBackgroundColor(0);
            mViewHolder.view_line.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.mTvTitle.setTextColor(Color.rgb(0x6d, 0x6d, 0x6d));
            mViewHolder.mTvTitle.setBackgroundColor(Color.WHITE);
            mViewHolder.view_line.setVisibility(View.GONE);
        }

    }


    @Override
    public int getItemCount() {
        return mTreasures.size();
    }

    public class MViewHolder extends RecyclerView.ViewHolder {

        public View view_line;
        public TextView mTvTitle;


        public MViewHolder(final View itemView) {
            super(itemView);
            view_line = itemView.findViewById(R.id.view_line);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_travel);

            // The listener is set once per holder; getPosition is read when the click happens, so
            // a recycled holder reports the row it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(itemView, getPosition());
                    }
                }
            });
        }


    }
}
