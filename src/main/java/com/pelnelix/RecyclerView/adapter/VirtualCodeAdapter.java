/*
 * Lists codes with their expiry dates. It keeps the list passed to the constructor by reference,
 * so the row count and row contents always come from that same list. Each bind shows the code and
 * reduces the expiry timestamp to its day part.
 */
package com.pelnelix.RecyclerView.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.model.VirtualCodeModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VirtualCodeAdapter extends RecyclerView.Adapter<VirtualCodeAdapter.ItemViewHolder> {
    private List<VirtualCodeModel> parameterModels;
    private Context mContext;


    public VirtualCodeAdapter(Context context, List<VirtualCodeModel> parameterModels) {

        mContext = context;
        this.parameterModels = parameterModels;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the root's layout parameters are not resolved
        // against the RecyclerView.
        View view = View.inflate(mContext, R.layout.adapter_virtual_code, null);
        ItemViewHolder mViewHolder = new ItemViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder mViewHolder, final int position) {
        final VirtualCodeModel model = parameterModels.get(position);
        mViewHolder.mTvName.setText(model.getCode());
        try {
            // replaceAll turns every "T" into a space, so a timestamp with a "T" between date and
            // time fits the space-separated pattern. Only the day part is printed, so the time
            // part just has to parse.
            Date d1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(model.getExpiredtime().replaceAll("T", " "));
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            mViewHolder.mTvValue.setText(sdf1.format(d1));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // The count is read from the list given at construction, so that list must not be null.
        return parameterModels.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvName;
        public TextView mTvValue;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvValue = (TextView) itemView.findViewById(R.id.tv_value);
        }
    }
}
