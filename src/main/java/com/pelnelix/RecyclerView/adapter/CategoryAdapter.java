/*
 * Shows a list of categories, each row holding a title and a nested RecyclerView of that
 * category's detail items. Binding a row builds a CategoryDetailAdapter over the category's detail
 * list. That list is laid out with a 4-column CategoryDetailGridLayoutManager, which also receives
 * the inner adapter and RecyclerView. One DividerGridItemDecoration instance is shared by every
 * nested list.
 */
package com.pelnelix.RecyclerView.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelix.RecyclerView.bean.CategoryModel;
import com.pelnelix.RecyclerView.decoration.DividerGridItemDecoration;
import com.pelnelix.RecyclerView.interfaces.CategoryDetailGridLayoutManager;
import com.valbevan.rebate.R;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MViewHolder> {

    private Activity mActivity;
    /**
     * Reads the caller's list directly, and getItemCount is its size, so changes to it appear
     * after the adapter is notified.
     */
    private List<CategoryModel> mTreasures;
    private DividerGridItemDecoration divider;


    public CategoryAdapter(Activity activity, List<CategoryModel> treasures) {
        this.mActivity = activity;
        this.mTreasures = treasures;
        divider = new DividerGridItemDecoration(activity);
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mActivity, R.layout.adapter_category, null);
        MViewHolder mViewHolder = new MViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MViewHolder mViewHolder, final int position) {

        final CategoryModel treasureModel = mTreasures.get(position);
        mViewHolder.mTvTitle.setText(treasureModel.getTile());
        //内嵌recycleView adapter
        CategoryDetailAdapter adapter = new CategoryDetailAdapter(mActivity, treasureModel.getDetailList());
        // A new inner adapter and layout manager are made on every bind, so a recycled row shows
        // its new category's details instead of the previous one's.
        mViewHolder.mRecyclerView.setAdapter(adapter);
        //内嵌recycleView
        mViewHolder.mRecyclerView.setLayoutManager(
                new CategoryDetailGridLayoutManager(mActivity, 4,adapter,mViewHolder.mRecyclerView));
    }


    @Override
    public int getItemCount() {
        return mTreasures.size();
    }

    public class MViewHolder extends RecyclerView.ViewHolder {

        public TextView  mTvTitle;
        private RecyclerView mRecyclerView;

        public MViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_travel);
            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.rv_travel);
            // The divider is added once per holder, in the constructor. Adding it in
            // onBindViewHolder would stack another copy each time a holder is reused.
            mRecyclerView.addItemDecoration(divider);
        }
    }
}
