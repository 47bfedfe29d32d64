/*
 * Binds draggable collected-store rows with a logo, a name and a tag. A tap on the tag reports the
 * row's position to an onItemReduceClicker. Drag handling comes from BaseItemDraggableAdapter, and
 * this class only binds views. A listener must be set through setOnItemReduceClicker before any
 * tag is tapped.
 */
package com.valbevan.rebate.adapter.category;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valbevan.rebate.R;
import com.valbevan.rebate.custom.listener.NoDoubleClickListener;
import com.valbevan.rebate.javabean.shop.GetCollectStoreBean;
import com.valbevan.rebate.util.ZMUrlUtil;

import java.util.List;

public class EditShopAdapter extends BaseItemDraggableAdapter<GetCollectStoreBean, BaseViewHolder> {

    private onItemReduceClicker clicker;

    /**
     * The raw List skips compile-time element checks; convert still needs every entry to be a
     * GetCollectStoreBean.
     */
    public EditShopAdapter(List data) {
        super(R.layout.item_edit_shop, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetCollectStoreBean item) {
        Glide.with(mContext)
                .load(ZMUrlUtil.picUrl(item.getMlistlogo()))
                .error(R.mipmap.user_img)
                .placeholder(R.mipmap.user_img)
                .into((ImageView) helper.getView(R.id.iv_item_logo));
        helper.setText(R.id.tv_item_name, item.getStorename());
        TextView tvTag = helper.getView(R.id.tv_item_tag);

        // The position is read when the tap happens, so it reflects where the row sits after any
        // drags.
        tvTag.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                clicker.itemReduce(helper.getAdapterPosition());
            }
        });
    }

    public void setOnItemReduceClicker(onItemReduceClicker clicker) {
        this.clicker = clicker;
    }

    public interface onItemReduceClicker {
        void itemReduce(int pos);
    }


}
