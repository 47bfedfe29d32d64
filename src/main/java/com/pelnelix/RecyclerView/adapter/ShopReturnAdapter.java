/*
 * Renders the list of return and exchange applications. Each row shows the product image,
 * application number, date, name, specification, a price string, the returned quantity, a progress
 * label and a centre action button whose text depends on the order state. Row models come from the
 * base adapter via getItemData. Taps go to one optional ItemClickListener: a tap on the whole row
 * calls onItemClick, while the centre and right buttons call onItemSubViewClick with the tapped
 * view itself.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.pelnelix.SwipeRecyclerView.adapter.BaseAdapter;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.ShopChangeReturnModel;
import com.valbevan.rebate.utils.WebApiUtils;

/**
 * Description：退货/换货列表
 */
public class ShopReturnAdapter extends BaseAdapter<ShopChangeReturnModel, ShopReturnAdapter.ItemViewHolder> {

    /**
     * Optional; while it is null, row and button taps are ignored.
     */
    private ItemClickListener mItemClickListener;
    private final LayoutInflater mLayoutInflater;


    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public ShopReturnAdapter(Context context) {
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the item layout's own layout params
        // are kept and the RecyclerView adds the view itself.
        return new ItemViewHolder(mLayoutInflater.inflate(R.layout.adapter_shop_return, parent, false));
    }

    @Override
    public void onBindItemViewHolder(final ItemViewHolder mViewHolder, final int position) {
        ShopChangeReturnModel model = getItemData(position);
        ImageLoader.getInstance().displayImage(model.getProductImg(),mViewHolder.mGoodsImg, WebApiUtils.getTreasureImg(),null,null);
        mViewHolder.mOrderNum.setText(String.format("申请单号: %s",model.getCancelSubnumber()));
        mViewHolder.mOrderTime.setText(model.getAddDate());
        mViewHolder.mGoodsName.setText(model.getProductName());
        mViewHolder.mGoodsDes.setText(model.getProductSpecifications());
        // Builds the price text from the order type and JF pay type. Example: order type 1, JF pay
        // type 0, partial price 5 and partial JF 100 gives the formatted 100, the points label,
        // '+￥' and the formatted 5. With partial price 0, only the full JF and the label remain.
        // For a non-zero JF pay type the test moves to full JF instead: a full JF of 0 falls back
        // to the partial points-plus-cash mix.
        StringBuilder totalMoneyStr = new StringBuilder();
        //0 中民币兑换
        if (model.getOrderType() == 0){
            // Order type 0 is a pure cash price formatted with decimalFormat1; every other order
            // type is priced in points, possibly with cash added.
            totalMoneyStr.append("￥")
                    .append(WebApiUtils.decimalFormat1.format(model.getProductPrice()));
        }else {
            //1混合兑换  0平台积分 1商家积分
            if (model.getJFPayType() == 0){
                //部分积分价格优先显示
                if (model.getProductPartialPrice() == 0){
                    totalMoneyStr.append(WebApiUtils.decimalFormat.format(model.getProductFullJF()))
                            .append("中民积分");
                }else {
                    totalMoneyStr.append(WebApiUtils.decimalFormat.format(model.getProductPartialJF()))
                            .append("中民积分+")
                            .append("￥")
                            .append(WebApiUtils.decimalFormat1.format(model.getProductPartialPrice()));
                }
            }else {
                if (model.getProductFullJF() == 0){
                    totalMoneyStr.append(WebApiUtils.decimalFormat.format(model.getProductPartialJF()))
                            .append("中民积分+")
                            .append("￥")
                            .append(WebApiUtils.decimalFormat1.format(model.getProductPartialPrice()));
                }else {
                    totalMoneyStr.append(WebApiUtils.decimalFormat.format(model.getProductFullJF()))
                            .append("中民积分");
                }

            }
        }
        // Parsed as HTML, so any markup in the assembled string is rendered rather than shown
        // literally.
        mViewHolder.mGoodsPrice.setText(Html.fromHtml(totalMoneyStr.toString()));
        mViewHolder.mBuyCount.setText(String.format("x %s",model.getReturnNum()));
        // Sets the progress label and the centre button text per state. States 0 and 1 offer
        // cancelling the application. States 2 to 6 offer contacting customer service, and 5 and 6
        // both read as closed.
        switch (model
                .getOrderState()){
            case 0:
                mViewHolder.mProgress.setText("商家审核");
                mViewHolder.mCenterClick.setText("取消申请");
                break;
            case 1:
                mViewHolder.mProgress.setText("客户寄回");
                mViewHolder.mCenterClick.setText("取消申请");
                break;
            case 2:
                mViewHolder.mProgress.setText("商家处理");
                mViewHolder.mCenterClick.setText("联系客服");
                break;
            case 3:
                mViewHolder.mProgress.setText("商品寄出");
                mViewHolder.mCenterClick.setText("联系客服");
                break;
            case 4:
                mViewHolder.mProgress.setText("已完成");
                mViewHolder.mCenterClick.setText("联系客服");
                break;
            case 5:
                mViewHolder.mProgress.setText("已关闭");
                mViewHolder.mCenterClick.setText("联系客服");
                break;
            case 6:
                mViewHolder.mProgress.setText("已关闭");
                mViewHolder.mCenterClick.setText("联系客服");
                break;
        }

        // Button listeners are set again on every bind because they capture this bind's position.
        // The caller receives the button view, which lets it tell the centre button from the right
        // one.
        mViewHolder.mCenterClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null){
                    mItemClickListener.onItemSubViewClick(mViewHolder.mCenterClick,position);
                }
            }
        });
        mViewHolder.mRightClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null){
                    mItemClickListener.onItemSubViewClick(mViewHolder.mRightClick,position);
                }
            }
        });
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not search the view tree
     * again.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView mOrderNum;
        public TextView mOrderTime;
        public TextView mGoodsName;
        public TextView mGoodsDes;
        public TextView mGoodsPrice;
        public TextView mBuyCount;
        public TextView mProgress;
        public TextView mCenterClick;
        public TextView mRightClick;
        public ImageView mGoodsImg;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            mOrderNum = (TextView) itemView.findViewById(R.id.tv_order_num);
            mOrderTime = (TextView) itemView.findViewById(R.id.tv_order_time);
            mGoodsName = (TextView) itemView.findViewById(R.id.tv_goods_name);
            mGoodsDes = (TextView) itemView.findViewById(R.id.tv_goods_des);
            mGoodsPrice = (TextView) itemView.findViewById(R.id.tv_goods_price);
            mBuyCount = (TextView) itemView.findViewById(R.id.tv_goods_num);
            mProgress = (TextView) itemView.findViewById(R.id.tv_progress);
            mCenterClick = (TextView) itemView.findViewById(R.id.tv_center_click);
            mRightClick = (TextView) itemView.findViewById(R.id.tv_right_click);
            mGoodsImg = (ImageView) itemView.findViewById(R.id.iv_goods_img);
            // Row taps are wired once per holder and read the holder's position at click time,
            // unlike the button listeners set during binding.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null){
                        mItemClickListener.onItemClick(itemView,getPosition());
                    }
                }
            });
        }
    }
}
