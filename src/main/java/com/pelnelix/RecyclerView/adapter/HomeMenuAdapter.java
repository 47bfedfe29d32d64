/*
 * Shows home menu entries from a caller-owned list of HomeMenuModel as cells with an icon and a
 * title, with the icon loaded asynchronously by Universal Image Loader. getItemCount and
 * onBindViewHolder read the list passed to the constructor directly, so edits to that list must be
 * followed by a notify call. An optional ItemClickListener receives the tapped cell and its
 * position.
 */
package com.pelnelix.RecyclerView.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.RecyclerView.bean.HomeMenuModel;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.valbevan.rebate.R;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.List;

/**
 * 首页菜单
 */
public class HomeMenuAdapter extends RecyclerView.Adapter<HomeMenuAdapter.MViewHolder> {

    private List<HomeMenuModel> mTreasures;
    private Context mContext;
    private ItemClickListener mItemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public HomeMenuAdapter(Context context, List<HomeMenuModel> treasures) {
        this.mContext = context;
        this.mTreasures = treasures;
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { // 绑定布局文件
        // The null root discards the XML root's layout params, so RecyclerView assigns default
        // ones to each cell.
        View view = View.inflate(mContext, R.layout.adapter_home_menu, null);
        MViewHolder mViewHolder = new MViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MViewHolder mViewHolder, int position) { // 数据与布局文件绑定
        HomeMenuModel model = mTreasures.get(position);
        // The image URL comes from getImg and the display options from WebApiUtils.getTreasureImg.
        // The two trailing nulls register no loading listener and no progress listener.
        ImageLoader.getInstance().displayImage(model.getImg(), mViewHolder.mIvImg, WebApiUtils.getTreasureImg(), null, null);
        mViewHolder.mTvTitle.setText(model.getName());
    }

    @Override
    public int getItemCount() {
        return mTreasures.size();
    }

    public class MViewHolder extends RecyclerView.ViewHolder { // viewHolder定义布局所有的View

        public ImageView mIvImg;
        public TextView mTvTitle;

        public MViewHolder(final View itemView) {
            super(itemView);

            mIvImg = (ImageView) itemView.findViewById(R.id.iv_img);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the listener field at tap time, so registering one later still
                            // works; with none set, the tap is ignored.
                            if (mItemClickListener != null) {
                                mItemClickListener.onItemClick(itemView, getPosition());
                            }
                        }
                    });
        }
    }
}
