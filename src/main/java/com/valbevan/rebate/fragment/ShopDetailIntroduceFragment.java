/*
 * Shows a product's details as two pages stacked vertically in a DragLayout. newInstance packs the
 * product fields into arguments, and initData splits them between an upper child fragment and a
 * lower one. Each page change keeps the upper fragment, the host activity's title and a
 * back-to-top button in step. Dragging and gotoFirst run the same three updates, so both paths
 * leave the screen in the same state.
 */
package com.valbevan.rebate.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.pelnelix.VerticalSlide.DragLayout;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.ShopDetailNewActivity;

public class ShopDetailIntroduceFragment extends BaseFragment {

    private DragLayout draglayout;
    private ImageButton ibGotoTop;
    /**
     * Both children are created in initData, so fragment1 is null before that; frag1Data,
     * gotoFirst and the drag callbacks check for this before using it.
     */
    private ShopDetailIntroduceOneFragment fragment1;
    private ShopDetailIntroduceTwoNewFragment fragment2;

    /**
     * Each value goes into the argument Bundle under a fixed key, and initData reads the same keys
     * back. A key renamed here must be renamed there too, or the reader silently gets 0, 0.0 or
     * null.
     */
    public static ShopDetailIntroduceFragment newInstance(int pid, String name, String subTitle, double partialJF, double partialPrice,
                                                            double totalJF, double freight, String noGoodArea,int type,
                                                            String startTime,String endTime,int specialAppSKUId,double specialAppJF,String out_wap) {
        ShopDetailIntroduceFragment fragment = new ShopDetailIntroduceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("goodsId", pid);
        bundle.putString("goodsName", name);
        bundle.putString("goodsSubtitle", subTitle);
        bundle.putDouble("partialJF", partialJF);
        bundle.putDouble("partialPrice", partialPrice);
        bundle.putDouble("totalJF", totalJF);
        bundle.putDouble("freight", freight);
        bundle.putString("noGoodArea", noGoodArea);
        bundle.putInt("goodsType",type);
        bundle.putString("startTime",startTime);
        bundle.putString("endTime",endTime);
        bundle.putInt("specialAppSKUId",specialAppSKUId);
        bundle.putDouble("specialAppJF",specialAppJF);
        bundle.putString("out_wap",out_wap);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_shop_detail_introduce, null);
        draglayout = (DragLayout) view.findViewById(R.id.draglayout);
        ibGotoTop = (ImageButton) view.findViewById(R.id.ib_goto_top);
        return view;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // The upper page gets every product field except out_wap. The lower page gets only the id
        // and out_wap, with horizontal scrolling passed as false.
        fragment1 = ShopDetailIntroduceOneFragment.newInstance(
                bundle.getInt("goodsId"),bundle.getString("goodsName"),bundle.getString("goodsSubtitle"),bundle.getDouble("partialJF"),
                bundle.getDouble("partialPrice"),bundle.getDouble("totalJF"),bundle.getDouble("freight"),bundle.getString("noGoodArea"),
                bundle.getInt("goodsType"),bundle.getString("startTime"),bundle.getString("endTime"),bundle.getInt("specialAppSKUId"),
                bundle.getDouble("specialAppJF"));

        fragment2 = ShopDetailIntroduceTwoNewFragment.newInstance(bundle.getInt("goodsId"), false,bundle.getString("out_wap"));
        // Both children are placed in one transaction. commit() is asynchronous, so their views do
        // not exist yet when this line returns.
        getChildFragmentManager().beginTransaction().replace(R.id.first, fragment1).replace(R.id.second, fragment2).commit();

        // initView must have run first, because the listeners are attached to draglayout and
        // ibGotoTop.
        setListener();
    }

    private void setListener() {
        // Reaching the lower page tells the upper fragment it is no longer in front, switches the
        // activity title and shows the back-to-top button; reaching the upper page reverses all
        // three. The cast requires the host activity to be a ShopDetailNewActivity, otherwise it
        // throws ClassCastException.
        draglayout.setNextPageListener(new DragLayout.ShowNextPageNotifier() {
            @Override
            public void onDragNext() {
                if (fragment1 != null) {
                    fragment1.loadFirstSecond(false);
                }
                ((ShopDetailNewActivity) mActivity).titleChange(true);
                ibGotoTop.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDragFirst() {
                if (fragment1 != null) {
                    fragment1.loadFirstSecond(true);
                }
                ((ShopDetailNewActivity) mActivity).titleChange(false);
                ibGotoTop.setVisibility(View.GONE);
            }
        });

        ibGotoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoFirst();
            }
        });
    }

    /**
     * Forwards the address load to the upper fragment, and does nothing if initData has not
     * created it yet.
     */
    public void frag1Data() {
        if (fragment1 != null) {
            fragment1.GetUserAddress();
        }
    }

    /**
     * Returns to the upper page in code; true selects the first page, which matches the
     * onDragFirst updates that follow.
     */
    public void gotoFirst() {
        draglayout.setCurrentPage(true);
        if (fragment1 != null) {
            fragment1.loadFirstSecond(true);
        }
        ((ShopDetailNewActivity) mActivity).titleChange(false);
        ibGotoTop.setVisibility(View.GONE);
    }
}
