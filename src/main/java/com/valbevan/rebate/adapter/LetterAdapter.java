/*
 * Binds each LetterModel to a message row, picking the icon, title colour, title and message text
 * from the model's checkbox flag, selection, status and type. The adapter keeps the list it was
 * given instead of a copy, so later changes to that list appear once the list view redraws. In
 * checkbox mode the icon shows whether the row is selected; otherwise it shows the status. The
 * divider under the last row is hidden.
 */
package com.valbevan.rebate.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.model.LetterModel;
import com.valbevan.rebate.utils.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LetterAdapter extends BaseAdapter {
	/**
	 * The empty list is only a placeholder; the constructor replaces it with the caller's list.
	 */
	private List<LetterModel> letterList = new ArrayList<LetterModel>();
	private Context ctx;

	public LetterAdapter(Context context, List<LetterModel> objects) {
		super();
		this.ctx = context;
		this.letterList = objects;
	}

	@Override
	public int getCount() {
		return letterList.size();
	}

	@Override
	public LetterModel getItem(int position) {
		return letterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LetterModel letter = getItem(position);
		if(convertView==null){
			// A row is inflated only when no recycled view is offered; its children are then
			// looked up through BaseViewHolder on every call.
			convertView = LayoutInflater.from(ctx).inflate(R.layout.activity_letter_item,null);
		}
		ImageView iv = BaseViewHolder.get(convertView, R.id.imageView1);
		TextView title = BaseViewHolder.get(convertView, R.id.textView1);
		TextView date = BaseViewHolder.get(convertView, R.id.textView2);
		TextView content = BaseViewHolder.get(convertView, R.id.textView3);
		if(letter.isShowCheckBox()){
			if(letter.isSelect()){
				iv.setImageResource(R.mipmap.check_yes);
			}else{
				iv.setImageResource(R.mipmap.check_no);
			}
			
		}else{
			// Status values other than 1 and 2 set no icon here.
			if(letter.getStatus()==1){
				iv.setImageResource(R.mipmap.i_order_success);
			}
			if(letter.getStatus() == 2){
				iv.setImageResource(R.mipmap.i_fl_success);
			}
		}
		
		//status为1时标题用深色，为2时用灰色
		switch (letter.getStatus()) {
		case 1:
			title.setTextColor(Color.parseColor("#333333"));
			break;
		case 2:
			title.setTextColor(Color.parseColor("#999999"));
			break;

		default:
			break;
		}
		String from = "";
		//类型0为跟单成功，类型1为订单已结算
		if(letter.getType()==0){
			title.setText("跟单成功");
			from = letter.getComefrom();
			String str = "您的%s订单已跟单成功，点击查看详情！";
			str = String.format(str, from);
			content.setText(str);
		}else if(letter.getType()==1){
			title.setText("订单已结算");
			from = letter.getComefrom();
			String str = "您的%s订单已结算，点击查看详情！";
			str = String.format(str, from);
			content.setText(str);
		}
		// A null time shows as empty. Longer values are cut to their first ten characters, the
		// date part when written as year-month-day; shorter values are shown whole.
		String time = letter.getNotetime();
		if(time==null)
			time = "";
		if(time.length()>10){
			date.setText(time.subSequence(0, 10));
		}else{
			date.setText(time);
		}
		View line = BaseViewHolder.get(convertView, R.id.textView4);
		// Visibility is set both ways because a recycled view may still have the divider hidden
		// from when it was the last row.
		if(position==letterList.size()-1){
			line.setVisibility(View.GONE);
		}else{
			line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
