/*
 * Adapts a list of CategoryDetailModel rows into shop rows for a ListView with a letter index.
 * Each row shows a logo, a name and a maximum rebate, and the first row of each letter group also
 * shows a letter header. The section string given to the constructor drives getSections,
 * getPositionForSection and getSectionForPosition, which the SectionIndexer contract uses to map
 * between index entries and rows. Every lookup reads the first character of a row's first word, so
 * each row needs a non-empty first word. Headers line up with groups only when rows sharing a
 * first letter sit next to each other.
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
import com.valbevan.rebate.model.CategoryDetailModel;
import com.valbevan.rebate.utils.BaseViewHolder;
import com.valbevan.rebate.utils.StringMatcher;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.ArrayList;
import java.util.List;

public class CategotyDetailAdapter extends BaseAdapter implements SectionIndexer {

	private Context ctx;
	private List<CategoryDetailModel> dataList = new ArrayList<CategoryDetailModel>();

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to it appear once the
	 * caller notifies the adapter; sections is the ordered index string, and each of its
	 * characters is one section entry.
	 */
	public CategotyDetailAdapter(Context context,
			List<CategoryDetailModel> objects, String sections) {
		ctx = context;
		dataList = objects;
		mSections = sections;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CategoryDetailModel srm = getItem(position);
		if (null == convertView) {
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.activity_more_shop_item, null);
		}
		
		TextView catalog = BaseViewHolder.get(convertView, R.id.catalog);
		
		//选择性隐藏字母部分
		int section=getSectionForPos(position);
		int positionForSection1 = getPosForSection(section);
		if(position == positionForSection1) {
			catalog.setVisibility(View.VISIBLE);
			catalog.setText(srm.getLetter());
		} else {
			// Hidden explicitly because convertView may be a recycled header row still set to
			// visible.
			catalog.setVisibility(View.GONE);
		}
		
		TextView simpleName = BaseViewHolder.get(convertView,
				R.id.tv_simple_name);
		TextView textView1 = BaseViewHolder.get(convertView, R.id.textView1);
		ImageView iv = BaseViewHolder.get(convertView, R.id.imageView1);
		ImageLoader.getInstance().displayImage(srm.getLogo(), iv,
				WebApiUtils.getLoadImg(), null, null);
		simpleName.setText(srm.getName());
		textView1.setText(srm.getMaxRebate());
		
		// Rows with isactivity 1 show the rebate in red and all others in gray; both branches set
		// a colour because a recycled row keeps its previous colour.
		if (srm.getIsactivity() == 1) 
			textView1.setTextColor(Color.rgb(243,51,47));
		 else 
			textView1.setTextColor(Color.rgb(176,176,176));
		return convertView;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public CategoryDetailModel getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获取position置顶的一个catalog的position位置
	 */
	private int getPosForSection(int section) {
		// Linear scan from the top on every getView call, so the cost grows with the row count;
		// returns -1 when no row matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = dataList.get(i).getFirstWord();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {//1,A,B,C,D,E.....
				return i;
			}
		}
		return -1;
	}
    
	
	
	
	
	
	
	
	
	@Override
	public int getPositionForSection(int section) {
		// Starts at the requested section and walks back toward 0, so an index entry with no rows
		// jumps to the nearest earlier entry that has rows; section 0 is matched against the
		// digits 0 to 9 instead of mSections.charAt(0). E.g. with sections "#AB" and section 2 but
		// no B rows, A rows are tried next, then rows starting with a digit, and 0 is returned
		// when none match.
		for (int i = section; i >= 0; i--) {
			for (int j = 0; j < getCount(); j++) {
				CategoryDetailModel phoneModel = getItem(j);
				String word = phoneModel.getFirstWord();
				if (i == 0) {
					for (int k = 0; k <= 9; k++) {
						if (StringMatcher.match(String.valueOf(word.charAt(0)),
								String.valueOf(k)))
							return j;
					}
				} else {
					if (StringMatcher.match(String.valueOf(word.charAt(0)),
							String.valueOf(mSections.charAt(i)))) {
						return j;
					}
				}
			}
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int arg0) {
		// Returns the index in mSections of the row's first word's first character, or 0 when it
		// is not listed.
		int index = mSections.indexOf(dataList.get(arg0).getFirstWord().toUpperCase().charAt(0));
		return index < 0 ? 0 : index;
	}

	private String mSections;

	@Override
	public Object[] getSections() {
		// Builds one single-character string per character of mSections, in order, so indexes here
		// match the ones used by getPositionForSection.
		String[] sections = new String[mSections.length()];
		for (int i = 0; i < mSections.length(); i++)
			sections[i] = String.valueOf(mSections.charAt(i));
		return sections;
	}
	
	private int getSectionForPos(int position) {
		CategoryDetailModel categoryDetailModel = dataList.get(position);
		return categoryDetailModel.getFirstWord().charAt(0);
	}
	
	/**
	 * Returns an index in mSections only when the row's whole first word equals one section
	 * character, e.g. first word "B" with sections "#AB" gives 2; a longer word or a letter not
	 * listed gives -1.
	 */
	public int getCurrentLetter(int position) {
		int strLen = mSections.length();
		CategoryDetailModel categoryDetailModel = dataList.get(position);
		String strPosition = categoryDetailModel.getFirstWord();
		
		for(int i = 0;i<strLen;i++) {
			String strTmp= String.valueOf(mSections.charAt(i));
			if(strTmp.equals(strPosition)) {
				return i;
			}
		}
		return -1;
	}
}
