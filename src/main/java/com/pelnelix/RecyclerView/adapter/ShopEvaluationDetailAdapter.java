/*
 * Shows one comment's pictures as a grid and opens a full-screen preview on tap. The constructor
 * gets the outer adapter's whole comment list plus a row index, and both getItemCount and
 * onBindViewHolder look up that row's pictures through it. Each bind renders one picture and
 * rebuilds the URL list of all pictures in the comment. The click handler passes that list to
 * EvaPhotoPreviewActivity along with the tapped index and the comment's grade, time and text.
 */
package com.pelnelix.RecyclerView.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.ImageSelector.activity.EvaPhotoPreviewActivity;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.GoodsImg;
import com.valbevan.rebate.model.ShopCommentModel;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class ShopEvaluationDetailAdapter extends RecyclerView.Adapter<ShopEvaluationDetailAdapter.MViewHolder> {
    private Context mContext;
    private ArrayList<ShopCommentModel> data;
    private ImageLoader loader;
    private int groupPosition;
    /**
     * Rebuilt on every bind from the same comment, so its content is the same whichever cell bound
     * last; it is created on first use and cleared afterwards instead of being replaced.
     */
    private ArrayList<String> dataList;

    public ShopEvaluationDetailAdapter(Context context, ArrayList<ShopCommentModel> datas, int position) {
        this.mContext = context;
        this.data = datas;
        this.groupPosition = position;
        loader = ImageLoader.getInstance();
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.adapter_grid_image, null);
        MViewHolder mViewHolder = new MViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MViewHolder mViewHolder, final int position) {
        final ShopCommentModel model = data.get(groupPosition);
        // Each picture entry must be a GoodsImg, otherwise the cast throws.
        loader.displayImage(((GoodsImg) model.getPicture().get(position)).getImg(), mViewHolder.mIvImg, WebApiUtils.getLoadImg());
        int length = model.getPicture().size();
        if (dataList == null) {
            dataList = new ArrayList<>();
        } else {
            dataList.clear();
        }
        for (int i = 0; i < length; i++) {
            dataList.add(((GoodsImg) model.getPicture().get(i)).getImg());
        }
        mViewHolder.mIvImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext must be an Activity, because the preview is started with
                // startActivityForResult and request code 1; the tapped cell's index tells the
                // preview which picture to open first.
                Intent intent = new Intent(mContext, EvaPhotoPreviewActivity.class);
                intent.putExtra("list", dataList);
                intent.putExtra("position", position);
                intent.putExtra("isEvaluate", true);
                intent.putExtra("startNum", model.getGrade());
                intent.putExtra("evaluateTime", model.getAddtime());
                intent.putExtra("evaluateContent", model.getContent());
                ((Activity) mContext).startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the pictures of the comment at groupPosition, so that index must stay valid in
        // the shared list.
        return data.get(groupPosition).getPicture().size();
    }

    public class MViewHolder extends RecyclerView.ViewHolder {

        public RoundedImageView mIvImg;

        public MViewHolder(View itemView) {
            super(itemView);
            mIvImg = (RoundedImageView) itemView.findViewById(R.id.row_gridview_imageview);
        }
    }

}
