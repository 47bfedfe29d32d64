/*
 * Binds a list of CouponHomeModel entries to grid cells that show a logo image and the merchant
 * name followed by a count in parentheses. The caller supplies the list in the constructor and may
 * register an ItemClickListener at any time. Each holder's click handler reads that field only
 * when tapped, so a listener set after the views exist still takes effect. The adapter keeps the
 * caller's list reference, so changes to that list need a notify call on this adapter before
 * RecyclerView shows them.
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
import com.valbevan.rebate.model.CouponHomeModel;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.List;

/**
 * 底部优惠券的商家
 */
public class CouponNewAdapter extends RecyclerView.Adapter<CouponNewAdapter.MViewHolder> {

    /**
     * Backing rows for getItemCount and onBindViewHolder, which both index it directly, so it must
     * not be null by the first layout pass.
     */
    private List<CouponHomeModel> mTreasures;
    private Context mContext;
    private ItemClickListener mItemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public CouponNewAdapter(Context context, List<CouponHomeModel> treasures) {
        this.mContext = context;
        this.mTreasures = treasures;
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { // 绑定布局文件
        // Inflated with a null root, so the layout params declared on the XML root are dropped and
        // RecyclerView supplies its own for the row.
        View view = View.inflate(mContext, R.layout.coupon_gv_item, null);
        MViewHolder mViewHolder = new MViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MViewHolder mViewHolder, int position) { // 数据与布局文件绑定
        CouponHomeModel model = mTreasures.get(position);
        ImageLoader.getInstance().displayImage(model.getLogo(), mViewHolder.mIvImg, WebApiUtils.getLoadImg(), null, null);
        StringBuilder shopPrice = new StringBuilder();
        // Builds HTML so one TextView shows three colored runs: the name and the opening
        // parenthesis in one color, the count in a second color, and the closing parenthesis back
        // in the first. For example, name "Shop" and num 3 render as Shop(3) with only the 3 in
        // the second color.
        shopPrice.append("<font color='#334343'>").
                append(model.getMerchantName()).
                append("(</font><font color='#ff6600'>").
                append(model.getNum()).
                append("</font><font color='#334343'>)</font>");
        mViewHolder.mTvName.setText(Html.fromHtml(shopPrice.toString()));
    }

    @Override
    public int getItemCount() {
        return mTreasures.size();
    }

    public class MViewHolder extends RecyclerView.ViewHolder { // viewHolder定义布局所有的View

        public ImageView mIvImg;
        public TextView mTvName;

        public MViewHolder(final View itemView) {
            super(itemView);

            mIvImg = (ImageView) itemView.findViewById(R.id.coupon_gv_image);
            mTvName = (TextView) itemView.findViewById(R.id.coupon_gv_name);
            itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Until setItemClickListener is called, taps do nothing. The position
                            // is read at tap time rather than captured at bind time, so it follows
                            // later item moves.
                            if (mItemClickListener != null) {
                                mItemClickListener.onItemClick(itemView, getPosition());
                            }
                        }
                    });
        }
    }
}
