/*
 * Adapts a list of FavoriteShopModel rows into favorite-shop rows, each showing a logo, a name, a
 * maximum rebate and an optional selection mark. The model's own flags decide whether the mark
 * appears and which image it uses. To switch edit mode or change a selection, the caller changes
 * the models and refreshes the list.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.FavoriteShopModel;
import com.valbevan.rebate.utils.BaseViewHolder;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectionAdapter extends BaseAdapter {

	private List<FavoriteShopModel> favoriteShops = new ArrayList<FavoriteShopModel>();
	private Context ctx;


	/**
	 * Stores the caller's list by reference, so edits to that list show after a refresh.
	 */
	public CollectionAdapter(Context context,List<FavoriteShopModel> FavoriteShopModels) {
		ctx = context;
		favoriteShops = FavoriteShopModels;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FavoriteShopModel favoriteShopModel = getItem(position);
		if (null == convertView) {
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.fragment_collection_item, null);
		}

		ImageView ivLogo = BaseViewHolder.get(convertView, R.id.iv_logo);
		TextView tvName = BaseViewHolder.get(convertView, R.id.tv_name);
		TextView tvRebate = BaseViewHolder.get(convertView, R.id.tv_rebate);
		ImageView ivSelect = BaseViewHolder.get(convertView, R.id.iv_select);
		TextView textView4 = BaseViewHolder.get(convertView, R.id.textView4);

		ImageLoader.getInstance().displayImage(favoriteShopModel.getLogourl(), ivLogo, WebApiUtils.getLoadImg(), null, null);
		tvName.setText(favoriteShopModel.getName());
		tvRebate.setText(favoriteShopModel.getMaxRebate());
		
		 // Rebate text is red for isactivity 1 and gray otherwise; both colours are set because
		 // rows are reused.
		 if (favoriteShopModel.getIsactivity() == 1) 
			 tvRebate.setTextColor(Color.rgb(243,51,47));
		 else 
			 tvRebate.setTextColor(Color.rgb(176,176,176));
		

		// The mark appears only when the model asks for it, as checked or unchecked per isSelect;
		// visibility is set on every bind since convertView may come from another row.
		if (favoriteShopModel.isShowCheckBox()) {
			ivSelect.setVisibility(View.VISIBLE);
			if (favoriteShopModel.isSelect())
				ivSelect.setImageResource(R.mipmap.check_yes);
			else
				ivSelect.setImageResource(R.mipmap.check_no);
		} else
			ivSelect.setVisibility(View.GONE);
		
		// textView4 is hidden on the final row and shown on every other row; both branches are set
		// so a recycled last row does not carry its hidden state elsewhere.
		if(position == favoriteShops.size() - 1) {
			textView4.setVisibility(View.GONE);
		}else {
			textView4.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public int getCount() {
		return favoriteShops.size();
	}

	@Override
	public FavoriteShopModel getItem(int position) {
		return favoriteShops.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
