/*
 * Shows ordered products as rows, each with an image, a name, a price in points or points plus
 * cash, a specification and a quantity, plus one action label whose clicks go to a registered
 * ItemClickListener. setDataList replaces the list and clearDataList empties it, and each one
 * refreshes every row through notifyDataSetChanged. The type passed to the constructor is fixed
 * for the adapter's life and only chooses the text of the action label.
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
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.OrderDetailBean;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.ArrayList;

public class ShopGotoEvaluationAdapter extends RecyclerView.Adapter<ShopGotoEvaluationAdapter.MViewHolder> {

    private Context mContext;
    /**
     * Starts as an empty list so getItemCount returns 0 before any data is set; setDataList stores
     * the caller's list object itself rather than copying its contents.
     */
    private ArrayList<OrderDetailBean> OrderDetailList = new ArrayList<>();
    private ItemClickListener mItemClickListener;
    /**
     * Set once at construction; the value 1 selects the after-sales label, and any other value
     * selects the review label.
     */
    private int type;

    public ShopGotoEvaluationAdapter(Context context,int type) {
        mContext = context;
        this.type=type;
    }

    public void setDataList(ArrayList<OrderDetailBean> _OrderDetailList){
        OrderDetailList = _OrderDetailList;
        notifyDataSetChanged();
    }

    /**
     * Clears the held list in place, so a list the caller passed to setDataList is emptied as
     * well, since it is the same object; the null check covers setDataList having been given null.
     */
    public void clearDataList(){
        if(OrderDetailList!=null){
            OrderDetailList.clear();
        }
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener)
    {
        mItemClickListener = itemClickListener;
    }

    public class MViewHolder extends RecyclerView.ViewHolder{
        public ImageView ivGoodsImg;
        public TextView tvGoodsName;
        public TextView tvGoodsDes;
        public TextView tvGoodsPrice;
        public TextView tvGoodsTime;
        public TextView tvGotoEvaluation;
        public MViewHolder(View itemView) {
            super(itemView);
            ivGoodsImg = (ImageView) itemView.findViewById(R.id.iv_goods_img);
            tvGoodsName = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tvGoodsDes = (TextView) itemView.findViewById(R.id.tv_goods_des);
            tvGoodsPrice = (TextView) itemView.findViewById(R.id.tv_goods_price);
            tvGoodsTime = (TextView) itemView.findViewById(R.id.tv_goods_time);
            tvGotoEvaluation = (TextView) itemView.findViewById(R.id.tv_goto_evaluation);
        }
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout attributes on the row's root are not resolved
        // against the RecyclerView.
        View view = View.inflate(mContext, R.layout.adapter_shop_goto_evaluation,null);
        MViewHolder mViewHolder = new MViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MViewHolder mViewHolder, final int position) {
        final OrderDetailBean goods = OrderDetailList.get(position);

        ImageLoader.getInstance().displayImage(goods.getProductImg(), mViewHolder.ivGoodsImg, WebApiUtils.getTreasureImg(), null, null);
        mViewHolder.tvGoodsName.setText(goods.getProductName());
        StringBuilder totalMoneyStr = new StringBuilder();
        // JFPayType is compared as text, so only a value whose string form is exactly "0" takes
        // this branch. Here the partial price decides the text: zero shows only the full points
        // and the points label, while a nonzero price such as 12.5 gives the formatted partial
        // points, the label, "+￥" and 12.5 formatted by decimalFormat1.
        if("0".equals(String.valueOf(goods.getJFPayType()))){
            if (goods.getProductPartialPrice() == 0) {
                totalMoneyStr.append(WebApiUtils.decimalFormat.format(goods.getProductFullJF())).append("中民积分");
            } else {
                totalMoneyStr.append(WebApiUtils.decimalFormat.format(goods.getProductPartialJF())).append("中民积分").append("+￥")
                        .append(WebApiUtils.decimalFormat1.format(goods.getProductPartialPrice()));
            }
        }else {
            // For any other pay type the full points decide instead: zero full points falls back
            // to the partial points-plus-cash text, and otherwise only the full points are shown.
            if (goods.getProductFullJF() == 0) {
                totalMoneyStr.append(WebApiUtils.decimalFormat.format(goods.getProductPartialJF())).append("中民积分").append("+￥")
                        .append(WebApiUtils.decimalFormat1.format(goods.getProductPartialPrice()));
            } else {
                totalMoneyStr.append(WebApiUtils.decimalFormat.format(goods.getProductFullJF())).append("中民积分");
            }
        }
        // The built string adds no markup of its own, but fromHtml still parses it as HTML before
        // it is displayed.
        mViewHolder.tvGoodsDes.setText(Html.fromHtml(totalMoneyStr.toString()));
        mViewHolder.tvGoodsPrice.setText(goods.getProductSpecifications());
        mViewHolder.tvGoodsTime.setText("x "+ goods.getBuyNum());

        mViewHolder.tvGotoEvaluation.setText(type==1?"申请售后":"评价晒单");
        // A new listener is attached on every bind, and it captures the position from this bind.
        mViewHolder.tvGotoEvaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the label view itself, not the whole row, through onItemSubViewClick.
                mItemClickListener.onItemSubViewClick(mViewHolder.tvGotoEvaluation,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return OrderDetailList.size();
    }
}
