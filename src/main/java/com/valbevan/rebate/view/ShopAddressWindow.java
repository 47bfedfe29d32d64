/*
 * Full-screen popup listing shop addresses, whose outcome the caller reads through
 * getCheckPosition after it closes. The constructor only stores the context and list;
 * showBuyWindow inflates and wires the view but does not display it, so the caller shows the
 * window afterwards. Tapping an address records its index, the buy button records -1 and opens the
 * address editor for a result, and the close icon leaves the value untouched.
 */
package com.valbevan.rebate.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnelix.RecyclerView.adapter.ShopDetailAddressAdapter;
import com.pelnelix.RecyclerView.bean.ShopAddressModel;
import com.pelnelix.RecyclerView.decoration.ItemDecorationDivider;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.ShopAddressEditActivity;
import com.valbevan.rebate.activity.ShopDetailNewActivity;

import java.util.List;

public class ShopAddressWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private RecyclerView recyclerView;
    private ImageView mClose;
    private Button mBtnBuy;
    /**
     * Stays -2 until a choice is made, so closing without a choice reports -2.
     */
    private int checkPosition = -2;
    private List<ShopAddressModel> addressModels;

    /**
     * The list is kept by reference and only read when showBuyWindow runs.
     */
    public ShopAddressWindow(Context cx, List<ShopAddressModel> addressModels) {
        context = cx;
        this.addressModels = addressModels;
    }

    public void showBuyWindow() {
        // 一个自定义的布局，作为显示的内容
        View view = LayoutInflater.from(context).inflate(R.layout.window_shop_address, null);
        mClose = view.findViewById(R.id.iv_close);
        mBtnBuy = view.findViewById(R.id.btn_buy);
        recyclerView = view.findViewById(R.id.recycler_address);
        TextView tvAddress = view.findViewById(R.id.tv_address);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);

        // Translucent black fill behind the content, which covers the whole screen at MATCH_PARENT
        // size.
        ColorDrawable dw = new ColorDrawable(0x50000000);
        setBackgroundDrawable(dw);


        // A null list only reveals the empty-address text; an empty list still gets an adapter and
        // shows no rows.
        if (addressModels == null) {
            tvAddress.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new ItemDecorationDivider(context, R.drawable.shape_line_gray, RecyclerView.VERTICAL));
            ShopDetailAddressAdapter addressAdapter = new ShopDetailAddressAdapter(context, addressModels);
            recyclerView.setAdapter(addressAdapter);

            addressAdapter.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Recorded before dismiss so a dismiss listener reading getCheckPosition sees
                    // the tapped index.
                    checkPosition = position;
                    dismiss();
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }

                @Override
                public void onItemSubViewClick(View view, int position) {

                }
            });
        }

        mClose.setOnClickListener(this);
        mBtnBuy.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                this.dismiss();
                break;
            case R.id.btn_buy:
                // Set before dismissing, so the dismiss listener sees -1.
                checkPosition = -1;
                this.dismiss();
                ((ShopDetailNewActivity)context).startActivityForResult(new Intent(context, ShopAddressEditActivity.class),2);
                break;
        }

    }

    /**
     * -2 for no choice, -1 for the buy button, otherwise the tapped row's adapter position.
     */
    public int getCheckPosition() {
        return checkPosition;
    }


}
