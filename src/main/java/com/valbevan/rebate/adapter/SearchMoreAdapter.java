/*
 * Lists shops grouped by first letter, showing a letter header above the first shop of each group,
 * and implements SectionIndexer so an index or fast scroll can jump between groups. mSections is a
 * string whose characters are the section letters. Headers group correctly only when shops with
 * the same letter are next to each other, and each shop's letter must be non-empty because
 * charAt(0) is read without a check.
 */
package com.valbevan.rebate.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.ShopsModel;
import com.valbevan.rebate.utils.BaseViewHolder;
import com.valbevan.rebate.utils.StringMatcher;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public class SearchMoreAdapter extends BaseAdapter implements SectionIndexer {
	private String mSections;// 所有可用首字母
	private List<ShopsModel> dataList = new ArrayList<ShopsModel>();
	private Context ctx;

	public SearchMoreAdapter(Context context, List<ShopsModel> objects, String sections) {
		this.ctx = context;
		this.dataList = objects;
		this.mSections = sections;
	}

	public int getCount() {
		return dataList.size();
	}

	public ShopsModel getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unused")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopsModel srm = getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.activity_more_shop_item, null);
		}
		TextView catalog = BaseViewHolder.get(convertView, R.id.catalog);

		// 获取当前项首字母的char值
		int section = getSectionForPos(position);

		// 当前项是该首字母第一次出现的位置时显示首字母栏，否则隐藏
		if (position == getPosForSection(section)) {
			catalog.setVisibility(View.VISIBLE);
			catalog.setText(srm.getLetter());
		} else {
			catalog.setVisibility(View.GONE);
		}
		TextView title = BaseViewHolder.get(convertView, R.id.tv_simple_name);
		TextView fan = BaseViewHolder.get(convertView, R.id.textView1);
		ImageView ivLogo = BaseViewHolder.get(convertView, R.id.imageView1);
		ImageLoader.getInstance().displayImage(srm.getLogo(), ivLogo, WebApiUtils.getLoadImg(), null, null);
		title.setText(srm.getName());
		fan.setText(srm.getMaxrebate());
		fan.setTextColor(srm.getIsactivity() == 1 ? Color.rgb(243, 51, 47) : Color.rgb(176, 176, 176));
		return convertView;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	private int getSectionForPos(int position) {
		return dataList.get(position).getLetter().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	private int getPosForSection(int section) {
		// Linear scan from the top; returns -1 when no row starts with that character.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = dataList.get(i).getLetter();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	@SuppressWarnings("static-access")
	@Override
	public int getPositionForSection(int section) {
		int v = 0;
		// Walks from the requested section index down toward 0 and returns the first row that
		// matches, so a section with no shops falls back to an earlier one. Index 0 is matched
		// against the digits 0 to 9 instead of mSections.charAt(0); matching itself is done by
		// StringMatcher.match. Returns 0 when nothing matches.
		for (int i = section; i >= 0; i--) {
			for (int j = 0; j < getCount(); j++) {
				ShopsModel phoneModel = (ShopsModel) this.getItem(j);
				String l = phoneModel.getLetter();
				if (i == 0) {
					for (int k = 0; k <= 9; k++) {
						if (StringMatcher.match(String.valueOf(l.charAt(0)), String.valueOf(k))) {
							return j;
						}
					}
				} else {
					if (StringMatcher.match(String.valueOf(l.charAt(0)), String.valueOf(mSections.charAt(i)))) {
						return j;
					}
				}
			}
		}
		return v;
	}

	public int getSectionForPosition(int position) {
		// Returns the index in mSections of the row's first letter, or 0 when it is not listed.
		int index = mSections.indexOf(dataList.get(position).getLetter().toUpperCase().charAt(0));
		return index < 0 ? 0 : index;
	}

	@Override
	public Object[] getSections() {
		// Each section character becomes a one-character String for the indexer.
		String[] sections = new String[mSections.length()];
		for (int i = 0; i < mSections.length(); i++)
			sections[i] = String.valueOf(mSections.charAt(i));
		return sections;
	}

	/**
	 * Compares the whole letter string with a single section character, so only one-character
	 * letters can match; returns -1 for an empty list or no match.
	 */
	public int getCurrentLetter(int position) {
		int letterLength = mSections.length();
		String curLetter = null;
		if (dataList.size() > 0) {
			curLetter = dataList.get(position).getLetter();
		} else {
			return -1;
		}
		for (int i = 0; i < letterLength; i++) {
			if (String.valueOf(mSections.charAt(i)).equals(curLetter)) {
				return i;
			}
		}
		return -1;
	}

}
