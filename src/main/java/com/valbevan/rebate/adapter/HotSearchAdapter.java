/*
 * Binds each list row to a map of hot-search entries keyed by English number words, showing a
 * category title and up to eight tappable names that start a search. getView reads the row's map
 * and sets the title from the bigclassid of the "one" entry. It then makes every slot visible,
 * fills as many slots as the map holds and hides the slots after them. Tapping a filled slot
 * passes that entry's name to the callback given to the constructor. The rows themselves report as
 * disabled, so only the slots react to touches.
 */
package com.valbevan.rebate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.model.HotSearchModel;
import com.valbevan.rebate.utils.BaseViewHolder;
import com.valbevan.rebate.utils.HotSearchAdapterCallbackListener;

import java.util.HashMap;
import java.util.List;

/**
 * Each list item is one HashMap rather than one model object, and its entries become the slots of
 * a single row.
 */
public class HotSearchAdapter extends ArrayAdapter<HashMap<String, HotSearchModel>> {
	/**
	 * Layout inflated for a new row; every view id looked up in getView must exist in it.
	 */
	private int resourceId;
	/**
	 * Receives the name of a tapped slot through doSearch.
	 */
	private HotSearchAdapterCallbackListener callBack;
	
	public HotSearchAdapter(Context context, int resource, List<HashMap<String,HotSearchModel>> objects,HotSearchAdapterCallbackListener callBack) {
		super(context, resource, objects);
		this.resourceId = resource;
		this.callBack = callBack;
	}
	
	/**
	 * 并非所有item都可用
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
	
	/**
	 * 参数指定的item是否可用
	 */
	@Override
	public boolean isEnabled(int position) {
		// Returning false for every position means the list treats no row as clickable or
		// selectable, so taps reach only the slot listeners set in getView.
		return false;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Declared final so the click listeners below can capture it; each listener looks its key
		// up again when tapped.
		final HashMap<String,HotSearchModel> hm = getItem(position);
		// A recycled row keeps its old texts and listeners, and only the views that the switches
		// below touch get new values.
		if (convertView==null){
			convertView = LayoutInflater.from(getContext()).inflate(resourceId, null);
		}
		// hot_content only has its visibility switched; no text is ever set on it.
		View hot_content = BaseViewHolder.get(convertView, R.id.hot_content);
		TextView title = BaseViewHolder.get(convertView, R.id.search_hot_title);
		TextView content1 = BaseViewHolder.get(convertView, R.id.search_hot_content1);
		TextView content2 = BaseViewHolder.get(convertView, R.id.search_hot_content2);
		TextView content3 = BaseViewHolder.get(convertView, R.id.search_hot_content3);
		TextView content4 = BaseViewHolder.get(convertView, R.id.search_hot_content4);
		TextView content5 = BaseViewHolder.get(convertView, R.id.search_hot_content5);
		TextView content6 = BaseViewHolder.get(convertView, R.id.search_hot_content6);
		TextView content7 = BaseViewHolder.get(convertView, R.id.search_hot_content7);
		TextView content8 = BaseViewHolder.get(convertView, R.id.search_hot_content8);
		// The "one" entry must exist and carry a numeric bigclassid, whatever the map size. A
		// missing entry fails on getBigclassid, and a value that is not a number makes parseInt
		// throw NumberFormatException.
		int bigclass = Integer.parseInt(hm.get("one").getBigclassid());
		// Only 1, 2 and 3 set a title; for example, a bigclassid of "2" shows 商城. Any other number
		// leaves the title text as it was.
		switch (bigclass) {
		case 1:
			title.setText("旅游");
			break;
		case 2:
			title.setText("商城");
			break;
		case 3:
			title.setText("购物");
			break;
		default:
			break;
		}
		// The map size decides how many slots get filled. The keys must run without gaps from
		// "one" up to the word for that size. For example, a size of 3 needs "one", "two" and
		// "three"; otherwise get returns null and getName throws.
		// A recycled row may still carry hidden slots from an earlier item, so all are shown first.
		hot_content.setVisibility(View.VISIBLE);
		content1.setVisibility(View.VISIBLE);
		content2.setVisibility(View.VISIBLE);
		content3.setVisibility(View.VISIBLE);
		content4.setVisibility(View.VISIBLE);
		content5.setVisibility(View.VISIBLE);
		content6.setVisibility(View.VISIBLE);
		content7.setVisibility(View.VISIBLE);
		content8.setVisibility(View.VISIBLE);
		// Sizes 1 to 4 remove hot_content and sizes 5 to 8 keep it shown. A size of 0 or above 8
		// fills no slot and leaves everything visible.
		switch (hm.size()) {
		// With one entry only content1 gets text. content2 to content4 become INVISIBLE and keep
		// their space, while hot_content is removed with GONE.
		case 1:
			content1.setText(hm.get("one").getName());
			content1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The name is fetched from the map again at tap time, not copied when the row
					// is drawn.
					callBack.doSearch(hm.get("one").getName());
				}
			});
			content2.setVisibility(View.INVISIBLE);
			content3.setVisibility(View.INVISIBLE);
			content4.setVisibility(View.INVISIBLE);
			hot_content.setVisibility(View.GONE);
			break;
		case 2:
			content1.setText(hm.get("one").getName());
			content1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					callBack.doSearch(hm.get("one").getName());
				}
			});
			content2.setText(hm.get("two").getName());
			content2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					callBack.doSearch(hm.get("two").getName());
				}
			});
			content3.setVisibility(View.INVISIBLE);
			content4.setVisibility(View.INVISIBLE);
			hot_content.setVisibility(View.GONE);
			break;
		// Three entries fill content1 to content3, and only content4 is hidden among the first
		// four slots.
		case 3:
			content1.setText(hm.get("one").getName());
			content1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					callBack.doSearch(hm.get("one").getName());
				}
			});
			content2.setText(hm.get("two").getName());
			content2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					callBack.doSearch(hm.get("two").getName());
				}
			});
			content3.setText(hm.get("three").getName());
			content3.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					callBack.doSearch(hm.get("three").getName());
				}
			});
			content4.setVisibility(View.INVISIBLE);
			hot_content.setVisibility(View.GONE);
			break;
		// Four entries fill the first four slots, and hot_content is still removed, so four is the
		// largest size without it.
		case 4:
			content1.setText(hm.get("one").getName());
			content1.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					callBack.doSearch(hm.get("one").getName());
				}
			});
			content2.setText(hm.get("two").getName());
			content2.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					callBack.doSearch(hm.get("two").getName());
				}
			});
			content3.setText(hm.get("three").getName());
			content3.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					callBack.doSearch(hm.get("three").getName());
				}
			});
			content4.setText(hm.get("four").getName());
			content4.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					callBack.doSearch(hm.get("four").getName());
				}
			});
			hot_content.setVisibility(View.GONE);
			break;
		// From five entries on, hot_content stays visible, and the slots after the last filled one
		// are set INVISIBLE; here these are content6 to content8.
		case 5:
			content1.setText(hm.get("one").getName());
			content1.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					callBack.doSearch(hm.get("one").getName());
				}
			});
			content2.setText(hm.get("two").getName());
			content2.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					callBack.doSearch(hm.get("two").getName());
				}
			});
			content3.setText(hm.get("three").getName());
			content3.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					callBack.doSearch(hm.get("three").getName());
				}
			});
			content4.setText(hm.get("four").getName());
			content4.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					callBack.doSearch(hm.get("four").getName());
				}
			});
			content5.setText(hm.get("five").getName());
			content5.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					callBack.doSearch(hm.get("five").getName());
				}
			});
			content6.setVisibility(View.INVISIBLE);
			content7.setVisibility(View.INVISIBLE);
			content8.setVisibility(View.INVISIBLE);
			break;
		case 6:
			content1.setText(hm.get("one").getName());
			content1.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					callBack.doSearch(hm.get("one").getName());
				}
			});
			content2.setText(hm.get("two").getName());
			content2.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					callBack.doSearch(hm.get("two").getName());
				}
			});
			content3.setText(hm.get("three").getName());
			content3.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					callBack.doSearch(hm.get("three").getName());
				}
			});
			content4.setText(hm.get("four").getName());
			content4.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					callBack.doSearch(hm.get("four").getName());
				}
			});
			content5.setText(hm.get("five").getName());
			content5.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					callBack.doSearch(hm.get("five").getName());
				}
			});
			content6.setText(hm.get("six").getName());
			content6.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					callBack.doSearch(hm.get("six").getName());
				}
			});
			content7.setVisibility(View.INVISIBLE);
			content8.setVisibility(View.INVISIBLE);
			break;
		case 7:
			content1.setText(hm.get("one").getName());
			content1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					callBack.doSearch(hm.get("one").getName());
				}
			});
			content2.setText(hm.get("two").getName());
			content2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					callBack.doSearch(hm.get("two").getName());
				}
			});
			content3.setText(hm.get("three").getName());
			content3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					callBack.doSearch(hm.get("three").getName());
				}
			});
			content4.setText(hm.get("four").getName());
			content4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					callBack.doSearch(hm.get("four").getName());
				}
			});
			content5.setText(hm.get("five").getName());
			content5.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					callBack.doSearch(hm.get("five").getName());
				}
			});
			content6.setText(hm.get("six").getName());
			content6.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					callBack.doSearch(hm.get("six").getName());
				}
			});
			content7.setText(hm.get("seven").getName());
			content7.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					callBack.doSearch(hm.get("seven").getName());
				}
			});
			content8.setVisibility(View.INVISIBLE);
			break;
		// Eight entries fill every slot, so nothing is hidden. A map of nine entries would fall to
		// default and fill none.
		case 8:
			content1.setText(hm.get("one").getName());
			content1.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					callBack.doSearch(hm.get("one").getName());
				}
			});
			content2.setText(hm.get("two").getName());
			content2.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					callBack.doSearch(hm.get("two").getName());
				}
			});
			content3.setText(hm.get("three").getName());
			content3.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					callBack.doSearch(hm.get("three").getName());
				}
			});
			content4.setText(hm.get("four").getName());
			content4.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					callBack.doSearch(hm.get("four").getName());
				}
			});
			content5.setText(hm.get("five").getName());
			content5.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					callBack.doSearch(hm.get("five").getName());
				}
			});
			content6.setText(hm.get("six").getName());
			content6.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					callBack.doSearch(hm.get("six").getName());
				}
			});
			content7.setText(hm.get("seven").getName());
			content7.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					callBack.doSearch(hm.get("seven").getName());
				}
			});
			content8.setText(hm.get("eight").getName());
			content8.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					callBack.doSearch(hm.get("eight").getName());
				}
			});
			break;

		default:
			break;
		}
		// Returns the view it was given or inflated, so the list can reuse it for another
		// position.
		return convertView;
	}
}
