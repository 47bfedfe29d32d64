/*
 * Binds a list of shop orders to an expandable list. Each group is one order's header row, and its
 * children are one row per purchased item followed by a summary row that holds the total and a
 * single action button. Callers supply orders through setList, and one shared click listener
 * handles header, item and button taps by reading the group position stored in the tapped view's
 * tag. Day limits are read from shared preferences when the adapter is built. They decide whether
 * the pay and comment buttons appear and are forwarded to the order detail screen.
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

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.ShopCard.UIAlertView;
import com.pelnelix.myutils.base.ToastUtil;
import com.pelnelix.myutils.date.DateUtil;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.MainActivity;
import com.valbevan.rebate.activity.ShopEvaluationActivity;
import com.valbevan.rebate.activity.ShopOrderActivity;
import com.valbevan.rebate.activity.ShopOrderDetailActivity;
import com.valbevan.rebate.activity.ShopOrderPayActivity;
import com.valbevan.rebate.model.OrderDetailBean;
import com.valbevan.rebate.model.ShopOrderModel;
import com.valbevan.rebate.pager.ShopOrderOtherPager;
import com.valbevan.rebate.pager.ShopOrderPayPager;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.ShopOrderCancelDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ShopOrderOtherAdapter extends BaseExpandableListAdapter {

    /**
     * Used to inflate rows, and also cast to an activity inside the listener to launch other
     * screens, so it is expected to be the hosting activity.
     */
    private Context mContext;
    /**
     * Starts empty so all counts are zero before setList. setList swaps in the caller's list
     * reference and does not notify the list view, so the caller must trigger the refresh itself.
     */
    private List<ShopOrderModel.OrderDetail> mListGoods = new ArrayList();
    /**
     * Only one of the two pagers is set, depending on which constructor ran, and the other stays
     * null; this is why the request callbacks null-check before calling resetData.
     */
    private ShopOrderOtherPager shopOrderOtherPager;
    private ShopOrderPayPager shopOrderPayPager;
    /**
     * All limits are whole days; maxDay is the larger of the return and change windows and is only
     * passed on to the detail screen.
     */
    private int changeDay, payDay, returnDay, commentDay, maxDay;

    public ShopOrderOtherAdapter(Context context, ShopOrderOtherPager shopOrderOtherPager) {
        mContext = context;
        this.shopOrderOtherPager = shopOrderOtherPager;
        init();
    }

    public ShopOrderOtherAdapter(Context context, ShopOrderPayPager shopOrderPayPager) {
        mContext = context;
        this.shopOrderPayPager = shopOrderPayPager;
        init();
    }

    /**
     * Falls back to 7, 15, 60 and 1 days when nothing is stored, so with defaults maxDay is max(7,
     * 15) = 15.
     */
    private void init() {
        returnDay = SharedPreferencesUtil.getData(mContext, "return_day", 7);
        changeDay = SharedPreferencesUtil.getData(mContext, "change_day", 15);
        commentDay = SharedPreferencesUtil.getData(mContext, "comment_day", 60);
        payDay = SharedPreferencesUtil.getData(mContext, "pay_day", 1);
        maxDay = Math.max(returnDay, changeDay);
    }

    public void setList(List<ShopOrderModel.OrderDetail> list) {
        this.mListGoods = list;
    }

    /**
     * Hosts that attach this listener to their own views must tag those views with a group
     * position, because onClick parses the tag as an int.
     */
    public View.OnClickListener getAdapterListener() {
        return listener;
    }

    @Override
    public int getGroupCount() {
        return mListGoods.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The extra child is the summary row. For example, an order with 2 items has 3 children:
        // positions 0 and 1 are items and position 2 is the summary.
        return mListGoods.get(groupPosition).getOrderDetailList().size() + 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mListGoods.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mListGoods.get(groupPosition).getOrderDetailList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids and hasStableIds reports false, so ids are not expected to
        // survive list changes; child ids are only unique within their group.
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
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_shop_order_other, parent, false);
            holder.tvOrderNum = convertView.findViewById(R.id.tv_order_num);
            holder.tvOrderType = convertView.findViewById(R.id.tv_order_type);
            holder.mLlTop = convertView.findViewById(R.id.ll_top);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        ShopOrderModel.OrderDetail model = mListGoods.get(groupPosition);

        holder.tvOrderNum.setText(String.format("%s | %s", model.getSubnumber(), model.getContactor()));
        // The group position goes into the tag so the shared listener can find this order again
        // without needing its own per-row state.
        holder.mLlTop.setTag(groupPosition);
        holder.mLlTop.setOnClickListener(listener);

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
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A child index equal to the item count selects the summary row; any lower index is an
        // item row.
        if (childPosition == mListGoods.get(groupPosition).getOrderDetailList().size()) {
            ChildLastViewHolder lastViewHolder;
            // Item rows and summary rows share one recycled view pool, so a recycled view holding
            // the other holder type is re-inflated here. Reusing it instead would make the cast in
            // the else branch fail.
            if (convertView == null || convertView.getTag() instanceof ChildViewHolder) {
                lastViewHolder = new ChildLastViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_shop_order_other_child_last, parent, false);
                lastViewHolder.tvTotalMoney = convertView.findViewById(R.id.tv_total_money);
                lastViewHolder.tvRightClick = convertView.findViewById(R.id.tv_right_click);
                lastViewHolder.mLlBottom = convertView.findViewById(R.id.ll_bottom);
                convertView.setTag(lastViewHolder);
            } else {
                lastViewHolder = (ChildLastViewHolder) convertView.getTag();
            }

            ShopOrderModel.OrderDetail model = mListGoods.get(groupPosition);
            StringBuilder totalMoneyStr = new StringBuilder();
            totalMoneyStr.append("<font color='#7F7F7F'>合计: </font><font color='#FC463B'>");
            // Order type 0 shows the actual money price only. Any other type shows points, plus a
            // cash part when getTotalJFPrice is non-zero. For example, 500 points with 12.5 cash
            // renders as points "+￥" cash, with each number formatted by its own WebApiUtils
            // formatter.
            if (model.getOrderType() == 0) {
                totalMoneyStr.append("￥" + WebApiUtils.decimalFormat1.format(model.getActualPrice()));
            } else {
                if (model.getTotalJFPrice() == 0)
                    totalMoneyStr.append(WebApiUtils.decimalFormat.format(model.getTotalJF())).append("中民积分</font>");
                else
                    totalMoneyStr.append(WebApiUtils.decimalFormat.format(model.getTotalJF())).append("中民积分+￥")
                            .append(WebApiUtils.decimalFormat1.format(model.getTotalJFPrice())).append("</font>");
            }
            // The label is rendered grey and the amount red through the inline font tags
            // interpreted by Html.fromHtml.
            lastViewHolder.tvTotalMoney.setText(Html.fromHtml(totalMoneyStr.toString()));
            // The button carries the group position so the listener can find the order. Its text
            // and visibility are set again in the switch below for every bind, because recycled
            // rows keep the previous order's values.
            lastViewHolder.tvRightClick.setTag(groupPosition);
            lastViewHolder.tvRightClick.setOnClickListener(listener);
            LogUtils.e("model.getOrderState():" + model.getOrderState());
            switch (model.getOrderState()) {
                case 1://待支付
                    lastViewHolder.tvRightClick.setText("立即支付");
                    if (model.getOrderType() == 1) {
                        // Slashes in the order time are replaced by dashes to match the parse
                        // pattern. The pay button shows only while the day offset from
                        // DateUtil.getOffectDay between now and the order time is below payDay.
                        // With the default payDay of 1, an offset of 0 shows it and an offset of 1
                        // hides it.
                        int day = DateUtil.getOffectDay(System.currentTimeMillis(), DateUtil.getTimeByStringTime(model.getOrderTime().replaceAll("/", "-"), "yyyy-MM-dd HH:mm:ss"));
                        LogUtils.e(model.getSubnumber() + "_day:" + day + "_payDay:" + payDay);
                        lastViewHolder.tvRightClick.setVisibility(day < payDay ? View.VISIBLE : View.GONE);
                    } else {
                        // Money-only orders awaiting payment get no pay button in this row.
                        lastViewHolder.tvRightClick.setVisibility(View.GONE);
                    }
                    break;
                case 2://待发货
                case 6://正在取消
                    // Pending shipment and cancelling orders share the same button, which leads
                    // back to the main screen.
                    lastViewHolder.tvRightClick.setText("继续选购");
                    lastViewHolder.tvRightClick.setVisibility(View.VISIBLE);
                    break;
                case 3://待收货
                    lastViewHolder.tvRightClick.setText("确认收货");
                    lastViewHolder.tvRightClick.setVisibility(View.VISIBLE);
                    break;
                case 4://已完成
                    lastViewHolder.tvRightClick.setText("评价晒单");
                    // The day offset is measured from the order time, not from completion. It is
                    // computed even when the comment flag turns out to be off.
                    int day = DateUtil.getOffectDay(System.currentTimeMillis(), DateUtil.getTimeByStringTime(model.getOrderTime().replaceAll("/", "-"), "yyyy-MM-dd HH:mm:ss"));
                    // Both conditions must hold: the server flag isCanComment equals 1, and the
                    // offset is under commentDay (60 by default). Otherwise the button is hidden.
                    if (model.getIsCanComment() == 1) {
                        lastViewHolder.tvRightClick.setVisibility(day < commentDay ? View.VISIBLE : View.GONE);
                    } else {
                        lastViewHolder.tvRightClick.setVisibility(View.GONE);
                    }
                    break;
                case 5://已取消
                    lastViewHolder.tvRightClick.setText("继续选购");
                    lastViewHolder.tvRightClick.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            ChildViewHolder holder;
            if (convertView == null || convertView.getTag() instanceof ChildLastViewHolder) {
                holder = new ChildViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_shop_order_other_child, parent, false);
                holder.ivGoodsImg = convertView.findViewById(R.id.iv_goods_img);
                holder.tvGoodsName = convertView.findViewById(R.id.tv_goods_name);
                holder.tvGoodsDes = convertView.findViewById(R.id.tv_goods_des);
                holder.tvGoodsNum = convertView.findViewById(R.id.tv_goods_num);
                holder.tvGoodsPrice = convertView.findViewById(R.id.tv_price);
                holder.mLlContent = convertView.findViewById(R.id.ll_content);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            ShopOrderModel.OrderDetail model = mListGoods.get(groupPosition);
            OrderDetailBean goods = mListGoods.get(groupPosition).getOrderDetailList().get(childPosition);
            // Tapping an item row goes through the same ll_content branch as the header tap and
            // opens the order detail.
            holder.mLlContent.setTag(groupPosition);
            holder.mLlContent.setOnClickListener(listener);
            // Loads the product image asynchronously, using the display options from
            // WebApiUtils.getTreasureImg(), and with no loading listener.
            ImageLoader.getInstance().displayImage(goods.getProductImg(), holder.ivGoodsImg, WebApiUtils.getTreasureImg(), null, null);

            holder.tvGoodsName.setText(goods.getProductName());
            // The specification text goes into the view held as tvGoodsPrice, while the per-item
            // price string built below goes into tvGoodsDes.
            holder.tvGoodsPrice.setText(goods.getProductSpecifications());
            StringBuilder payMoney = new StringBuilder();
            // Money orders show the item price. For points orders, getJFPayType picks which
            // payment form wins. For example, with full points 800, partial points 300 and partial
            // cash 20, pay type 0 shows 300 points plus 20 cash, while any other pay type shows
            // 800 points.
            if (model.getOrderType() == 0) {
                payMoney.append("￥").append(WebApiUtils.decimalFormat1.format(goods.getPrice()));
            } else {
                // With pay type 0, full points are shown only when the partial cash price is zero.
                if (model.getJFPayType() == 0) {
                    if (goods.getProductPartialPrice() == 0)
                        payMoney.append(WebApiUtils.decimalFormat.format(goods.getProductFullJF())).append("中民积分");
                    else
                        payMoney.append(WebApiUtils.decimalFormat.format(goods.getProductPartialJF())).append("中民积分+￥").
                                append(WebApiUtils.decimalFormat1.format(goods.getProductPartialPrice()));
                } else {
                    // With any other pay type, the points-plus-cash form is shown only when full
                    // points are zero.
                    if (goods.getProductFullJF() == 0)
                        payMoney.append(WebApiUtils.decimalFormat.format(goods.getProductPartialJF())).append("中民积分+￥").
                                append(WebApiUtils.decimalFormat1.format(goods.getProductPartialPrice()));
                    else
                        payMoney.append(WebApiUtils.decimalFormat.format(goods.getProductFullJF())).append("中民积分");
                }
            }

            holder.tvGoodsDes.setText(payMoney.toString());
            // The buy count is shown with a leading "x ", so a count of 3 reads "x 3".
            holder.tvGoodsNum.setText(String.format("x %s", goods.getBuyNum()));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are never selectable as list items; taps are handled by the listener attached
        // to their inner layouts.
        return false;
    }

    /**
     * Shared by the header, item rows and the summary button, and told apart by view id. The order
     * comes from the tag, which must be present: a null tag becomes the text "null" and parseInt
     * throws NumberFormatException.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int groupPosition = Integer.parseInt(String.valueOf(v.getTag()));
            ShopOrderModel.OrderDetail model = mListGoods.get(groupPosition);
            switch (v.getId()) {
                case R.id.ll_top:
                case R.id.ll_content:
                    // The detail screen opens only when the context is a ShopOrderActivity, with
                    // request code 3 so the result returns to that activity. It receives the order
                    // id, both server flags and the maxDay, commentDay and payDay limits this
                    // adapter loaded.
                    if (mContext instanceof ShopOrderActivity) {
                        Intent intent = new Intent(mContext, ShopOrderDetailActivity.class);
                        intent.putExtra("orderId", model.getId());
                        intent.putExtra("isCanComment", model.getIsCanComment());
                        intent.putExtra("isCanReturn", model.getIsCanReturn());
                        intent.putExtra("maxDay", maxDay);
                        intent.putExtra("commentDay", commentDay);
                        intent.putExtra("payDay", payDay);
                        LogUtils.e("isCanComment:" + model.getIsCanComment() + "isCanReturn:" + model.getIsCanReturn() + "maxDay:" + maxDay + "commentDay:" + commentDay);
                        ((ShopOrderActivity) mContext).startActivityForResult(intent, 3);
                    }
                    break;
                case R.id.tv_right_click:
                    switch (model.getOrderState()) {
                        case 1://待支付
                            Intent payIntent = new Intent(mContext, ShopOrderPayActivity.class);
                            // The amount sent to the pay screen is the sum of getCostJFPrice ×
                            // getBuyNum over the order's items. For example, items at 10.0 × 2 and
                            // 5.5 × 1 give 25.5. It is not the total shown in the summary row.
                            double payMoney = 0;
                            for (int j = 0; j < model.getOrderDetailList().size(); j++) {
                                OrderDetailBean goodsBean = model.getOrderDetailList().get(j);
                                payMoney = payMoney + goodsBean.getCostJFPrice() * goodsBean.getBuyNum();
                            }
                            payIntent.putExtra("orderMoney", payMoney);
                            payIntent.putExtra("orderId", String.valueOf(model.getId()));
                            ((ShopOrderActivity) mContext).startActivityForResult(payIntent, 2);
                            break;
                        case 2://待发货
                        case 6://正在取消
                            Intent main = new Intent(mContext, MainActivity.class);
                            main.putExtra("checkPosition", 2);
                            ((ShopOrderActivity) mContext).startActivity(main);
                            break;
                        case 3://待收货
                            // Receipt is confirmed only after the user accepts the dialog below.
                            showGetGoodsDialog(groupPosition);
                            break;
                        case 4://已完成
                            // The evaluation screen gets the order's sub number and type 2, and is
                            // started with request code 1.
                            Intent evaIntent = new Intent(mContext, ShopEvaluationActivity.class);
                            evaIntent.putExtra("Subnumber", model.getSubnumber());
                            evaIntent.putExtra("type", 2);
                            ((Activity) mContext).startActivityForResult(evaIntent, 1);
                            break;
                        case 5://已取消
                            Intent mainAct = new Intent(mContext, MainActivity.class);
                            mainAct.putExtra("checkPosition", 2);
                            ((ShopOrderActivity) mContext).startActivity(mainAct);
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * 取消订单
     *
     * @param groupPosition
     */
    private void showCancelDialog(final int groupPosition) {
        final UIAlertView delDialog = new UIAlertView(mContext, "确定要取消此订单吗?", "订单付款完成后,商品出库之前可以申请取消订单", "取消", "确定");
        delDialog.show();
        delDialog.setClicklistener(new UIAlertView.ClickListenerInterface() {
            @Override
            public void doLeft() {
                delDialog.dismiss();
            }

            @Override
            public void doRight() {
                final Date date = new Date();
                OkGo.<String>post("https://m.shop.example/api/mall/CancelOrder").tag(this)
                        .params("id", mListGoods.get(groupPosition).getId())
                        .params("sign", WebApiUtils.getSign(date))
                        .params("timeStamp", WebApiUtils.getTime(date))
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtils.e(s);
                                if (WebApiUtils.getCode(s) == 1) {
                                    if (shopOrderOtherPager != null)
                                        shopOrderOtherPager.resetData();
                                    if (shopOrderPayPager != null)
                                        shopOrderPayPager.resetData();
                                    ShopOrderCancelDialog cancel = new ShopOrderCancelDialog(mContext, mContext.getString(R.string.zm_order_cancel));
                                    cancel.show();
                                } else {
                                    ToastUtil.showShort(mContext, "取消失败");
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                LogUtils.e(e.toString());
                            }
                        });
                delDialog.dismiss();
            }
        });
    }

    /**
     * 删除订单
     *
     * @param groupPosition
     */
    private void showDeleteDialog(final int groupPosition) {
        final UIAlertView delDialog = new UIAlertView(mContext, "温馨提示?", "确定要删除此订单吗?", "取消", "确定");
        delDialog.show();
        delDialog.setClicklistener(new UIAlertView.ClickListenerInterface() {
            @Override
            public void doLeft() {
                delDialog.dismiss();
            }

            @Override
            public void doRight() {
                final Date date = new Date();
                OkGo.<String>post("https://m.shop.example/api/mall/DeleteOrder").tag(this)
                        .params("id", mListGoods.get(groupPosition).getId())
                        .params("sign", WebApiUtils.getSign(date))
                        .params("timeStamp", WebApiUtils.getTime(date))
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtils.e(s);
                                if (WebApiUtils.getCode(s) == 1) {
                                    if (shopOrderOtherPager != null)
                                        shopOrderOtherPager.resetData();
                                } else {
                                    ToastUtil.showShort(mContext, "删除失败");
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                LogUtils.e(e.toString());
                            }
                        });
                delDialog.dismiss();
            }
        });
    }

    /**
     * 确认收货
     *
     * @param groupPosition
     */
    private void showGetGoodsDialog(final int groupPosition) {
        // The order is looked up by group position when the confirm button is pressed, not when
        // the dialog opens, so it reads whatever list is current at that moment.
        final UIAlertView delDialog = new UIAlertView(mContext, "确认收货", "是否要收货?", "取消", "确定");
        delDialog.show();
        delDialog.setClicklistener(new UIAlertView.ClickListenerInterface() {
            @Override
            public void doLeft() {
                delDialog.dismiss();
            }

            @Override
            public void doRight() {
                // A single Date feeds both the sign and the timestamp, so the two parameters
                // describe the same instant.
                final Date date = new Date();
                OkGo.<String>post("https://m.shop.example/api/mall/ConfirmOrder").tag(this)
                        .params("id", mListGoods.get(groupPosition).getId())
                        .params("sign", WebApiUtils.getSign(date))
                        .params("timeStamp", WebApiUtils.getTime(date))
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtils.e(s);
                                // A response code of 1 counts as success and reloads only the
                                // other-orders pager; on the pay-pager path this callback
                                // refreshes nothing. Any other code shows a failure toast.
                                if (WebApiUtils.getCode(s) == 1) {
                                    if (shopOrderOtherPager != null)
                                        shopOrderOtherPager.resetData();
                                } else {
                                    ToastUtil.showShort(mContext, "操作失败");
                                }
                            }

                            // Network failures are only logged, and the user sees no message.
                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                LogUtils.e(e.toString());
                            }
                        });
                // The dialog closes right after the request is queued, without waiting for the
                // response.
                delDialog.dismiss();
            }
        });
    }

    /**
     * Views looked up once at inflation and kept in the row's tag, so rebinding skips
     * findViewById.
     */
    class GroupViewHolder {
        TextView tvOrderNum, tvOrderType;
        LinearLayout mLlTop;
    }

    class ChildViewHolder {
        ImageView ivGoodsImg;
        TextView tvGoodsName, tvGoodsDes, tvGoodsNum, tvGoodsPrice;
        RelativeLayout mLlContent;
    }

    /**
     * Holder for the summary row; its type is checked in getChildView to tell summary views apart
     * from item views in the shared recycle pool.
     */
    class ChildLastViewHolder {
        TextView tvTotalMoney, tvRightClick;
        LinearLayout mLlBottom;
    }
}
