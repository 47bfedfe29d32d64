/*
 * Binds FlightInsuranceModel records to list rows that show an order date cut to ten characters,
 * remaining over total quantity, site name and order id. Tapping a row's ll_insurance layout opens
 * TicketInsuranceDetailActivity for that record. getView reads each record through getItem from
 * the list held since construction. The click handler reads the same list by position to pass the
 * record's id.
 */
package com.valbevan.rebate.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.TicketInsuranceDetailActivity;
import com.valbevan.rebate.model.FlightInsuranceModel;
import com.valbevan.rebate.utils.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TicketInsuranceAdapter extends BaseAdapter {

	private Context ctx;

	private List<FlightInsuranceModel> dataList = new ArrayList<FlightInsuranceModel>();

	public TicketInsuranceAdapter(Context context,
								  List<FlightInsuranceModel> objects) {
		ctx = context;
		// The caller's list is held rather than copied, and the click handler indexes it by
		// position later, so that record must still be in the list when the row is tapped.
		dataList = objects;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final FlightInsuranceModel ticket = getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.activity_ticket_insurane_item, null);
		}
		final TextView date = BaseViewHolder.get(convertView, R.id.textView2);
		final TextView remain = BaseViewHolder.get(convertView, R.id.textView3);
		final TextView sitename = BaseViewHolder.get(convertView, R.id.textView6);
		final TextView orderID = BaseViewHolder.get(convertView, R.id.textView7);
		final LinearLayout ll = BaseViewHolder.get(convertView, R.id.ll_insurance);

		if (ticket.getOrderdate().length() > 10) {
			date.setText(ticket.getOrderdate().subSequence(0, 10));
		} else {
			date.setText(ticket.getOrderdate());
		}
		// Shows remaining and total quantity as text, e.g. 3 remaining of 5 shows as 剩余:3/5.
		remain.setText(String.format("剩余:%s/%s", String.valueOf(ticket.getRemainQuantity()), String.valueOf(ticket.getQuantity())));
		sitename.setText(ticket.getSiteName());
		orderID.setText(ticket.getOrderid());

		// A new listener is set on every bind, so a recycled row opens the record for its current
		// position and not an earlier one.
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent insurance = new Intent();
				// The detail activity gets the record's id under the key "id".
				insurance.putExtra("id", dataList.get(position).getId());
				insurance.setClass(ctx, TicketInsuranceDetailActivity.class);
				ctx.startActivity(insurance);

			}
		});

		return convertView;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public FlightInsuranceModel getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
