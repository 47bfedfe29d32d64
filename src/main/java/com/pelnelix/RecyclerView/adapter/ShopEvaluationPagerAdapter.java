/*
 * Binds the user's own evaluation rows: product image, name and spec, a price line, quantity, star
 * grade, time, text and a review status, plus a nested grid of the evaluation's pictures. Rows
 * come from BaseAdapter's getItemData. Several model strings are parsed as numbers during binding,
 * so a non-numeric price, points value, grade or status throws while the row is being bound. The
 * only interactive part is the change-evaluation button, whose taps go to the optional
 * ItemClickListener with the row position.
 */
package com.pelnelix.RecyclerView.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.pelnelix.SwipeRecyclerView.adapter.BaseAdapter;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.ShopEvaluationPagerModel;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.ArrayList;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class ShopEvaluationPagerAdapter extends BaseAdapter<ShopEvaluationPagerModel, ShopEvaluationPagerAdapter.ItemViewHolder> {
    private Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Holds only the list built for the most recently bound row; each bind replaces it before
     * handing it to a new inner adapter.
     */
    private ArrayList<String> imgData;

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ShopEvaluationPagerAdapter(Context context) {
        super(context);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mLayoutInflater.inflate(R.layout.adapter_shop_evaluation_pager, parent, false));
    }

    @Override
    public void onBindItemViewHolder(final ItemViewHolder mViewHolder, final int position) {
        ShopEvaluationPagerModel model = getItemData(position);
        // The two null arguments leave the loader without a loading listener and without a
        // progress listener.
        ImageLoader.getInstance().displayImage(model.getProductImg(),
                mViewHolder.ivGoodsImg,
                WebApiUtils.getTreasureImg(),
                null,
                null);
        mViewHolder.tvGoodsName.setText(model.getProductName());
        // tvGoodsPrice shows the product specifications; the price itself goes into tvGoodsDes
        // below.
        mViewHolder.tvGoodsPrice.setText(model.getProductSpecifications());
        StringBuilder payMoney = new StringBuilder();
        // Order type 0 shows only the cash price. Any other type shows points, and adds a cash
        // part only when the product price is not zero. For example, a non-zero type with product
        // price 0 shows the formatted points and the points label, while a product price of 5 adds
        // the points label, +￥ and the formatted 5.
        if ("0".equals(model.getOrderType())) {
            payMoney.append("￥").append(WebApiUtils.decimalFormat1.format(Double.parseDouble(model.getPrice())));
        } else {
            if (Double.parseDouble(model.getProductPrice()) == 0) {
                payMoney.append(WebApiUtils.decimalFormat.format(Double.parseDouble(model.getProductJF()))).append("中民积分");
            } else {
                payMoney.append(WebApiUtils.decimalFormat.format(Double.parseDouble(model.getProductJF()))).append("中民积分+￥").append(WebApiUtils.decimalFormat1.format(Double.parseDouble(model.getProductPrice())));
            }
        }
        mViewHolder.tvGoodsDes.setText(payMoney.toString());
        mViewHolder.tvGoodsNum.setText(String.format("x %s", model.getBuyNum()));
        mViewHolder.mStartBar.setRating(Float.parseFloat(model.getGrade()));
        // Indicator mode keeps the bar display-only after the rating is set.
        mViewHolder.mStartBar.setIsIndicator(true);
        mViewHolder.mTvEvaluationTime.setText(model.getAddtime());
        mViewHolder.mTvContent.setText(model.getContent());
        // Status 0 is pending review and 1 is published, both in a muted grey with the change
        // button hidden. Status 2 means the text may contain sensitive content and shows a reddish
        // notice with the change button visible. Any other value sets nothing, so a recycled
        // holder keeps whatever the previous row showed.
        switch (Integer.parseInt(model.getStatus())) {
            case 0:
                mViewHolder.mTvType.setTextColor(Color.argb(170, 52, 52, 52));
                mViewHolder.mTvChangeEvaluation.setVisibility(View.GONE);
                mViewHolder.mTvType.setText("待审核");
                break;
            case 1:
                mViewHolder.mTvType.setTextColor(Color.argb(170, 52, 52, 52));
                mViewHolder.mTvChangeEvaluation.setVisibility(View.GONE);
                mViewHolder.mTvType.setText("已发表");
                break;
            case 2:
                mViewHolder.mTvType.setTextColor(Color.rgb(255, 125, 123));
                mViewHolder.mTvChangeEvaluation.setVisibility(View.VISIBLE);
                mViewHolder.mTvType.setText("评价中可能包含敏感信息,请修改后重新提交");
                break;
        }
        mViewHolder.mTvChangeEvaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Passing the button view lets the listener tell this tap apart from others it
                    // handles; the position is the value captured at bind time.
                    itemClickListener.onItemSubViewClick(mViewHolder.mTvChangeEvaluation, position);
                }
            }
        });
        int length = model.getCommentImgList().size();
        // each row's image adapter keeps its own list
        imgData = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            imgData.add(((ShopEvaluationPagerModel.CommentImgListBean) model.getCommentImgList().get(i)).getImg());
        }
        ShopEvaluationPagerDetailAdapter adapter = new ShopEvaluationPagerDetailAdapter(mContext, imgData);
        mViewHolder.mRecyclerView.setAdapter(adapter);
        mViewHolder.mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 5, 1, false));
        // The grid is hidden when the evaluation has no pictures, so an empty inner adapter takes
        // no space.
        if (model.getCommentImgList().size() > 0) {
            mViewHolder.mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.mRecyclerView.setVisibility(View.GONE);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private MaterialRatingBar mStartBar;
        private RecyclerView mRecyclerView;
        private TextView mTvEvaluationTime;
        private TextView mTvContent;
        private TextView mTvType;
        private TextView mTvChangeEvaluation;

        ImageView ivGoodsImg;
        TextView tvGoodsName;
        TextView tvGoodsDes;
        TextView tvGoodsNum;
        TextView tvGoodsPrice;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mStartBar = (MaterialRatingBar) itemView.findViewById(R.id.sbv_star);
            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.rv_travel);
            mTvEvaluationTime = (TextView) itemView.findViewById(R.id.tv_evaluation_time);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
            mTvType = (TextView) itemView.findViewById(R.id.tv_type);
            mTvChangeEvaluation = (TextView) itemView.findViewById(R.id.tv_change_evaluation);

            ivGoodsImg = (ImageView) itemView.findViewById(R.id.iv_goods_img);
            tvGoodsName = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tvGoodsDes = (TextView) itemView.findViewById(R.id.tv_goods_des);
            tvGoodsNum = (TextView) itemView.findViewById(R.id.tv_goods_num);
            tvGoodsPrice = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }
}
