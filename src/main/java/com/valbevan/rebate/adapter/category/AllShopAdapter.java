/*
 * Renders a mixed store list in which each entry's show type picks the layout. Type -1 is a
 * section title row, and type 0 is a store row with a logo, a name and a round tag. The tag turns
 * red when the entry's hasAdd flag is set and blue otherwise. A tap on the tag is forwarded, with
 * the row's adapter position, to a listener registered through setOnItemViewClicker, and it is
 * ignored while no listener is set.
 */
package com.valbevan.rebate.adapter.category;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.valbevan.rebate.R;
import com.valbevan.rebate.custom.listener.NoDoubleClickListener;
import com.valbevan.rebate.javabean.shop.AllStoreBean;

import java.util.List;

public class AllShopAdapter extends BaseQuickAdapter<AllStoreBean.Stores, BaseViewHolder> {


    /**
     * Receiver for tag taps; while null, taps do nothing.
     */
    private onItemViewClicker clicker;

    public AllShopAdapter(List<AllStoreBean.Stores> data) {
        super(data);
        // The delegate maps each entry to its show type, and only -1 and 0 are registered below,
        // so every entry's show type must be one of them.
        setMultiTypeDelegate(new MultiTypeDelegate<AllStoreBean.Stores>() {
            @Override
            protected int getItemType(AllStoreBean.Stores homeDataEntity) {
                //根据你的实体类来判断布局类型
                return homeDataEntity.getShowType();
            }
        });
        getMultiTypeDelegate()
                .registerItemType(-1, R.layout.item_all_shop_title)
                .registerItemType(0, R.layout.item_edit_shop);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllStoreBean.Stores item) {
        // The view type is the show type the delegate returned, so these cases line up with the
        // registered ids.
        switch (helper.getItemViewType()) {
            case -1://标题类型
                helper.setText(R.id.tv_item_all_title, item.getStorename());
                break;
            case 0://内容类型
                Glide.with(mContext)
                        .load(item.getMlistlogo())
                        .error(R.mipmap.user_img)
                        .placeholder(R.mipmap.user_img)
                        .into((ImageView) helper.getView(R.id.iv_item_logo));
                helper.setText(R.id.tv_item_name, item.getStorename());
                TextView tvTag = helper.getView(R.id.tv_item_tag);

                // Background and text are set in both branches because holders are reused across
                // rows whose flags differ.
                if (item.isHasAdd()) {
                    tvTag.setBackgroundResource(R.drawable.shape_oval_solid_red_stroke_transpant);
                    tvTag.setText("一");
                } else {
                    tvTag.setBackgroundResource(R.drawable.shape_oval_solid_blue_stroke_transpant);
                    tvTag.setText("十");
                }
                // A fresh listener is attached on every bind. getAdapterPosition is read at tap
                // time, so the index reflects the row's current place in the list.
                tvTag.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (clicker != null) {
                            clicker.onItemChildViewClick(helper.getAdapterPosition());
                        }
                    }
                });
                break;
        }
    }

    /**
     * Callback for the tag in store rows; pos is the adapter position of the tapped row.
     */
    public interface onItemViewClicker {
        void onItemChildViewClick(int pos);
    }


    public void setOnItemViewClicker(onItemViewClicker clicker) {
        this.clicker = clicker;
    }
}
