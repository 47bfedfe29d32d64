/*
 * Binds HotShopActivityModel items to RecyclerView rows with a logo, a shop name, a rebate line, a
 * tag line and a go-to-shop button, and adds a footer row. The library BottomAdapter calls
 * onCreateItemViewHolder and onBindItemViewHolder for data rows, and onCreateBottomViewHolder and
 * onBindBottomViewHolder for the footer. Taps on the go-to-shop button are forwarded with the row
 * position to the ItemClickListener given through setmItemClickListener.
 */
package com.valbevan.rebate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarinix.library.adapter.BottomAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.HotShopActivityModel;
import com.valbevan.rebate.utils.WebApiUtils;

public class HotShopActivitysAdapter extends BottomAdapter<HotShopActivityModel, HotShopActivitysAdapter.ItemViewHolder, HotShopActivitysAdapter.BottomViewHolder> {

    private final LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * 进店按钮的点击回调
     */
    private ItemClickListener mItemClickListener;

    public HotShopActivitysAdapter(Context context) {
        super(context);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Read at click time, so it can be set after rows are bound; null leaves taps ignored.
     */
    public void setmItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row and supplies its layout
        // params.
        return new ItemViewHolder(mLayoutInflater.
                inflate(R.layout.adapter_hot_shop_activity, parent, false));
    }

    @Override
    public void onBindItemViewHolder(final ItemViewHolder holder, final int position) {
        final HotShopActivityModel model = getItemData(position);
        ImageLoader.getInstance().displayImage(model.getLogoUrl(),
                holder.mIvLogo, WebApiUtils.getDefaultImg(), null, null);
        // Names longer than 7 characters become their first 7 plus "...", e.g. a 9-character name
        // shows 7 characters and "..."; getName must not be null.
        holder.mTvShopName.setText(model.getName().length() > 7 ? model.getName().substring(0, 7) + "..." :
                model.getName());
        holder.mTvRebate.setText("最高获" + model.getMaxRebate());
        // The tag line shows the model's class list text as given.
        holder.mTvTag.setText(model.getClassList());
        // Each bind replaces the button's listener, so a recycled row reports its current item's
        // position, captured at bind time.
        holder.mBtnGotoShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemSubViewClick(holder.mBtnGotoShop, position);
                }
            }
        });
    }

    /**
     * 底部布局的创建，重写该方法
     */
    @Override
    public BottomViewHolder onCreateBottomViewHolder(ViewGroup parent, int viewType) {
        // The footer uses its own layout, inflated the same way as data rows.
        return new BottomViewHolder(mLayoutInflater.inflate(R.layout.adapter_recy_footer, parent, false));
    }

    // 底部布局要绑定的数据：显示“已到底”的提示
    @Override
    public void onBindBottomViewHolder(BottomViewHolder holder, int position) {
        holder.mTvContent.setText("已经到底了,拖不动了~");
        // Made visible on every bind so the footer text always shows.
        holder.mTvContent.setVisibility(View.VISIBLE);
    }

    /**
     * Footer holder; its tv_Content view receives the end-of-list message.
     */
    public static class BottomViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvContent;

        public BottomViewHolder(View itemView) {
            super(itemView);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_Content);
        }
    }

    /**
     * Looks up the row's views once so onBindItemViewHolder only sets content.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvLogo;
        private TextView mTvShopName, mTvRebate, mTvTag;
        private Button mBtnGotoShop;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mIvLogo = (ImageView) itemView.findViewById(R.id.iv_logo);

            mTvShopName = (TextView) itemView.findViewById(R.id.tv_shop_name);
            mTvRebate = (TextView) itemView.findViewById(R.id.tv_rebate);
            mTvTag = (TextView) itemView.findViewById(R.id.tv_tag);

            mBtnGotoShop = (Button) itemView.findViewById(R.id.btn_goto_shop);

        }
    }
}
