/*
 * Backs a two-level expandable list in which each group is a MyEvaluationModel order and its
 * children are that order's product entries. Group rows show the order number and order date.
 * Child rows show the product image, name, a points-and-cash price line, specifications, quantity
 * and a button for writing a review with photos. The button's "group,child" tag is parsed by one
 * shared listener. That listener takes the order id from the group and the product details from
 * the child, then opens ShopEvaluationEditActivity for a result. Lookups happen at click time, so
 * they use whatever items hold those positions in the current list.
 */
package com.valbevan.rebate.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.ShopEvaluationEditActivity;
import com.valbevan.rebate.activity.ShopEvaluationShareActivity;
import com.valbevan.rebate.model.MyEvaluationModel;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级listview
 */
public class ShopAustinEvaluationOneAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Starts empty so the counts are zero before setList; afterwards it is the caller's own list,
	 * read directly on every bind and click.
	 */
	private List<MyEvaluationModel> mListGoods = new ArrayList<MyEvaluationModel>();

	private Context mContext;
	public ShopAustinEvaluationOneAdapter(Context context) {
		mContext = context;
	}
	
	/**
	 * The new list is kept by reference, not copied. The old list is emptied first unless it is
	 * the same instance, so a different list handed in by an earlier call is cleared as well. Nothing here refreshes the view; callers
	 * notify the list themselves.
	 */
	public void setList(List<MyEvaluationModel> listGoods){
		if (mListGoods != listGoods && mListGoods.size() > 0 && mListGoods != null){
			mListGoods.clear();
		}
		this.mListGoods = listGoods;
	}
	/**
	 * Returns the same listener instance the rows use, so other views can share the tag-based
	 * lookup as long as they carry a "group,child" tag.
	 */
	public View.OnClickListener getAdapterListener(){
		return listener;
	}
	
	@Override
	public int getGroupCount() {
		return mListGoods.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each order's product list must be non-null, or measuring the group throws.
		return mListGoods.get(groupPosition).getProductList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mListGoods.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mListGoods.get(groupPosition).getProductList().get(childPosition);
	}

	/**
	 * Ids are positions and child ids repeat across groups; because hasStableIds returns false,
	 * the list view does not rely on them.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder groupHolder = null;
		// A new row caches its views in a holder kept as the row's tag; a recycled row reads the
		// holder back instead of searching its views again.
		if (convertView == null) {
			groupHolder = new GroupViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_shop_austin_evaluation, parent, false);

			groupHolder.tvOrderNum = ((TextView) convertView.findViewById(R.id.tv_order_num));
			groupHolder.tvOrderTime = ((TextView) convertView.findViewById(R.id.tv_order_time));

			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupViewHolder) convertView.getTag();
		}

		MyEvaluationModel bean = mListGoods.get(groupPosition);
		groupHolder.tvOrderNum.setText(String.format("订单编号: %s", bean.getSubnumber()));
		groupHolder.tvOrderTime.setText(String.format("下单时间: %s", bean.getOrderDate()));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childHolder = null;
		if (convertView == null) {
			childHolder = new ChildViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_shop_goto_evaluation, parent, false);
			childHolder.view = convertView.findViewById(R.id.view);
			childHolder.ivGoodsImg = ((ImageView) convertView.findViewById(R.id.iv_goods_img));
			childHolder.tvGoodsName = ((TextView) convertView.findViewById(R.id.tv_goods_name));
			childHolder.tvGoodsDes = ((TextView) convertView.findViewById(R.id.tv_goods_des));
			childHolder.tvGoodsPrice = ((TextView) convertView.findViewById(R.id.tv_goods_price));
			childHolder.tvGoodsTime = ((TextView) convertView.findViewById(R.id.tv_goods_time));
			childHolder.tvGotoEvaluation = ((TextView) convertView.findViewById(R.id.tv_goto_evaluation));

			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildViewHolder) convertView.getTag();
		}

		MyEvaluationModel.ProductListBean bean = mListGoods.get(groupPosition).getProductList().get(childPosition);
		ImageLoader.getInstance().displayImage(bean.getProductImg(), childHolder.ivGoodsImg, WebApiUtils.getTreasureImg(), null, null);
		childHolder.tvGoodsName.setText(bean.getProductname());//商品名称

		StringBuilder totalMoneyStr = new StringBuilder();
		// The pay type is read from each product, so items in one order can show different price
		// forms. With type "0", a nonzero partial cash price gives points plus cash, and otherwise
		// only the full points. Any other type shows the full points when nonzero, otherwise
		// points plus cash. Example: type "1", full points "0", partial points "200", partial
		// price "8" gives 200, the points label, "+￥", then 8, as each formatter renders them.
		if ("0".equals(bean.getJFPayType())){
			// All amount fields must be numeric strings; Double.parseDouble throws on null or
			// non-numeric text and binding fails.
			if (Double.parseDouble(bean.getProductPartialPrice()) != 0){
				totalMoneyStr.append(WebApiUtils.decimalFormat.format(Double.parseDouble(bean.getProductPartialJF()))).append("中民积分+￥").append(WebApiUtils.decimalFormat1.format(Double.parseDouble(bean.getProductPartialPrice())));
			}else {
				totalMoneyStr.append(WebApiUtils.decimalFormat.format(Double.parseDouble(bean.getProductFullJF()))).append("中民积分");
			}
		}else {
			if (Double.parseDouble(bean.getProductFullJF()) != 0){
				totalMoneyStr.append(WebApiUtils.decimalFormat.format(Double.parseDouble(bean.getProductFullJF()))).append("中民积分");
			}else {
				totalMoneyStr.append(WebApiUtils.decimalFormat.format(Double.parseDouble(bean.getProductPartialJF()))).append("中民积分+￥").append(WebApiUtils.decimalFormat1.format(Double.parseDouble(bean.getProductPartialPrice())));
			}
		}
		childHolder.tvGoodsDes.setText(Html.fromHtml(totalMoneyStr.toString()));
		// The divider in the shared child layout is hidden on every bind, recycled rows included.
		childHolder.view.setVisibility(View.GONE);
		childHolder.tvGoodsPrice.setText(bean.getProductSpecifications());
		childHolder.tvGoodsTime.setText("x "+bean.getBuyNum());

		childHolder.tvGotoEvaluation.setText("评价晒单");

		// Rebuilt on each bind so a recycled button never keeps stale positions; group 1, child 3
		// yields "1,3".
		String[] tagStr = {groupPosition+"", childPosition+""};
		String k = tagStr[0]+","+tagStr[1]+"";
		childHolder.tvGotoEvaluation.setTag(k);

		childHolder.tvGotoEvaluation.setOnClickListener(listener);
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int i, int i1) {
		return false;
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Parsing happens before the id check, so a wired view without a "group,child" tag
			// throws here.
			String[] s = String.valueOf(v.getTag()).split(",");
			MyEvaluationModel bean = mListGoods.get(Integer.parseInt(s[0]));
			MyEvaluationModel.ProductListBean bean1 = mListGoods.get(Integer.parseInt(s[0])).getProductList().get(Integer.parseInt(s[1]));
			Intent intent = new Intent();
			switch (v.getId()) {
				case R.id.tv_goto_evaluation:
					intent.setClass(mContext, ShopEvaluationEditActivity.class);
					// The order id comes from the group, while the other extras come from the
					// child product.
					intent.putExtra("orderId", bean.getOrderid());
					// The product id and quantity are sent as ints, so both fields must be integer
					// strings or parseInt throws.
					intent.putExtra("productId", Integer.parseInt(bean1.getProductId()));
					intent.putExtra("detailSubNumber", bean1.getDetailSubnumber());
					intent.putExtra("productImg", bean1.getProductImg());
					intent.putExtra("productName", bean1.getProductname());
					intent.putExtra("goodsSpecifications", bean1.getProductSpecifications());
					intent.putExtra("BuyNum", Integer.parseInt(bean1.getBuyNum()));
					// The flag is always true from this adapter.
					intent.putExtra("add", true);
					// The edit screen opens only when the context is a
					// ShopEvaluationShareActivity, which receives the result under request code 1;
					// from any other context the click does nothing.
					if (mContext instanceof ShopEvaluationShareActivity) {
						((ShopEvaluationShareActivity)mContext).startActivityForResult(intent,1);
					}
					break;
			}
		}
	};
	
	class GroupViewHolder {

		/** 订单编号 */
		TextView tvOrderNum;
		
		/** 下单时间 */
		TextView tvOrderTime;
	}

	class ChildViewHolder {
		/** 中午线 */
		View view;
		/** 商品图片 */
		ImageView ivGoodsImg;
		/** 商品名称 */
		TextView tvGoodsName;
		/** 商品描述 */
		TextView tvGoodsDes;
		/** 商品价格 */
		TextView tvGoodsPrice;
		/** 商品件数 */
		TextView tvGoodsTime;
		/** 评价按钮 */
		TextView tvGotoEvaluation;
	}

}
