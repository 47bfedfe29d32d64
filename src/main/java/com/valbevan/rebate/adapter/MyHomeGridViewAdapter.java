/*
 * Binds home-page category items into a grid, reusing recycled views and finding their children
 * through BaseViewHolder. The last position is a placeholder that shows "更多..." with its item
 * layout hidden. Every other cell shows the name and a rebate line built from the top ratio and
 * the fltype code.
 */
package com.valbevan.rebate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.model.IndexModel;
import com.valbevan.rebate.utils.BaseViewHolder;

import java.util.List;

/**
 * 首页分类
 * 
 * 
 *
 */


public class MyHomeGridViewAdapter extends ArrayAdapter<IndexModel> {

	private int resourceId;

	/**
	 * List size captured at construction; later changes to the list do not move the placeholder
	 * position.
	 */
	private int length;
	
	public MyHomeGridViewAdapter(Context context,int resource, List<IndexModel> objects) {
		super(context, resource, objects);
		this.resourceId = resource;
		this.length = objects.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IndexModel indexmodel = getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					resourceId, null);
		}
		TextView tv_title = BaseViewHolder.get(convertView, R.id.tv_title_item);
		TextView tv = BaseViewHolder.get(convertView, R.id.tv_item);
		View layout_item= BaseViewHolder.get(convertView, R.id.layout_item);
		if(position == length-1) {
			tv.setText("更多...");			
			layout_item.setVisibility(View.INVISIBLE);
		}else {
			layout_item.setVisibility(View.VISIBLE);
			tv_title.setText(indexmodel.getName());
			StringBuilder rebateText = new StringBuilder();
			// Example: a topRatio of 5 with fltype "2" gives "全网返5%现金".
			rebateText.append("全网返"+indexmodel.getTopRatio()+"%");
			
			// 1是中民券，2是现金
			int flType = Integer.parseInt(indexmodel.getFltype());
			switch (flType) { 
			case 1:
				rebateText.append("中民券"); 
				break; 
			case 2: 
				rebateText.append("现金"); 
				break;
			default:
				
				rebateText.append("中民券"); 
				break;
			}

			tv.setText(rebateText);
		}
		return convertView;
	}
}
