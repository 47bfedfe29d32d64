/*
 * Lists hot-selling items as cards with an image, a name and a points price, where the price is
 * drawn as two-color HTML. The item data is held by the BaseAdapter superclass and fetched with
 * getItemData. Each holder caches its three views when it is created. Taps report the card and its
 * position to an optional ItemClickListener.
 */
package com.pelnelix.RecyclerView.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarinix.library.adapter.BaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.HotBuyModel;
import com.valbevan.rebate.utils.WebApiUtils;

/**
 * 首页热销商品
 */
public class HotBuyAdapter extends BaseAdapter<HotBuyModel, HotBuyAdapter.ItemViewHolder> {

    /**
     * This BaseAdapter comes from com.drarinix.library, not the SwipeRecyclerView one the other
     * paged adapters use.
     */
    private Context mContext;
    /**
     * Read only when a card is tapped, so it may be set before or after the holders are created.
     */
    private ItemClickListener mItemClickListener;
    /**
     * Built once in the constructor and reused by every onCreateItemViewHolder call.
     */
    private final LayoutInflater mLayoutInflater;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public HotBuyAdapter(Context context) {
        super(context);
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent and attachToRoot false, so the card keeps its XML layout params
        // and RecyclerView attaches it.
        return new ItemViewHolder(mLayoutInflater.inflate(R.layout.adapter_hot_buy, parent, false));
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder mViewHolder, int position) { // 数据与布局文件绑定
        HotBuyModel model = getItemData(position);
        // Loads the product image asynchronously using the WebApiUtils.getTreasureImg display
        // options, with no loading or progress listeners.
        ImageLoader.getInstance().displayImage(model.getImg(), mViewHolder.mIvShopImage, WebApiUtils.getTreasureImg(), null, null);
        mViewHolder.mTvName.setText(model.getName());
        StringBuilder shopPrice = new StringBuilder();
        // Formats getAppDisplayTotalJF with the shared WebApiUtils.decimalFormat and shows it in
        // one color, followed by the points unit label in a second color, all in one TextView
        // through Html.fromHtml.
        shopPrice.append("<font color='#F3332E'>").
                append(WebApiUtils.decimalFormat.format(model.getAppDisplayTotalJF())).
                append("</font><font color='#999999'> 中民积分</font>");
        mViewHolder.mTvShopPrice.setText(Html.fromHtml(shopPrice.toString()));
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder { // viewHolder定义布局所有的View
        public ImageView mIvShopImage;
        public TextView mTvShopPrice;
        public TextView mTvName;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            mIvShopImage = (ImageView) itemView.findViewById(R.id.iv_shop_image);
            mTvShopPrice = (TextView) itemView.findViewById(R.id.tv_shop_price);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The null check lets taps do nothing until a listener is registered.
                            if (mItemClickListener != null) {
                                mItemClickListener.onItemClick(itemView, getPosition());
                            }
                        }
                    });
        }
    }
}
