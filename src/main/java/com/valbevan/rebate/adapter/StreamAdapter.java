/*
 * Shows one rebate record per row: source shop, order number, order and completion times,
 * direction, status and amount. The type field decides both the sign shown before the amount and
 * which label string is used.
 */
package com.valbevan.rebate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.model.StreamModel;
import com.valbevan.rebate.utils.BaseViewHolder;

import java.util.List;

public class StreamAdapter extends ArrayAdapter<StreamModel>{

	private int resourceId;
	
	public StreamAdapter(Context context, int resource,
			List<StreamModel> objects) {
		super(context, resource, objects);
		// Layout inflated for new rows; it must contain all seven stream view ids.
		this.resourceId = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StreamModel stream = getItem(position);
		if (convertView==null){
			convertView = LayoutInflater.from(getContext()).inflate(resourceId, null);
		}
		TextView title = BaseViewHolder.get(convertView, R.id.stream_title_tv);
		TextView orderId = BaseViewHolder.get(convertView, R.id.stream_orderid_tv);
		TextView start = BaseViewHolder.get(convertView, R.id.stream_start_tv);
		TextView end = BaseViewHolder.get(convertView, R.id.stream_end_tv);
		TextView type = BaseViewHolder.get(convertView, R.id.stream_type_tv);
		TextView state = BaseViewHolder.get(convertView, R.id.stream_state_tv);
		TextView sum = BaseViewHolder.get(convertView, R.id.stream_sum_tv);
		
		title.setText(stream.getcomefrom());//商铺名称
		orderId.setText(stream.getorderid());//订单编号
		start.setText(stream.getorderdate());//订单创建时间
		end.setText(stream.getfltime());//返利完成时间
		// Type "1" shows the amount with a plus sign and type "0" with a minus sign; for example,
		// an amount of 12.5 with type "0" reads -12.5. Any other type leaves sum and type as they
		// were on a recycled row, and a null type throws NullPointerException.
		if (stream.getType().equals("1")) {
			sum.setText("+"+stream.getamount());
			type.setText(getContext().getResources().getString(R.string.myrebate_order_type1));
		}else if(stream.getType().equals("0")){
			sum.setText("-"+stream.getamount());
			type.setText(getContext().getResources().getString(R.string.myrebate_order_type0));
		}
		state.setText(stream.getstatus());
		return convertView;
	}

}
