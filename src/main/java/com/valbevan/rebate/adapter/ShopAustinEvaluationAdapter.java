/*
 * Backs a two-level expandable list in which each group is an AfterSaleModel order and its
 * children are that order's products. Group rows show the order number and order time. Child rows
 * show the image, name, a price line built from points and cash, specifications, quantity and a
 * button labelled for a return or exchange request. Each button is tagged with its "group,child"
 * positions, and one shared click listener parses that tag against mListGoods to find the product
 * and open ShopAustinEditActivity for a result.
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
import com.valbevan.rebate.activity.ShopAustinActivity;
import com.valbevan.rebate.activity.ShopAustinEditActivity;
import com.valbevan.rebate.model.AfterSaleModel;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级listview
 */
public class ShopAustinEvaluationAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Starts empty so the count methods return zero before setList is called; afterwards it is the
	 * caller's own list, so the caller's changes show on the next redraw.
	 */
	private List<AfterSaleModel> mListGoods = new ArrayList<AfterSaleModel>();

	private Context mContext;
	public ShopAustinEvaluationAdapter(Context context) {
		mContext = context;
	}
	
	/**
	 * The new list is kept by reference, not copied. Unless the same list is passed again, the old
	 * list is emptied first, so a list handed in by an earlier call is cleared as well. Nothing here refreshes the view; callers
	 * notify the list themselves.
	 */
	public void setList(List<AfterSaleModel> listGoods){
		if (mListGoods != listGoods && mListGoods.size() > 0 && mListGoods != null){
			mListGoods.clear();
		}
		this.mListGoods = listGoods;
	}
	
	@Override
	public int getGroupCount() {
		return mListGoods.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every order's product list must be non-null, or measuring the group throws here.
		return mListGoods.get(groupPosition).getProductlist().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mListGoods.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mListGoods.get(groupPosition).getProductlist().get(childPosition);
	}

	/**
	 * Ids are plain positions, and child ids repeat across groups; because hasStableIds returns
	 * false, the list view does not treat them as lasting identities.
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
		// A fresh row is inflated and its views are cached in a holder set as its tag; a recycled
		// row gets its holder back from the tag, so findViewById runs once per row.
		if (convertView == null) {
			groupHolder = new GroupViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_shop_austin_evaluation, parent, false);

			groupHolder.tvOrderNum = ((TextView) convertView.findViewById(R.id.tv_order_num));
			groupHolder.tvOrderTime = ((TextView) convertView.findViewById(R.id.tv_order_time));

			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupViewHolder) convertView.getTag();
		}

		AfterSaleModel bean = mListGoods.get(groupPosition);
		groupHolder.tvOrderNum.setText(String.format("订单编号: %s", bean.getSubnumber()));
		groupHolder.tvOrderTime.setText(String.format("下单时间: %s", bean.getOrdertime()));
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

		AfterSaleModel.ProductData bean = mListGoods.get(groupPosition).getProductlist().get(childPosition);
		ImageLoader.getInstance().displayImage(bean.getProductimg(), childHolder.ivGoodsImg, WebApiUtils.getTreasureImg(), null, null);
		childHolder.tvGoodsName.setText(bean.getProductname());

		StringBuilder totalMoneyStr = new StringBuilder();
		// The pay type is read from the group order, so all products of one order take the same
		// branch. With type "0", a zero partial cash price gives a points-only line. For any other
		// type, a zero full points amount gives the points-plus-cash form. Example: type "0",
		// partial price "12.5", partial points "300" gives 300, the points label, "+￥", then 12.5,
		// each run through its WebApiUtils formatter.
		if ("0".equals(mListGoods.get(groupPosition).getJFPayType())){
			// Each amount field must hold a numeric string; Double.parseDouble throws on null or
			// non-numeric text and the row fails to bind.
			if (Double.parseDouble(bean.getProductPartialPrice()) == 0){
				totalMoneyStr.append(WebApiUtils.decimalFormat.format(Double.parseDouble(bean.getProductFullJF()))).append("中民积分");
			}else {
				totalMoneyStr.append(WebApiUtils.decimalFormat.format(Double.parseDouble(bean.getProductPartialJF()))).append("中民积分+￥").append(WebApiUtils.decimalFormat1.format(Double.parseDouble(bean.getProductPartialPrice())));
			}
		}else {
			if (Double.parseDouble(bean.getProductFullJF()) == 0){
				totalMoneyStr.append(WebApiUtils.decimalFormat.format(Double.parseDouble(bean.getProductPartialJF()))).append("中民积分+￥").append(WebApiUtils.decimalFormat1.format(Double.parseDouble(bean.getProductPartialPrice())));
			}else {
				totalMoneyStr.append(WebApiUtils.decimalFormat.format(Double.parseDouble(bean.getProductFullJF()))).append("中民积分");
			}
		}
		childHolder.tvGoodsDes.setText(Html.fromHtml(totalMoneyStr.toString()));
		// The divider in the shared child layout is hidden on every bind, recycled rows included.
		childHolder.view.setVisibility(View.GONE);
		childHolder.tvGoodsPrice.setText(bean.getProductSpecifications());
		childHolder.tvGoodsTime.setText("x "+bean.getBuynum());

		childHolder.tvGotoEvaluation.setText("申请退换货");

		// The tag is rebuilt on every bind, so a recycled button always carries its current
		// positions; group 2, child 0 gives "2,0".
		String[] tagStr = {groupPosition+"", childPosition+""};
		String k = tagStr[0]+","+tagStr[1]+"";
		childHolder.tvGotoEvaluation.setTag(k);

		childHolder.tvGotoEvaluation.setOnClickListener(listener);
		
		return convertView;
	}
	
	/**
	 * The tag is parsed before the view id is checked, so any view wired to this listener must
	 * carry a "group,child" tag or parsing throws.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String[] s = String.valueOf(v.getTag()).split(",");
			AfterSaleModel.ProductData bean1 = mListGoods.
					get(Integer.parseInt(s[0])).getProductlist().get(Integer.parseInt(s[1]));
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.tv_goto_evaluation:
				intent.setClass(mContext, ShopAustinEditActivity.class);
				intent.putExtra("orderId", bean1.getOrderid());
				intent.putExtra("detailId", bean1.getId());
				LogUtils.e(bean1.getOrderid());
				intent.putExtra("goodsImg", bean1.getProductimg());
				intent.putExtra("goodsName", bean1.getProductname());
				intent.putExtra("goodsSpecifications", bean1.getProductSpecifications());
				// The quantity is sent as an int, so the buy count must be an integer string.
				intent.putExtra("BuyNum", Integer.parseInt(bean1.getBuynum()));
				// Outside a ShopAustinActivity the intent is built but never started; the result
				// returns to that activity with request code 1.
				if (mContext instanceof ShopAustinActivity) {
                    ((ShopAustinActivity)mContext).startActivityForResult(intent,1);
				}
				break;
			}
		}
	};

	@Override
	public boolean isChildSelectable(int i, int i1) {
		// Child rows are not selectable, so tapping a row raises no child click; only the button
		// acts.
		return false;
	}

	public View.OnClickListener getAdapterListener(){
		return listener;
	}
	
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
