/*
 * Shows search suggestions, colouring the first occurrence of the search text inside each name and
 * reporting taps to an optional callback. The search text sits in a static field, so it is shared
 * by every PopAdapter instance: constructing a new one or calling setSearchText changes the
 * highlight for all of them when their rows are next bound.
 */
package com.valbevan.rebate.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.model.SearchResultModel;
import com.valbevan.rebate.utils.BaseViewHolder;
import com.valbevan.rebate.utils.PopAdapterCallbackListener;

import java.util.List;

public class PopAdapter extends ArrayAdapter<SearchResultModel> {
	private int resourceId;
	private static String seaTxt;
	private PopAdapterCallbackListener callBack;

	public PopAdapter(Context context, int resource, List<SearchResultModel> objects, PopAdapterCallbackListener callbackListener, String searchTxt) {
		super(context, resource, objects);
		resourceId = resource;
		callBack = callbackListener;
		seaTxt = searchTxt;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SearchResultModel pop = getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resourceId, null);
		}
		TextView text = BaseViewHolder.get(convertView, R.id.pop_text);
		TextView tip = BaseViewHolder.get(convertView, R.id.pop_text_tip);
		// 让搜索词高亮
		String name = pop.getName();
		// Null or empty search text skips the highlight; getName must not be null. Only the first
		// match is coloured: name "abcabc" with search "bc" gives start 1 and end 3, so the second
		// "bc" stays plain.
		if (seaTxt != null && seaTxt.length() > 0 && name.contains(seaTxt)) {
			int start = name.indexOf(seaTxt), end = start + seaTxt.length();
			SpannableStringBuilder style = new SpannableStringBuilder(name);
			// The ClickableSpan is used only for updateDrawState; its onClick does nothing, so the
			// span just recolours the match and turns off the underline.
			style.setSpan(new ClickableSpan() {

				@Override
				public void onClick(View widget) {
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					ds.setColor(Color.parseColor("#fe7d3b"));
					ds.setUnderlineText(false);
				}
			}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			text.setText(style);
		} else {
			text.setText(name);
		}
		// With no callback this adapter sets no click listener on the row.
		if (callBack != null) {
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					callBack.doPopClick(pop);

				}
			});
		}
		// getItem(position) returns the same item already held in pop.
		tip.setText(this.getItem(position).getMaxRebate());
		return convertView;
	}

	/** 更新搜索词 */
	public void setSearchText(String searchTxt) {
		// The new text is used only when rows are bound again, for example after the caller
		// triggers a redraw.
		seaTxt = searchTxt;
	}

}
