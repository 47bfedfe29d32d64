/*
 * Fills one category's grid with detail cells, each showing an image and a name. Images load
 * through Universal Image Loader with the display options from WebApiUtils.getTreasureImg. Tapping
 * a cell starts CategoryDetailActivity with the cell's id as the "id" extra. CategoryAdapter
 * creates one instance for each category row.
 */
package com.pelnelix.RecyclerView.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.RecyclerView.bean.CategoryModel;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.CategoryDetailActivity;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.List;

public class CategoryDetailAdapter extends RecyclerView.Adapter<CategoryDetailAdapter.MViewHolder> {

    private Activity mActivity;
    private List<CategoryModel.CateDetail> mTreasures;

    public CategoryDetailAdapter(Activity activity, List<CategoryModel.CateDetail> treasures) {
        this.mActivity = activity;
        this.mTreasures = treasures;
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mActivity, R.layout.adapter_category_detail, null);
        MViewHolder mViewHolder = new MViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MViewHolder mViewHolder, int position) {

        final CategoryModel.CateDetail model = mTreasures.get(position);
        // Passes no loading or progress listener; the image is only displayed.
        ImageLoader.getInstance().displayImage(model.getImg(), mViewHolder.mIvImg, WebApiUtils.getTreasureImg(), null, null);
        mViewHolder.mTvName.setText(model.getName());
        // The listener is replaced on every bind and captures this position's model, so a recycled
        // holder opens the item it currently shows rather than the one it showed before.
        mViewHolder.mLlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, CategoryDetailActivity.class);
                intent.putExtra("id", model.getId());
                mActivity.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mTreasures.size();
    }

    public class MViewHolder extends RecyclerView.ViewHolder {

        public ImageView mIvImg;
        public TextView mTvName;
        public LinearLayout mLlContent;

        public MViewHolder(View itemView) {
            super(itemView);
            mIvImg = (ImageView) itemView.findViewById(R.id.iv_img);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mLlContent = (LinearLayout) itemView.findViewById(R.id.ll_content);
        }
    }
}
