/*
 * Binds shop comment rows: a star grade, masked user name, trimmed dates, the comment text, an
 * optional shop reply and a nested five-column grid of the comment's pictures. Each bind builds a
 * fresh ShopEvaluationDetailAdapter. That adapter receives the whole dataList from BaseAdapter and
 * picks out this row by its position, so the inner grid and the outer list read the same comment
 * objects.
 */
package com.pelnelix.RecyclerView.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnelix.SwipeRecyclerView.adapter.BaseAdapter;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.ShopCommentModel;

import java.util.ArrayList;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class ShopEvaluationAdapter extends BaseAdapter<ShopCommentModel, ShopEvaluationAdapter.ItemViewHolder> {
    private Context mContext;
    private final LayoutInflater mLayoutInflater;

    public ShopEvaluationAdapter(Context context) {
        super(context);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mLayoutInflater.inflate(R.layout.adapter_shop_evaluation, parent, false));
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder mViewHolder, int position) {
        ShopCommentModel model = getItemData(position);
        // Reset first because holders are recycled; the reply block is shown again further down
        // only when this comment has a non-empty reply.
        mViewHolder.mLlReply.setVisibility(View.GONE);
        mViewHolder.mStartBar.setRating(model.getGrade());
        // Indicator mode makes the bar display-only, so the user cannot change the grade by
        // touching it.
        mViewHolder.mStartBar.setIsIndicator(true);
        // A name of 11 or more characters keeps its first three and last four characters around
        // four asterisks, e.g. abcdefghijk becomes abc****hijk; a shorter name shows nothing at
        // all.
        if (model.getUsername().length() >= 11) {
            String userName = String.format("%s****%s", model.getUsername().substring(0, 3),
                    model.getUsername().substring(model.getUsername().length() - 4, model.getUsername().length()));
            mViewHolder.mTvUsername.setText(userName);
        } else {
            mViewHolder.mTvUsername.setText("");
        }
        // At most the first 10 characters are shown, e.g. a 19-character value is cut to its first
        // 10 while a shorter value is shown whole. The purchase date below is trimmed the same
        // way.
        mViewHolder.mTvEvaluationTime.setText(model.getAddtime().length() > 10 ? model.getAddtime().substring(0, 10) : model.getAddtime());
        mViewHolder.mTvContent.setText(model.getContent());
        mViewHolder.mTvBuyTime.setText(String.format("购买日期: %s", model.getOrderdate().length() > 10 ? model.getOrderdate().substring(0, 10) : model.getOrderdate()));
        if (!"".equals(model.getReply())) {
            mViewHolder.mLlReply.setVisibility(View.VISIBLE);
            mViewHolder.mTvReply.setText(model.getReply());
        }
        // The cast needs dataList to be an ArrayList at runtime. The inner adapter indexes that
        // list with this row's position, so the position has to match the one getItemData used.
        ShopEvaluationDetailAdapter adapter = new ShopEvaluationDetailAdapter(mContext, (ArrayList<ShopCommentModel>) dataList, position);
        mViewHolder.mRecyclerView.setAdapter(adapter);
        // Five columns, vertical orientation, not reversed.
        mViewHolder.mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 5, 1, false));
        if (model.getPicture().size() > 0) {
            mViewHolder.mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.mRecyclerView.setVisibility(View.GONE);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private MaterialRatingBar mStartBar;
        private RecyclerView mRecyclerView;
        private LinearLayout mLlReply;
        private TextView mTvUsername;
        private TextView mTvEvaluationTime;
        private TextView mTvContent;
        private TextView mTvReply;
        private TextView mTvBuyTime;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mStartBar = (MaterialRatingBar) itemView.findViewById(R.id.sbv_star);
            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.rv_travel);
            mLlReply = (LinearLayout) itemView.findViewById(R.id.ll_reply);
            mTvUsername = (TextView) itemView.findViewById(R.id.tv_username);
            mTvEvaluationTime = (TextView) itemView.findViewById(R.id.tv_evaluation_time);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
            mTvReply = (TextView) itemView.findViewById(R.id.tv_reply);
            mTvBuyTime = (TextView) itemView.findViewById(R.id.tv_buy_time);
        }
    }
}
