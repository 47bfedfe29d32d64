/*
 * Lists an order's products with an image, a name, a specification, a quantity and a price text
 * whose form depends on the order type given at construction. An orderType of "0" shows a plain
 * cash price. Any other value, null included, shows points or points plus cash, chosen by each
 * item's JFPayType.
 */
package com.pelnelix.RecyclerView.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.OrderDetailBean;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.List;

public class ShopOrderDetailAdapter extends RecyclerView.Adapter<ShopOrderDetailAdapter.MViewHolder> {

    private Context mContext;
    private List<OrderDetailBean> goodsList;
    /**
     * Compared with "0".equals, so a null order type takes the points branch without throwing.
     */
    private String orderType;

    public ShopOrderDetailAdapter(Context context, List<OrderDetailBean> goodsList, String orderType) {
        mContext = context;
        this.goodsList = goodsList;
        this.orderType=orderType;
    }

    public class MViewHolder extends RecyclerView.ViewHolder{
        public ImageView ivGoodsImg;
        public TextView tvGoodsName;
        public TextView tvGoodsDes;
        public TextView tvGoodsNum;
        public TextView tvPrice;
        public MViewHolder(View itemView) {
            super(itemView);
            ivGoodsImg = (ImageView) itemView.findViewById(R.id.iv_goods_img);
            tvGoodsName = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tvGoodsDes = (TextView) itemView.findViewById(R.id.tv_goods_des);
            tvGoodsNum = (TextView) itemView.findViewById(R.id.tv_goods_num);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.adapter_shop_order_other_child,null);
        MViewHolder mViewHolder = new MViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MViewHolder mViewHolder, int position) {
        OrderDetailBean goods = goodsList.get(position);

        ImageLoader.getInstance().displayImage(goods.getProductImg(), mViewHolder.ivGoodsImg, WebApiUtils.getTreasureImg(), null, null);
        mViewHolder.tvGoodsName.setText(goods.getProductName());
        // tvPrice receives the specification text, not a price; the price text goes into
        // tvGoodsDes below.
        mViewHolder.tvPrice.setText(goods.getProductSpecifications());

        StringBuilder totalMoneyStr = new StringBuilder();
        LogUtils.e("OrderType:"+orderType);
        // Cash-only orders show getPrice formatted by decimalFormat1, after a ￥ prefix.
        if("0".equals(orderType)){
            totalMoneyStr.append("￥").append(WebApiUtils.decimalFormat1.format(goods.getPrice()));
        }else {
            // Pay type 0 goes by the partial price: zero shows full points only, and anything else
            // shows partial points plus cash. Any other pay type goes by the full points: zero
            // falls back to partial points plus cash, and anything else shows full points only.
            // For example, pay type 2 with 0 full points and a partial price of 20 gives the
            // partial points, the label, "+￥" and 20 formatted.
            if(goods.getJFPayType()==0){
                if (goods.getProductPartialPrice() == 0) {
                    totalMoneyStr.append(WebApiUtils.decimalFormat.format(goods.getProductFullJF())).append("中民积分");
                } else {
                    totalMoneyStr.append(WebApiUtils.decimalFormat.format(goods.getProductPartialJF())).append("中民积分").append("+￥")
                            .append(WebApiUtils.decimalFormat1.format(goods.getProductPartialPrice()));
                }
            }else {
                if (goods.getProductFullJF() == 0) {
                    totalMoneyStr.append(WebApiUtils.decimalFormat.format(goods.getProductPartialJF())).append("中民积分").append("+￥")
                            .append(WebApiUtils.decimalFormat1.format(goods.getProductPartialPrice()));
                } else {
                    totalMoneyStr.append(WebApiUtils.decimalFormat.format(goods.getProductFullJF())).append("中民积分");
                }
            }
        }
        mViewHolder.tvGoodsDes.setText(Html.fromHtml(totalMoneyStr.toString()));

        // The quantity is shown as "x " followed by the buy count.
        mViewHolder.tvGoodsNum.setText(String.format("x %s", goods.getBuyNum()));

    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }
}
