/*
 * Renders one order row: source, order number, order date, amount, and, depending on the order's
 * zmorderdate state, a settlement date and a reward line. Whether the reward is labelled as points
 * or as coupons depends on comparing the order date string with a fixed cutoff string. Date
 * strings from the model have each 'T' replaced with a space so they fit the parse pattern, and
 * are then shown as year-month-day only. The shorter constructor passes 0 as type.
 */
package com.valbevan.rebate.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.model.OrderModel;
import com.valbevan.rebate.utils.BaseViewHolder;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApiUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderAdapter extends ArrayAdapter<OrderModel>{

	private int resourceId;
	
	private int type;
	
	public OrderAdapter(Context context, int resource,List<OrderModel>objects) {
		this(context, resource, objects, 0);
	}

	public OrderAdapter(Context context, int resource,List<OrderModel>objects,int type) {
		super(context, resource,objects);
		// resourceId is the layout inflated for each new row; it must contain every order_*
		// TextView looked up below.
		resourceId = resource;
		this.type = type;
	}
	
	@SuppressLint("SimpleDateFormat")
	@SuppressWarnings({ "deprecation", "static-access" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderModel order = getItem(position);
		if(convertView==null)
			convertView = LayoutInflater.from(getContext()).inflate(resourceId, null);
		TextView title = BaseViewHolder.get(convertView, R.id.order_title_tv);
		TextView orderId = BaseViewHolder.get(convertView, R.id.order_orderid_tv);
		TextView start = BaseViewHolder.get(convertView, R.id.order_start_tv);
		TextView end = BaseViewHolder.get(convertView, R.id.order_end_tv);
		TextView sum = BaseViewHolder.get(convertView, R.id.order_sum_tv);
		TextView myrebate = BaseViewHolder.get(convertView, R.id.order_myrebate_tv);
		
		title.setText("来        源      "+ order.getComefrom());
		orderId.setText("订  单  号      "+ order.getOrderid());
		try {
			// A ParseException is printed and leaves the start text as it was; getOrderdate must
			// not be null, as replaceAll is called on it.
			Date d1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(order.getOrderdate().replaceAll("T", " "));
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
			start.setText("下单时间      "+ sdf1.format(d1));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		//小于0表示下单时间晚于2017-03-01，返积分；否则返中民券
		int day1 = "2017-03-01 00:00:00".compareTo(order.getOrderdate().replaceAll("T", " "));
		
		LogUtils.e(order.getOrderid()+": day1 :"+day1);
		// States other than 0, 1, 6 and 7 change none of sum, end or myrebate.
		switch (order.getZmorderdate()) {
		case 0:
			//返利图标为空或"0"时金额带"元"
			if("".equals(order.getFanliimg())||"0".equals(order.getFanliimg())){
				sum.setText("订单金额      "+order.getPrice()+"元");
			}else{
				sum.setText("订单金额      "+order.getPrice());
			}				
			//隐藏结算时间
			end.setVisibility(View.GONE);
			//隐藏返利
			myrebate.setVisibility(View.GONE);
			break;
		case 1:
			// State 1 always shows the amount with the yuan suffix and a placeholder reward line,
			// worded in points or coupons by the cutoff check.
			sum.setText("订单金额      "+order.getPrice()+"元");
			//隐藏结算时间
			end.setVisibility(View.GONE);
			if(day1<0){
				myrebate.setText("获得积分      "+"无中民积分");
			}else{
				myrebate.setText("返中民券      "+"无中民券");
			}
			myrebate.setVisibility(View.VISIBLE);
			break;
		case 6:
			//显示订单金额
			sum.setText("订单金额      "+order.getPrice()+"元");
			//结算时间
			try {
				// The settlement date comes from getFltime and is parsed and reformatted the same
				// way as the order date; on failure only the stack trace is printed.
				Date d1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(order.getFltime().replaceAll("T", " "));
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
				end.setText("结算时间      "+ sdf1.format(d1));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			end.setVisibility(View.VISIBLE);
			//判断返回积分还是中民券
			if(day1<0){
				//返回积分
				StringBuilder successText = new StringBuilder("<font color='#868686'>获得积分&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</font>");
				// getFljf must hold numeric text, since Double.parseDouble throws
				// NumberFormatException otherwise; the points value uses
				// WebApiUtils.decimalFormat, while the coupon branch below uses decimalFormat1.
				successText.append("<font color='#FF8150'>"+WebApiUtils.decimalFormat.format(Double.parseDouble(order.getFljf()))+"中民积分</font>");
				// Html.fromHtml puts two colours in one TextView. &nbsp; keeps the gap, which
				// plain spaces would collapse in HTML.
				myrebate.setText(Html.fromHtml(successText.toString()));
			}else{
				//返回中民券
				StringBuilder successText = new StringBuilder("<font color='#868686'>返中民券&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</font>");
				// getFlCoupon must likewise parse as a double.
				successText.append("<font color='#FF8150'>"+WebApiUtils.decimalFormat1.format(Double.parseDouble(order.getFlCoupon()))+"中民券</font>");
				myrebate.setText(Html.fromHtml(successText.toString()));
			}
			myrebate.setVisibility(View.VISIBLE);
			break;
		case 7:
			//显示订单金额
			sum.setText("订单金额      "+order.getPrice()+"元");
			//隐藏结算时间
			end.setVisibility(View.GONE);
			//隐藏返利
			myrebate.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		
		return convertView;
	}
	
}
