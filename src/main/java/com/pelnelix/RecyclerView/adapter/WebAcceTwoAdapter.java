/*
 * Fills the nested list for one entry of WebAcceAdapter, where each row is a name–content pair
 * plus four divider views. All rows share one color given at construction, which the parent
 * chooses from the entry's period. A color change therefore needs a new adapter, and the parent
 * makes one on every bind. The detail list is kept by reference and supplies both the row count
 * and the row data.
 */
package com.pelnelix.RecyclerView.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.model.WebAcceModel;

import java.util.List;

public class WebAcceTwoAdapter extends RecyclerView.Adapter<WebAcceTwoAdapter.ItemViewHolder> {
    private List<WebAcceModel.WebAcceTwoModel> parameterModels;
    private Context mContext;
    /**
     * A color of 0 is fully transparent in ARGB. The parent passes it for entries whose period has
     * not started, so the dividers are then invisible.
     */
    private int color = 0;

    public WebAcceTwoAdapter(Context context, List<WebAcceModel.WebAcceTwoModel> parameterModels,int color) {

        this.mContext = context;
        this.parameterModels = parameterModels;
        this.color=color;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the root's layout parameters are not resolved
        // against the RecyclerView.
        View view = View.inflate(mContext, R.layout.adapter_web_acce_two, null);
        ItemViewHolder mViewHolder = new ItemViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder mViewHolder, final int position) {
        final WebAcceModel.WebAcceTwoModel model = parameterModels.get(position);
        mViewHolder.mTvName.setText(model.getName());
        mViewHolder.mTvValue.setText(model.getContent());
        // All four dividers get the same color on every bind, so a recycled row never keeps an old
        // tint.
        mViewHolder.line1.setBackgroundColor(color);
        mViewHolder.line2.setBackgroundColor(color);
        mViewHolder.line3.setBackgroundColor(color);
        mViewHolder.line4.setBackgroundColor(color);
    }


    @Override
    public int getItemCount() {
        // The count comes from the detail list passed in, so a null list would fail here.
        return parameterModels.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvName;
        public TextView mTvValue;
        public View line1;
        public View line2;
        public View line3;
        public View line4;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvValue = (TextView) itemView.findViewById(R.id.tv_value);
            line1 = itemView.findViewById(R.id.view_line1);
            line2 = itemView.findViewById(R.id.view_line2);
            line3 = itemView.findViewById(R.id.view_line3);
            line4 = itemView.findViewById(R.id.view_line4);
        }
    }
}
