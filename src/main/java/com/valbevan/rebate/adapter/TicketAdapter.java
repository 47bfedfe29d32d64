/*
 * Binds a list of TicketModel records to list rows, showing for each a date cut to its first ten
 * characters, its source text and a signed amount, and hiding a line view on the last row. getView
 * fetches each record through getItem and checks the row's position against the same list that
 * getCount sizes, which is the list given to the constructor.
 */
package com.valbevan.rebate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.model.TicketModel;
import com.valbevan.rebate.utils.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TicketAdapter extends BaseAdapter {
	private Context ctx;// 上下文
	private List<TicketModel> letterList = new ArrayList<TicketModel>();

	public TicketAdapter(Context context, List<TicketModel> objects) {
		this.ctx = context;
		// Keeps the caller's list itself rather than a copy, so changes to it show up once the
		// adapter is told its data changed.
		letterList = objects;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final TicketModel ticket = getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.activity_ticket_item, null);
		}
		final TextView date = BaseViewHolder.get(convertView, R.id.textView2);
		final TextView content = BaseViewHolder.get(convertView, R.id.textView3);
		final TextView cash = BaseViewHolder.get(convertView, R.id.textView1);

		// Only the first ten characters are shown, e.g. a 16-character string keeps characters 0
		// to 9; shorter strings are shown whole.
		if (ticket.getFltime().length() > 10) {
			date.setText(ticket.getFltime().subSequence(0, 10));
		} else {
			date.setText(ticket.getFltime());
		}
		content.setText(ticket.getComefrom());
		// Type 0 puts a minus sign before the amount and type 1 a plus sign, e.g. amount 20 shows
		// as "-20" or "+20".
		switch (ticket.getType()) {
		case 0:
			cash.setText("-" + ticket.getAmount());
			break;
		case 1:
			cash.setText("+" + ticket.getAmount());
			break;
		}
		TextView tv_line = BaseViewHolder.get(convertView, R.id.textView4);

		// Both branches set visibility because a recycled row may still carry the state of an
		// earlier position.
		if (position == letterList.size() -1) {
			tv_line.setVisibility(View.GONE);
		} else {
			tv_line.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public int getCount() {
		return letterList.size();
	}

	@Override
	public TicketModel getItem(int position) {
		return letterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
