/*
 * Drives an expandable list of orders awaiting payment: each group row is one order with a check
 * mark and a state label, and its children are that order's goods followed by one extra summary
 * row with the order total. Selection is stored on the order model objects themselves, so toggling
 * a check or select-all flips those flags, recomputes the point and cash sums and pushes them to
 * the cart-change listener before redrawing. One shared click listener, also handed out through
 * getAdapterListener, routes every tap: it either opens the pay screen for the selected orders or
 * opens one order's detail screen with day limits loaded from shared preferences.
 */
package com.valbevan.rebate.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.ShopCard.OnShoppingCartChangeListener;
import com.pelnelix.myutils.base.ToastUtil;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.ShopOrderDetailActivity;
import com.valbevan.rebate.activity.ShopOrderPayActivity;
import com.valbevan.rebate.model.OrderDetailBean;
import com.valbevan.rebate.model.ShopOrderModel;
import com.valbevan.rebate.pager.ShopOrderPayPager;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopOrderPayAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private ShopOrderPayPager shopOrderPayPager;
    private OnShoppingCartChangeListener mChangeListener;
    /**
     * Mirrors whether every order is selected; cardChange derives it from the models, while
     * selectAll uses it to decide which way to flip all of them.
     */
    private boolean isSelectAll = false;
    /**
     * Starts empty so the count methods work before setList; setList replaces it with the caller's
     * list reference, so later edits to that list show here too.
     */
    private List<ShopOrderModel.OrderDetail> mListGoods = new ArrayList<>();
    /**
     * Day limits read in init; only maxDay, commentDay and payDay leave this class, as extras for
     * the detail screen.
     */
    private int returnDay;
    private int changeDay;
    private int commentDay;
    private int payDay;
    private int maxDay;

    public ShopOrderPayAdapter(Context context, ShopOrderPayPager shopOrderPayPager) {
        mContext = context;
        this.shopOrderPayPager = shopOrderPayPager;
        init();
    }

    /**
     * Also reloads the day settings, so preference changes saved since construction are picked up
     * when a listener is attached.
     */
    public void setOnShoppingCartChangeListener(OnShoppingCartChangeListener changeListener) {
        mChangeListener = changeListener;
        init();
    }

    /**
     * The third argument is the fallback used when no stored value exists. With the defaults,
     * maxDay = max(7, 15) = 15.
     */
    private void init() {
        returnDay = SharedPreferencesUtil.getData(mContext, "return_day", 7);
        changeDay = SharedPreferencesUtil.getData(mContext, "change_day", 15);
        commentDay = SharedPreferencesUtil.getData(mContext, "comment_day", 60);
        payDay = SharedPreferencesUtil.getData(mContext, "pay_day", 1);
        maxDay = Math.max(returnDay, changeDay);
    }

    /**
     * Recomputes the sums and select-all flag for the new list; a listener set after this call
     * gets nothing until the next selection change.
     */
    public void setList(List<ShopOrderModel.OrderDetail> mListGoods) {
        this.mListGoods = mListGoods;
        cardChange();
    }

    public View.OnClickListener getAdapterListener() {
        return listener;
    }

    @Override
    public int getGroupCount() {
        return mListGoods.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One row per product plus a trailing summary row: an order with 2 products has children 0
        // and 1 for goods and 2 for the total.
        return mListGoods.get(groupPosition).getOrderDetailList().size() + 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mListGoods.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Only meaningful for product rows; the summary position equals the list size and has no
        // matching element.
        return mListGoods.get(groupPosition).getOrderDetailList().get(childPosition);
    }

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
        GroupViewHolder holder = null;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_shop_pay_other, parent, false);
            holder.tvOrderNum = (TextView) convertView.findViewById(R.id.tv_order_num);
            holder.tvOrderType = (TextView) convertView.findViewById(R.id.tv_order_type);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
            holder.mLlTop = (LinearLayout) convertView.findViewById(R.id.ll_top);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        ShopOrderModel.OrderDetail model = mListGoods.get(groupPosition);
        holder.tvOrderNum.setText(String.format("%s | %s", model.getSubnumber(), model.getContactor()));
        // The top bar carries the group index for opening details, while the check mark carries
        // the model itself so a tap can flip its flag directly.
        holder.mLlTop.setTag(groupPosition);
        holder.ivCheck.setTag(model);
        holder.mLlTop.setOnClickListener(listener);
        holder.ivCheck.setOnClickListener(listener);
        holder.ivCheck.setImageResource(model.isSelect() ? R.mipmap.check_yes : R.mipmap.check_no);
        // Maps order states 1 to 6 to fixed labels; any other value sets no text on this view.
        switch (model.getOrderState()) {
            case 1:
                holder.tvOrderType.setText("待支付");
                break;
            case 2:
                holder.tvOrderType.setText("待发货");
                break;
            case 3:
                holder.tvOrderType.setText("待收货");
                break;
            case 4:
                holder.tvOrderType.setText("已完成");
                break;
            case 5:
                holder.tvOrderType.setText("已取消");
                break;
            case 6:
                holder.tvOrderType.setText("正在取消");
                break;
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The summary row is the child whose index equals the product count.
        if (childPosition == mListGoods.get(groupPosition).getOrderDetailList().size()) {
            ChildLastViewHolder lastViewHolder;
            // Two child layouts share one recycling pool, so the holder type in the tag tells
            // whether convertView can be reused or a fresh summary layout must be inflated.
            if (convertView == null || convertView.getTag() instanceof ChildViewHolder) {
                lastViewHolder = new ChildLastViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_shop_order_pay_child_last, parent, false);
                lastViewHolder.tvTotalMoney = (TextView) convertView.findViewById(R.id.tv_total_money);
                convertView.setTag(lastViewHolder);
            } else {
                lastViewHolder = (ChildLastViewHolder) convertView.getTag();
            }
            ShopOrderModel.OrderDetail model = mListGoods.get(groupPosition);
            // Built as HTML so the label and the amount get different colours through
            // Html.fromHtml; the closing font tag is appended per branch.
            StringBuilder totalMoneyStr = new StringBuilder("<font color='#7F7F7F'>合计: </font><font color='#FC463B'>");
            // Order type 0 shows only the actual cash price; other types show the points total,
            // plus a cash part when the points-order cash price is nonzero.
            if (model.getOrderType() == 0) {
                totalMoneyStr.append("￥").append(WebApiUtils.decimalFormat1.format(model.getActualPrice()));
            } else {
                if (model.getTotalJFPrice() == 0) {
                    totalMoneyStr.append(WebApiUtils.decimalFormat.format(model.getTotalJF())).append("中民积分</font>");
                } else {
                    totalMoneyStr.append(WebApiUtils.decimalFormat.format(model.getTotalJF())).append("中民积分+￥").append(WebApiUtils.decimalFormat1.format(model.getTotalJFPrice())).append("</font>");
                }
            }
            lastViewHolder.tvTotalMoney.setText(Html.fromHtml(totalMoneyStr.toString()));
        } else {
            ChildViewHolder holder;
            // Mirror of the summary-row check: a recycled summary view cannot hold product
            // widgets.
            if (convertView == null || convertView.getTag() instanceof ChildLastViewHolder) {
                holder = new ChildViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_shop_order_pay_child, parent, false);
                holder.ivGoodsImg = (ImageView) convertView.findViewById(R.id.iv_goods_img);
                holder.tvGoodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
                holder.tvGoodsDes = (TextView) convertView.findViewById(R.id.tv_goods_des);
                holder.tvGoodsNum = (TextView) convertView.findViewById(R.id.tv_goods_num);
                holder.tvGoodsPrice = (TextView) convertView.findViewById(R.id.tv_price);
                holder.mLlContent = (RelativeLayout) convertView.findViewById(R.id.ll_content);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            // The whole product row carries its group index, so tapping any product opens the
            // parent order's detail.
            holder.mLlContent.setTag(groupPosition);
            holder.mLlContent.setOnClickListener(listener);
            ShopOrderModel.OrderDetail model = mListGoods.get(groupPosition);
            OrderDetailBean goods = mListGoods.get(groupPosition).getOrderDetailList().get(childPosition);
            // The image placeholder and error images come from WebApiUtils; the two null arguments
            // skip extra options and a loading callback.
            ImageLoader.getInstance().displayImage(goods.getProductImg(), holder.ivGoodsImg, WebApiUtils.getTreasureImg(), null, null);
            holder.tvGoodsName.setText(goods.getProductName());
            holder.tvGoodsPrice.setText(goods.getProductSpecifications());
            StringBuilder payMoney = new StringBuilder();
            // Per-item price: cash for order type 0; otherwise the pay type picks between
            // full-points and partial points-plus-cash, each falling back to the other form when
            // its amount is zero.
            if (model.getOrderType() == 0) {
                payMoney.append("￥").append(WebApiUtils.decimalFormat1.format(goods.getPrice()));
            } else {
                if (model.getJFPayType() == 0) {
                    if (goods.getProductPartialPrice() == 0) {
                        payMoney.append(WebApiUtils.decimalFormat.format(goods.getProductFullJF())).append("中民积分");
                    } else {
                        payMoney.append(WebApiUtils.decimalFormat.format(goods.getProductPartialJF())).append("中民积分+￥").append(WebApiUtils.decimalFormat1.format(goods.getProductPartialPrice()));
                    }
                } else {
                    if (goods.getProductFullJF() == 0) {
                        payMoney.append(WebApiUtils.decimalFormat.format(goods.getProductPartialJF())).append("中民积分+￥").append(WebApiUtils.decimalFormat1.format(goods.getProductPartialPrice()));
                    } else {
                        payMoney.append(WebApiUtils.decimalFormat.format(goods.getProductFullJF())).append("中民积分");
                    }
                }
            }
            holder.tvGoodsDes.setText(payMoney.toString());
            // Shows the quantity as, for example, "x 3".
            holder.tvGoodsNum.setText(String.format("x %s", goods.getBuyNum()));
        }
        return convertView;
    }

    /**
     * Flips every order to the opposite of the current select-all state, so a first call selects
     * all and a second clears all. Sums cover only orders left selected, so clearing reports zero
     * points and zero cash.
     */
    private void selectAll() {
        double parMoney = 0;
        double parJf = 0;
        int totalNum = 0;
        for (int i = 0; i < mListGoods.size(); i++) {
            ShopOrderModel.OrderDetail orderDetail = mListGoods.get(i);
            orderDetail.setSelect(!isSelectAll);
            if (orderDetail.isSelect()) {
                parJf += orderDetail.getTotalJF();
                parMoney += orderDetail.getTotalJFPrice();
            }
        }
        // Flipped after the loop because the loop reads the old value to set each model.
        isSelectAll = !isSelectAll;
        if (mChangeListener != null) {
            mChangeListener.onSelectItem(isSelectAll);
        }
        if (mChangeListener != null) {
            mChangeListener.onDataChange(String.valueOf(totalNum), parMoney, parJf, mListGoods.size());
        }
    }

    /**
     * Recomputes sums and the select-all flag from the models' current flags without changing
     * them; called after a single check toggles or a new list arrives.
     */
    private void cardChange() {
        double parMoney = 0;
        double parJf = 0;
        int totalNum = 0;
        for (int i = 0; i < mListGoods.size(); i++) {
            ShopOrderModel.OrderDetail orderDetail = mListGoods.get(i);
            if (orderDetail.isSelect()) {
                parJf += orderDetail.getTotalJF();
                parMoney += orderDetail.getTotalJFPrice();
            }
        }

        // Counts down from the order total for each selected one: 3 orders with 2 selected leave
        // 1, so select-all is false. An empty list leaves 0, which reports select-all as true.
        int group = mListGoods.size();
        for (int i = 0; i < mListGoods.size(); i++) {
            if (mListGoods.get(i).isSelect()) {
                group--;
            }
        }
        isSelectAll = group == 0;
        if (mChangeListener != null) {
            mChangeListener.onSelectItem(isSelectAll);
        }
        if (mChangeListener != null) {
            mChangeListener.onDataChange(String.valueOf(totalNum), parMoney, parJf, mListGoods.size());
        }
    }

    /**
     * 判断是否有选中的订单
     */
    private boolean hasSelect() {
        // Returns true as soon as the count passes zero at the end of the scan; an empty list
        // yields false.
        int selectNum = 0;
        for (int i = 0; i < mListGoods.size(); i++) {
            if (mListGoods.get(i).isSelect()) {
                selectNum++;
            }
        }
        return selectNum != 0;
    }

    /**
     * Shared by group rows, product rows and outside views given out through getAdapterListener,
     * and dispatched by the clicked view's id.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_payment:
                    // The pay id and the select-all id are not set inside this adapter, so those
                    // taps come from the views the owner attaches this listener to.
                    if (hasSelect()) {
                        Intent intent = new Intent(mContext, ShopOrderPayActivity.class);
                        double payMoney = 0;
                        StringBuilder orderId = new StringBuilder();
                        for (int i = 0; i < mListGoods.size(); i++) {
                            ShopOrderModel.OrderDetail orderDetail = mListGoods.get(i);
                            if (orderDetail.isSelect()) {
                                // Collects selected order ids joined by "|": ids 12 and 30 give
                                // "12|30|" here, trimmed to "12|30" below.
                                orderId.append(orderDetail.getId()).append("|");
                                for (int j = 0; j < orderDetail.getOrderDetailList().size(); j++) {
                                    OrderDetailBean goods = orderDetail.getOrderDetailList().get(j);
                                    // Sums cost price times quantity over every item of each
                                    // selected order: items 2.5 x 3 and 4 x 1 give 11.5.
                                    payMoney = payMoney + goods.getCostJFPrice() * goods.getBuyNum();
                                }
                            }
                        }
                        intent.putExtra("orderMoney", payMoney);
                        // Drops the trailing separator; the empty fallback only applies when
                        // nothing was appended.
                        intent.putExtra("orderId", orderId.length() > 1 ? orderId.substring(0, orderId.length() - 1) : "");
                        ((Activity) mContext).startActivityForResult(intent, 2);
                    } else {
                        ToastUtil.showShort(mContext, "请先选择商品！");
                    }
                    break;
                // Select-all changes the models, so the list is redrawn to refresh every check
                // icon.
                case R.id.iv_select_all:
                    selectAll();
                    notifyDataSetChanged();
                    break;
                case R.id.ll_top:
                case R.id.ll_content:
                    // The tag is the boxed group index set in getGroupView or getChildView, parsed
                    // back through its string form.
                    int groupPosition = Integer.parseInt(String.valueOf(v.getTag()));
                    ShopOrderModel.OrderDetail model = mListGoods.get(groupPosition);
                    Intent intent = new Intent(mContext, ShopOrderDetailActivity.class);
                    intent.putExtra("orderId", model.getId());
                    intent.putExtra("isCanComment", model.getIsCanComment());
                    intent.putExtra("isCanReturn", model.getIsCanReturn());
                    // Passes the larger of the return and change windows, so the detail screen
                    // gets one limit covering both.
                    intent.putExtra("maxDay", maxDay);
                    intent.putExtra("commentDay", commentDay);
                    intent.putExtra("payDay", payDay);
                    ((Activity) mContext).startActivityForResult(intent, 1);
                    break;
                case R.id.iv_check:
                    // The tag holds the order model set in getGroupView, so the flag flips on the
                    // same object the list renders from.
                    ShopOrderModel.OrderDetail orderDetailCheck = (ShopOrderModel.OrderDetail) v.getTag();
                    orderDetailCheck.setSelect(!orderDetailCheck.isSelect());
                    cardChange();
                    notifyDataSetChanged();
                    break;

            }
        }
    };

    class GroupViewHolder {
        TextView tvOrderNum;
        TextView tvOrderType;
        ImageView ivCheck;
        LinearLayout mLlTop;
    }

    class ChildViewHolder {
        ImageView ivGoodsImg;
        TextView tvGoodsName;
        TextView tvGoodsDes;
        TextView tvGoodsNum;
        TextView tvGoodsPrice;
        RelativeLayout mLlContent;
    }

    class ChildLastViewHolder {
        TextView tvTotalMoney;
    }

    /**
     * Product rows handle taps through their own content view listener rather than list item
     * selection.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
