/*
 * Shows a list of shops as background images and lets a fast-scroll index jump between them by the
 * first character of each shop's letter field. The section list is "#" followed by A to Z, with
 * section 0 covering entries that start with a digit. getPositionForSection and
 * getSectionForPosition map between these sections and list positions. Every method that reads a
 * letter calls charAt(0), so each shop's letter must be non-empty.
 */
package com.valbevan.rebate.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.HotShopsModel;
import com.valbevan.rebate.utils.BaseViewHolder;
import com.valbevan.rebate.utils.StringMatcher;

import java.util.ArrayList;
import java.util.List;

public class MoreHotShopAdapter extends BaseAdapter implements SectionIndexer{

	private Context ctx;
	/**
	 * Index 0 is the digit section and indexes 1 to 26 are A to Z, so a section number is also a
	 * position in this string.
	 */
	private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private List<HotShopsModel> dataList = new ArrayList<HotShopsModel>();
	private DisplayImageOptions options;
	public MoreHotShopAdapter(Context context,List<HotShopsModel> objects) {

		this.ctx = context;
		// The given list replaces the empty default and is stored as is; counts and items are read
		// from it on each call.
		this.dataList = objects;
		
		this.options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_bg).showImageOnFail(R.drawable.default_bg)
				.showImageOnLoading(R.drawable.default_bg).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public HotShopsModel getItem(int position) {

		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final HotShopsModel model = getItem(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.activity_more_hot_shop_item, null);
		}

		ImageView ivBackground = BaseViewHolder.get(convertView, R.id.iv_background);

		// A null or empty URL shows default_bg directly. Otherwise the loader shows default_bg
		// while loading or on failure, as set in options.
		if(model.getBgimg()!= null && !"".equals(model.getBgimg())){
			ImageLoader.getInstance().displayImage(model.getBgimg(), ivBackground,
					options, null,null);
		}
		else
			ivBackground.setImageResource(R.drawable.default_bg);
		return convertView;
	}

	private int getPosForSection(int section) {
       
		// Compares the uppercased first character with section as a character code, so a section
		// of 65 matches a letter starting with "a" or "A"; -1 means no match.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = dataList.get(i).getLetter();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}


	@Override
	public int getPositionForSection(int section) {// 获取指定区域的起始索引
		
		// Tries the requested section first and then each earlier one, so an empty section
		// resolves to the first shop of the nearest earlier section. For example, section 3 (C)
		// with no C entries falls back to B, then A, then digits. Returns 0 when nothing matches
		// at all.
		for (int i = section; i >=0; i--) {
			for (int j = 0; j < getCount(); j++) {
				HotShopsModel phoneModel = getItem(j);
				String letter = phoneModel.getLetter();
				// Section 0 tests the first character against each digit 0 to 9 instead of against
				// the "#" character.
				if (i == 0) {
					for(int k = 0;k <= 9;k++){
						if(StringMatcher.match(String.valueOf(letter.charAt(0)),String.valueOf(k))){
							return j;
						}
					}
				} else if (StringMatcher.match(String.valueOf(letter.charAt(0)),
						String.valueOf(mSections.charAt(i)))) {
					return j;
				}
			}
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {// 获取指定位置的目录
		// This returns the index in mSections of the letter's first character; for example, a
		// letter starting with "B" gives 2, and a digit gives 0.
		char firstChar = Character.toUpperCase(dataList.get(position).getLetter().charAt(0));
		if (Character.isDigit(firstChar)) {
			return 0;
		}
		int section = mSections.indexOf(firstChar);
		return section < 0 ? 0 : section;
	}

	@Override
	public Object[] getSections() {

		String[] sections = new String[mSections.length()];
		for (int i = 0; i < mSections.length(); i++)
			sections[i] = String.valueOf(mSections.charAt(i));
		return sections;
	}

	/**
	 * Returns the first character's code, not an index into mSections.
	 */
	private int getSectionForPos(int position) {
		return dataList.get(position).getLetter().charAt(0);
	}

	/**
	 * Matches the whole letter string, case-sensitively, against each section character. Only a
	 * single uppercase letter or "#" gives an index; "b" or "AB" gives -1.
	 */
	public int getCurrentLetter(int position) {
		final int count = mSections.length();
		final String letter = dataList.get(position).getLetter();

		for (int i = 0; i < count; ++i) {
			if (String.valueOf(mSections.charAt(i)).equals(letter)){
				return i;
			}
		}
		return -1;
	}
}
