/*
 * Backs an expandable list of cart groups (ShoppingCartBean), each holding its goods as children,
 * and keeps their selection flags, counts and totals in step. Normal mode sends each select or
 * quantity change to the server and changes local flags only after a success code. Edit mode flips
 * the per-item delete marks (isselectDel) locally. Every change ends in cardChange, which
 * recomputes group flags, the all-selected flag and the totals, reports them to the
 * OnShoppingCartChangeListener and redraws. All row views and the outer select-all, delete and pay
 * buttons share one OnClickListener that switches on view id.
 */
package com.pelnelix.ShopCard;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.ShopCard.ShoppingCartBean.Goods;
import com.pelnelix.myutils.base.ToastUtil;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.MainActivity;
import com.valbevan.rebate.activity.ShopCardActivity;
import com.valbevan.rebate.activity.ShopDetailNewActivity;
import com.valbevan.rebate.activity.ShopOrderSubmitActivity;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.CardNumDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The outer buttons handled in the listener (iv_select_all, tv_delete, tv_payment) are never
 * looked up in this adapter's rows. They only work once the host attaches getAdapterListener() to
 * them.
 */
public class ShopCardExpandableListAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied. Flag setters and delGoods change the caller's list in place,
     * and positions stored in row tags index into it.
     */
    private List<ShoppingCartBean> mListGoods = new ArrayList<>();
    /**
     * May stay null. Every notification checks it first, so the adapter still works without a
     * listener.
     */
    private OnShoppingCartChangeListener mChangeListener;
    /**
     * True when every enabled group is selected, or marked for delete in edit mode. cardChange
     * recomputes it, selectAll flips it, and the select-all request sends type 0 when it is true
     * and 1 when it is false.
     */
    private boolean isSelectAll = false;
    /**
     * Chooses which flag set clicks, images and counts use: isselectDel when true, isIsselect when
     * false. It is changed only through setIsEdit so that editChange runs.
     */
    private boolean isEdit;
    /**
     * Created on the first quantity tap and reused afterwards. Its click listener is replaced on
     * every tap so that it acts on the goods just tapped.
     */
    private CardNumDialog shopAddTagDialog;
    
    public ShopCardExpandableListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Runs editChange right away, so enable flags, group states and totals match the current mode
     * before the list is first drawn.
     */
    public void setList(List<ShoppingCartBean> listGoods) {
        this.mListGoods = listGoods;
        editChange();
    }


    /**
     * Decides which goods can be picked. In edit mode every good and group is enabled and all
     * delete marks are cleared. In normal mode only productState "1" stays enabled; any other
     * state is disabled and deselected. A group stays enabled if at least one child is. Example:
     * states "1","2","3" give enables 3-2=1, so the group is enabled. All "2" gives 0, so the
     * group is disabled and drawn grayed.
     */
    private void editChange() {
        for (int i = 0; i < mListGoods.size(); i++) {
            ShoppingCartBean mShoppingCartBean = mListGoods.get(i);
            // Counts down from the child count, one for each disabled good. Reaching zero means no
            // child can be picked.
            int enables = mShoppingCartBean.getGoods().size();
            for (int j = 0; j < mShoppingCartBean.getGoods().size(); j++) {
                Goods mGoods = mShoppingCartBean.getGoods().get(j);
                if (isEdit) {
                    mGoods.setEnable(true);
                    mGoods.setIsselectDel(false);
                }else {
                    if ("1".equals(mGoods.getProductState())) {
                        mGoods.setEnable(true);
                    } else {
                        enables--;
                        mGoods.setEnable(false);
                        mGoods.setIsselect(false);
                    }
                }
            }
            if (isEdit) {
                mShoppingCartBean.setEnable(true);
            }else {
                mShoppingCartBean.setEnable(enables != 0);
            }
        }
        // Recomputes group flags and totals from the new enable flags, notifies the listener and
        // redraws the list.
        cardChange();
    }


    public void setOnShoppingCartChangeListener(OnShoppingCartChangeListener listener) {
        mChangeListener = listener;

    }

    /**
     * Gives the host the same listener instance, so outer buttons go through the same switch as
     * the row views.
     */
    public OnClickListener getAdapterListener() {
        return listener;
    }

    @Override
    public int getGroupCount() {
        return mListGoods.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mListGoods.get(groupPosition).getGoods().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mListGoods.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mListGoods.get(groupPosition).getGoods().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions. hasStableIds returns false, so the list does not carry them
        // across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Reuses the holder kept in the row tag. The gray overlay shows when the group is disabled. It
     * is clickable only outside edit mode, so in normal mode it takes taps meant for the views
     * under it.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_shop_card,
                    parent, false);
            holder.tvGroup = (TextView) convertView.findViewById(R.id.tvShopNameGroup);
            holder.ivCheckGroup = (ImageView) convertView.findViewById(R.id.ivCheckGroup);
            holder.viewGray = convertView.findViewById(R.id.view_gray);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        ShoppingCartBean mShoppingCartBean = mListGoods.get(groupPosition);
        holder.viewGray.setVisibility(mShoppingCartBean.isEnable() ? View.GONE : View.VISIBLE);
        holder.viewGray.setClickable(!isEdit);
        holder.tvGroup.setText(mShoppingCartBean.getShopName());
        if (isEdit) {
            // The check image reads the delete mark in edit mode and the server-backed selection
            // otherwise. The same row therefore shows different states as the mode flips.
            holder.ivCheckGroup.setImageResource(mShoppingCartBean.isGroupSelectedDel() ? R.mipmap.check_yes : R.mipmap.check_no);
        }else {
            holder.ivCheckGroup.setImageResource(mShoppingCartBean.isGroupSelected() ? R.mipmap
                    .check_yes : R.mipmap.check_no);
        }
        // The group position goes into the tag so the shared listener can find the group. The
        // check icon and the shop name both fall into the same case.
        holder.ivCheckGroup.setTag(groupPosition);
        holder.tvGroup.setTag(groupPosition);
        holder.ivCheckGroup.setOnClickListener(listener);
        holder.tvGroup.setOnClickListener(listener);
        return convertView;
    }

    /**
     * Binds one good. The Goods object, or its position pair, is stored in the tags of the
     * clickable views so the shared listener can act on the exact item held in mListGoods.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean b, View convertView, ViewGroup viewGroup) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_shop_card_child,
                    viewGroup, false);
            holder.tvChild = (TextView) convertView.findViewById(R.id.tvItemChild);
            holder.tvDel = (ImageView) convertView.findViewById(R.id.iv_delete);
            holder.ivCheckGood = (ImageView) convertView.findViewById(R.id.ivCheckGood);
            holder.ivGoodsImg = (ImageView) convertView.findViewById(R.id.iv_goods_img);
            holder.llGoodInfo = (LinearLayout) convertView.findViewById(R.id.ll_good_info);
            holder.tvGoodsDes = (TextView) convertView.findViewById(R.id.tv_goods_des);
            holder.ivAdd = (Button) convertView.findViewById(R.id.ivAdd);
            holder.ivReduce = (Button) convertView.findViewById(R.id.ivReduce);
            holder.tvGoodsParam = (TextView) convertView.findViewById(R.id.tvGoodsParam);
            holder.tvLimit = (TextView) convertView.findViewById(R.id.tv_limit);
            holder.tvNum2 = (TextView) convertView.findViewById(R.id.tvNum2);
            holder.tvStandard = (TextView) convertView.findViewById(R.id.tv_standard);
            holder.grayiew = convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        Goods mGoods = mListGoods.get(groupPosition).getGoods().get(childPosition);
        String goodName = mListGoods.get(groupPosition).getGoods().get(childPosition).getName();
        ImageLoader.getInstance().displayImage(mGoods.getImg(), holder.ivGoodsImg, WebApiUtils.getTreasureImg(), null, null);
        holder.tvChild.setText(goodName);
        // Type "0" shows the subtitle and the price in yuan. Any other type parses three sku
        // strings as doubles and renders the HTML built by WebApiUtils.getJfAndPrice. A
        // non-numeric sku string throws NumberFormatException while the row is bound.
        if ("0".equals(mGoods.getType())) {
            holder.tvGoodsDes.setText(mGoods.getSubtitle());
            holder.tvStandard.setText(mGoods.getPrice() + "元");
        } else {
            double fullJf = Double.parseDouble(mGoods.getSkuFullJF());
            double parJf = Double.parseDouble(mGoods.getSkuPartialJF());
            double parPrice = Double.parseDouble(mGoods.getSkuprice());
            holder.tvGoodsDes.setText(Html.fromHtml(WebApiUtils.getJfAndPrice(fullJf, parJf, parPrice)));
            holder.tvStandard.setText(mGoods.getProductSpecifications());
        }
        String pdtDesc = null;
        // productState must parse as an int. For values other than 1 to 4, pdtDesc stays null, the
        // text is cleared and the overlay keeps whatever visibility the reused view had.
        switch (Integer.parseInt(mGoods.getProductState())) {
            case 1:
                // Stock above 10 and stock from 6 to 10 each get a fixed text. Stock of 5 or less
                // shows the count itself; for example, 3 is formatted into the text.
                if (mGoods.getStorenumber() > 10) {
                    pdtDesc = "库存充足";
                }else if(mGoods.getStorenumber() > 5){
                    pdtDesc = "库存紧张";
                } else {
                    pdtDesc = String.format("仅剩%s件", mGoods.getStorenumber());
                }
                // An on-sale good is never grayed.
                holder.grayiew.setVisibility(View.GONE);
                break;
            case 2:
            case 4:
                pdtDesc = "商品已下架";
                // States 2, 3 and 4 are grayed only while disabled. editChange enables everything
                // in edit mode, so these rows become clear and can be marked for delete there.
                holder.grayiew.setVisibility(mGoods.isEnable() ? View.GONE : View.VISIBLE);
                break;
            case 3:
                pdtDesc = "库存不足";
                holder.grayiew.setVisibility(mGoods.isEnable() ? View.GONE : View.VISIBLE);
                break;
        }
        holder.grayiew.setClickable(!isEdit);
        holder.tvGoodsParam.setText(pdtDesc);
        // The limit text appears only when limitbuy is above 0. Otherwise it is set to empty so a
        // reused row does not keep an old limit.
        holder.tvLimit.setText(mGoods.getLimitbuy() > 0 ? String.format("限购%s件", mGoods.getLimitbuy()) : "");
        // The Goods instance itself is the tag, so the add, reduce, quantity, check and info
        // handlers change the same object the list holds.
        holder.ivAdd.setTag(mGoods);
        holder.ivReduce.setTag(mGoods);
        holder.llGoodInfo.setTag(mGoods);
        holder.ivCheckGood.setTag(mGoods);
        holder.tvNum2.setTag(mGoods);
        // The delete icon carries "group,child" as a string, which the iv_delete case splits back
        // into two ints.
        holder.tvDel.setTag(groupPosition + "," + childPosition);
        holder.tvDel.setTag(groupPosition + "," + childPosition);
        if (isEdit) {
            // Same split as the group image: the delete mark in edit mode, the selection
            // otherwise.
            holder.ivCheckGood.setImageResource(mListGoods.get(groupPosition).getGoods().get(childPosition).isselectDel() ? R.mipmap.check_yes : R.mipmap.check_no);
        } else {
            holder.ivCheckGood.setImageResource(mListGoods.get(groupPosition).getGoods().get(childPosition).isIsselect() ? R.mipmap.check_yes : R.mipmap.check_no);
        }
        holder.tvNum2.setText(String.valueOf(mGoods.getNum()));
        holder.ivCheckGood.setOnClickListener(listener);
        holder.tvNum2.setOnClickListener(listener);
        holder.tvDel.setOnClickListener(listener);
        holder.ivAdd.setOnClickListener(listener);
        holder.ivReduce.setOnClickListener(listener);
        holder.llGoodInfo.setOnClickListener(listener);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not list-selectable. All interaction goes through the per-view listeners
        // set above.
        return false;
    }

    /**
     * One instance shared by every row and every outer button. The cases are chosen only by view
     * id, so ids must stay distinct across the group, child and host layouts.
     */
    OnClickListener listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // In edit mode the delete marks flip locally with no request. Otherwise asks the
                // server to select all (type 1) unless everything is already selected, in
                // which case it clears all (type 0). Local state changes only after the server
                // returns code 1.
                case R.id.iv_select_all:
                    if (isEdit) {
                        selectAll();
                        notifyDataSetChanged();
                        break;
                    }
                    // One Date feeds both sign and timeStamp, so the two parameters describe the
                    // same instant.
                    final Date selectAllDate = new Date();
                    OkGo.<String>post("https://m.shop.example/api/mall/UpdateAllSelectCart")
                            .tag(this)
                            .params("type", isSelectAll ? 0 : 1)
                            .params("sign", WebApiUtils.getSign(selectAllDate))
                            .params("timeStamp", WebApiUtils.getTime(selectAllDate))
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    LogUtils.e(s);
                                    if (WebApiUtils.getCode(s) == 1) {
                                        // selectAll reads isSelectAll before flipping it. The
                                        // local result therefore matches the type that was sent,
                                        // as long as nothing changed isSelectAll while the request
                                        // was in flight.
                                        selectAll();
                                        notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    super.onError(call, response, e);
                                    LogUtils.e(e.toString());
                                }
                            });
                    break;

                case R.id.iv_delete:
                    // The comma check skips parsing when the tag is not a position pair.
                    String tagPos = String.valueOf(v.getTag());
                    if (tagPos.contains(",")) {
                        String[] s = tagPos.split(",");
                        int groupPosition = Integer.parseInt(s[0]);
                        int childPosition = Integer.parseInt(s[1]);
                        showDelDialog(groupPosition, childPosition);
                    }
                    break;
                case R.id.tv_delete:
                    // hasSelect counts delete marks in edit mode and selections otherwise. The
                    // confirm dialog opens only when that count is not zero; otherwise a short
                    // toast is shown.
                    if (hasSelect()) {
                        showDelCheckAllDialog();
                    }else {
                        ToastUtil.showShort(mContext, "请先选择商品！");
                    }
                    break;
                // Checkout builds its order from a fresh server cart, not from mListGoods. Only
                // goods in state "1" that the server reports as selected are kept.
                case R.id.tv_payment:
                    if (hasSelect()) {
                        OkGo.<String>get("https://m.shop.example/api/mall/GetCart")
                                .tag(this)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        LogUtils.e(s);
                                        // Only code 10200 is parsed. An empty result, or any other
                                        // code, starts nothing and gives no feedback.
                                        if (WebApiUtils.getCode(s) == 10200) {
                                            LzyResponse<ShoppingCartBean> rep = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<ShoppingCartBean>>() {
                                            }.getType());
                                            if (rep.result.size() > 0) {
                                                ArrayList<ShoppingCartBean> selectBean = new ArrayList<ShoppingCartBean>();
                                                double totalMoney = 0.0;
                                                for (ShoppingCartBean bean : rep.result) {
                                                    ArrayList<Goods> selectGoods = new ArrayList<Goods>();
                                                    for(Goods goods : bean.getGoods()){
                                                        if("1".equals(goods.getProductState()) && goods.isIsselect()){
                                                            selectGoods.add(goods);
                                                            totalMoney += goods.getPrice() * goods.getNum();
                                                        }
                                                    }
                                                    if(selectGoods.size() > 0){
                                                        // A new bean is built only for shops with at least
                                                        // one picked good, so shops with nothing picked are
                                                        // left out of the order.
                                                        ShoppingCartBean mShoppingCartBean = new ShoppingCartBean(bean.isGroupSelected(), bean.getShopName(), bean.getSuplierid(), selectGoods);
                                                        selectBean.add(mShoppingCartBean);
                                                    }
                                                }
                                                Intent intent = new Intent(mContext, ShopOrderSubmitActivity.class);
                                                intent.putExtra("selectBean", selectBean);
                                                // The activity is started from the host so its
                                                // result returns there with request code 2. A
                                                // context that is neither of these two activities
                                                // starts nothing.
                                                if (mContext instanceof MainActivity) {
                                                    ((MainActivity)mContext).startActivityForResult(intent, 2);
                                                }else if (mContext instanceof ShopCardActivity) {
                                                    ((ShopCardActivity)mContext).startActivityForResult(intent, 2);
                                                }
                                            }
                                        }

                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        super.onError(call, response, e);
                                        LogUtils.e(e.toString());
                                    }
                                });
                    }else {
                        ToastUtil.showShort(mContext, "请先选择商品！");
                    }
                    break;
                // The cap on the new quantity is min(stock, 100) when limitbuy is 0, and
                // min(limitbuy, stock) otherwise. The toast names whichever bound applies.
                // Example: limitbuy 5, stock 3, num 3 gives addNum 4 > cap 3, so the toast shows
                // the stock of 3. Example: limitbuy 0, stock 200, num 100 gives 101 > 100 with an
                // empty prompt, so nothing is shown.
                case R.id.ivAdd:
                    Goods mGoods2 = (Goods) v.getTag();
                    int addNum;
                    addNum = mGoods2.getNum() + 1;
                    int limitPch = 0;
                    String promp = "";
                    if (mGoods2.getLimitbuy() == 0) {
                        if(mGoods2.getStorenumber() >= 100){
                            limitPch = 100;
                            promp = "";
                        }else {
                            limitPch = mGoods2.getStorenumber();
                            promp = String.format("库存仅剩%s件", mGoods2.getStorenumber());
                        }
                    }else {
                        if (mGoods2.getLimitbuy() > mGoods2.getStorenumber()) {
                            limitPch = mGoods2.getStorenumber();
                            promp = String.format("库存仅剩%s件", mGoods2.getStorenumber());
                        } else {
                            limitPch = mGoods2.getLimitbuy();
                            promp = String.format("限购%s件", mGoods2.getLimitbuy());
                        }
                    }
                    if (addNum > limitPch) {
                        if(!"".equals(promp)){
                            ToastUtil.showShort(mContext, promp);
                        }
                    }else {
                        // The local count is not touched here. updateCart sets it only after the
                        // server confirms.
                        updateCart(mGoods2, addNum);
                    }
                    break;
                case R.id.ivReduce:
                    Goods mGoods3 = (Goods) v.getTag();
                    int redNum;
                    redNum = mGoods3.getNum() - 1;
                    // The quantity never goes below 1. A tap at 1 sends no request and does
                    // nothing.
                    if (redNum >= 1) {
                        updateCart(mGoods3, redNum);
                    }
                    break;
                case R.id.tvNum2:
                    final Goods changeGoods = (Goods) v.getTag();
                    if(shopAddTagDialog == null){
                        shopAddTagDialog = new CardNumDialog(mContext, "修改购买数量", 4);
                    }
                    // The dialog is loaded with the current quantity, limit and stock before show,
                    // so one instance serves every row.
                    shopAddTagDialog.setData(changeGoods.getNum(), changeGoods.getLimitbuy(), changeGoods.getStorenumber());
                    shopAddTagDialog.show();
                    shopAddTagDialog.setClickListener(new CardNumDialog.ClickListenerInterface() {
                        @Override
                        public void doLeft() {
                            shopAddTagDialog.dismiss();
                        }

                        @Override
                        public void doRight() {
                            shopAddTagDialog.dismiss();
                            // The dialog's tag string is parsed as the new quantity and sent
                            // through updateCart, which does not apply the add-button cap.
                            updateCart(changeGoods, Integer.parseInt(shopAddTagDialog.getTag()));
                        }
                    });
                    break;
                case R.id.ivCheckGood:
                    checkGoods(v);
                    break;
                // In edit mode a tap on the info area toggles the delete mark like the check icon.
                // Otherwise it opens the product detail, but only when the context is
                // MainActivity.
                case R.id.ll_good_info:
                    if (isEdit) {
                        checkGoods(v);
                    }else {
                        Goods llGoods = (Goods) v.getTag();
                        Intent intentDetail = new Intent(mContext, ShopDetailNewActivity.class);
                        intentDetail.putExtra("goodsId", llGoods.getProductId());
                        if (mContext instanceof MainActivity) {
                            ((MainActivity)mContext).startActivityForResult(intentDetail, 2);
                        }
                    }
                    break;
                case R.id.ivCheckGroup:
                case R.id.tvShopNameGroup:
                    // The tag holds the group index written in getGroupView. It is final because
                    // the server callback reads it later.
                    final int groupPosition = Integer.parseInt(String.valueOf(v.getTag()));
                    if (isEdit) {
                        // Each enabled child gets the inverse of the group mark read before the
                        // loop, so a partly marked group, whose flag is false, becomes fully
                        // marked. Disabled children always end up unmarked.
                        boolean groupType = mListGoods.get(groupPosition).isGroupSelectedDel();
                        for (Goods goods : mListGoods.get(groupPosition).getGoods()) {
                            if (goods.isEnable()) {
                                goods.setIsselectDel(!groupType);
                            }else {
                                goods.setIsselectDel(false);
                            }
                            cardChange();
                        }
                    }else {
                        // The current group selection is captured before the request. On code 1
                        // every enabled child is set to the opposite, so a selected group sends
                        // type 0 and clears, and an unselected group sends 1 and fills.
                        final boolean type = mListGoods.get(groupPosition).isGroupSelected();
                        Date date = new Date();
                        OkGo.<String>post("https://m.shop.example/api/mall/UpdateSelectAllByCid")
                                .tag(this)
                                .params("cid", mListGoods.get(groupPosition).getSuplierid())
                                .params("type", type ? 0 : 1)
                                .params("sign", WebApiUtils.getSign(date))
                                .params("timeStamp", WebApiUtils.getTime(date))
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        LogUtils.e(s);
                                        if (WebApiUtils.getCode(s) == 1) {
                                            for (Goods goods : mListGoods.get(groupPosition).getGoods()) {
                                                if (goods.isEnable()) {
                                                    goods.setIsselect(!type);
                                                }else {
                                                    goods.setIsselect(false);
                                                }
                                            }
                                            cardChange();
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        super.onError(call, response, e);
                                        LogUtils.e(e.toString());
                                    }
                                });
                    }
                    break;
            }
        }

    };

    /**
     * In edit mode the delete mark flips at once and only for enabled goods. In normal mode the
     * server is told the inverse of the current selection, and the flag flips only after it
     * answers code 1.
     */
    private void checkGoods(View v) {
        final Goods ivCheckGoods = (Goods) v.getTag();
        if (isEdit) {
            if (ivCheckGoods.isEnable()) {
                ivCheckGoods.setIsselectDel(!ivCheckGoods.isselectDel());
            }else {
                ivCheckGoods.setIsselectDel(false);
            }
            cardChange();
        }else {
            // Captured before the request so the callback applies the inverse of the state that
            // was sent, not whatever the flag holds when the answer arrives.
            final boolean type = ivCheckGoods.isIsselect();
            Date date = new Date();
            OkGo.<String>post("https://m.shop.example/api/mall/UpdateSelectGoodsById")
                    .tag(this)
                    .params("id", ivCheckGoods.getId())
                    .params("type", type ? 0 : 1)
                    .params("sign", WebApiUtils.getSign(date))
                    .params("timeStamp", WebApiUtils.getTime(date))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            LogUtils.e(s);
                            if (WebApiUtils.getCode(s) == 1) {
                                if (ivCheckGoods.isEnable()) {
                                    ivCheckGoods.setIsselect(!type);
                                }else {
                                    ivCheckGoods.setIsselect(false);
                                }
                                cardChange();
                            }
                        }
                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            LogUtils.e(e.toString());
                        }
                    });
        }
    }


    /**
     * Sends the item id and absolute quantity. On code 10200 the local num is updated and the
     * totals recomputed; any other answer leaves the row unchanged.
     */
    private void updateCart(final Goods mGoods2, final int addNum) {
        Date date = new Date();
        OkGo.<String>post("https://m.shop.example/api/mall/UpdateCart")
                .tag(this)
                .params("Id", mGoods2.getId())
                .params("Num", addNum)
                .params("sign", WebApiUtils.getSign(date))
                .params("timeStamp", WebApiUtils.getTime(date))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        if (WebApiUtils.getCode(s) == 10200) {
                            mGoods2.setNum(addNum);
                            cardChange();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    /**
     * Returns true when at least one good carries the flag of the current mode: delete marks in
     * edit mode, selections otherwise.
     */
    private boolean hasSelect(){
        int selectNum = 0;
        for (int i = 0; i < mListGoods.size(); i++) {
            ShoppingCartBean mShoppingCartBean = mListGoods.get(i);
            if (isEdit) {
                for (int j = 0; j < mShoppingCartBean.getGoods().size(); j++) {
                    Goods mGoods = mShoppingCartBean.getGoods().get(j);
                    if (mGoods.isselectDel()) {
                        selectNum++;
                    }
                }
            }else {
                for (int j = 0; j < mShoppingCartBean.getGoods().size(); j++) {
                    Goods mGoods = mShoppingCartBean.getGoods().get(j);
                    if (mGoods.isIsselect()) {
                        selectNum++;
                    }
                }
            }
        }
        return selectNum != 0;
    }


    /**
     * Sets every enabled good and group to the inverse of isSelectAll in the current mode's flag,
     * clears disabled ones, then flips isSelectAll and reports the totals. It does not redraw;
     * both of its callers call notifyDataSetChanged after it.
     */
    private void selectAll() {
        double totalMoney = 0.0;
        double totalJF = 0.0;
        int selectNum = 0;
        int totalNum = 0;
        for (int i = 0; i < mListGoods.size(); i++) {
            ShoppingCartBean mShoppingCartBean = mListGoods.get(i);
            for (int j = 0; j < mShoppingCartBean.getGoods().size(); j++) {
                Goods mGoods = mShoppingCartBean.getGoods().get(j);
                if (mGoods.isEnable()) {
                    if (isEdit) {
                        mGoods.setIsselectDel(!isSelectAll);
                    }else {
                        mGoods.setIsselect(!isSelectAll);
                    }
                    // Totals are taken from isIsselect in both modes. A good whose skuprice is 0
                    // adds full JF × num; otherwise it adds partial JF × num and skuprice × num.
                    // Example: skuprice 12.5, partial JF 10, num 2 adds 20 JF and 25.0 money.
                    if (mGoods.isIsselect()) {
                        if(Double.parseDouble(mGoods.getSkuprice()) == 0){
                            totalJF += (Double.parseDouble(mGoods.getSkuFullJF()) * mGoods.getNum());
                        }else {
                            totalJF += (Double.parseDouble(mGoods.getSkuPartialJF()) * mGoods.getNum());
                            totalMoney += (Double.parseDouble(mGoods.getSkuprice()) * mGoods.getNum());
                        }
                        // selectNum sums quantities, not lines: two picked goods with num 2 and 3
                        // give "5".
                        selectNum += mGoods.getNum();
                    }
                }else {
                    if (isEdit) {
                        mGoods.setIsselectDel(false);
                    }else {
                        mGoods.setIsselect(false);
                    }
                }
                // totalNum counts every good, including disabled and unselected ones.
                totalNum +=  mGoods.getNum();
            }
            if (mShoppingCartBean.isEnable()) {
                if (isEdit) {
                    mShoppingCartBean.setGroupSelectedDel(!isSelectAll);
                } else {
                    mShoppingCartBean.setGroupSelected(!isSelectAll);
                }
            } else {
                if (isEdit) {
                    mShoppingCartBean.setGroupSelectedDel(false);
                } else {
                    mShoppingCartBean.setGroupSelected(false);
                }
            }
        }
        // Flipped only after the loop, because the loop must read the old value to set every flag
        // the same way.
        isSelectAll = !isSelectAll ;
        if (mChangeListener != null) {
            mChangeListener.onSelectItem(isSelectAll);
        }
        if (mChangeListener != null) {
            mChangeListener.onDataChange(String.valueOf(selectNum), totalMoney, totalJF, totalNum);
        }
    }

    /**
     * Rebuilds group flags from their children, then isSelectAll from the groups, then reports
     * totals and redraws. Money, JF and selectNum follow the same rules as selectAll. Any path
     * that changes flags or quantities should end here so the header, footer and totals stay
     * consistent.
     */
    private void cardChange() {
        double totalMoney = 0.0;
        double totalJF = 0.0;
        int selectNum = 0;
        int totalNum = 0;
        for (int i = 0; i < mListGoods.size(); i++) {
            ShoppingCartBean mShoppingCartBean = mListGoods.get(i);
            // Counts down from the child count. Each selected enabled good and each disabled good
            // subtracts one, so 0 means every enabled good is selected. Example: 3 goods, one
            // disabled and two selected, give 3-1-2=0, so the group is selected.
            int unselectedGoods = mShoppingCartBean.getGoods().size();
            // In edit mode each marked good subtracts one. The group is marked only when all its
            // children are marked.
            int goodsNotMarkedForDelete = mShoppingCartBean.getGoods().size();
            for (int j = 0; j < mShoppingCartBean.getGoods().size(); j++) {
                Goods mGoods = mShoppingCartBean.getGoods().get(j);
                if (mGoods.isEnable()) {
                    if (mGoods.isIsselect()) {
                        unselectedGoods--;
                        if(Double.parseDouble(mGoods.getSkuprice()) == 0){
                            totalJF += (Double.parseDouble(mGoods.getSkuFullJF()) * mGoods.getNum());
                        }else {
                            totalJF += (Double.parseDouble(mGoods.getSkuPartialJF()) * mGoods.getNum());
                            totalMoney += (Double.parseDouble(mGoods.getSkuprice()) * mGoods.getNum());
                        }
                        selectNum += mGoods.getNum();
                    }
                }else {
                    unselectedGoods--;
                }
                if (isEdit && mGoods.isselectDel()) {
                    goodsNotMarkedForDelete--;
                }
                totalNum +=  mGoods.getNum();
            }
            // Disabled groups are forced unselected and unmarked, whatever their children hold.
            if (mShoppingCartBean.isEnable()) {
                if (isEdit) {
                    mShoppingCartBean.setGroupSelectedDel(goodsNotMarkedForDelete == 0);
                }else {
                    mShoppingCartBean.setGroupSelected(unselectedGoods == 0);
                }
            }else {
                if (isEdit) {
                    mShoppingCartBean.setGroupSelectedDel(false);
                } else {
                    mShoppingCartBean.setGroupSelected(false);
                }
            }
        }

        // Disabled groups count as selected here, so only enabled groups can keep isSelectAll
        // false. With no groups, both counters start at 0 and isSelectAll becomes true.
        int unselectedGroups = mListGoods.size();
        int groupsNotMarkedForDelete = mListGoods.size();
        for (int i = 0; i < mListGoods.size(); i++) {
            if (mListGoods.get(i).isEnable()) {
                if (mListGoods.get(i).isGroupSelected()) {
                    unselectedGroups--;
                }
            }else {
                unselectedGroups--;
            }
            if (isEdit && mListGoods.get(i).isGroupSelectedDel()) {
                groupsNotMarkedForDelete--;
            }
        }
        if (isEdit) {
            isSelectAll = groupsNotMarkedForDelete == 0;
        }else {
            isSelectAll = unselectedGroups == 0;
        }
        if (mChangeListener != null) {
            mChangeListener.onSelectItem(isSelectAll);
        }
        if (mChangeListener != null) {
            mChangeListener.onDataChange(String.valueOf(selectNum), totalMoney, totalJF, totalNum);// 改变价格
        }
        // Redraws so the check images match the recomputed flags.
        notifyDataSetChanged();
    }


    /**
     * 删除确认
     */
    private void showDelDialog(final int groupPosition, final int childPosition) {
        // Deletes one good after confirmation. On code 10200 the item is removed locally, the
        // totals are recomputed and the dialog closes. Any other code except 10001 shows the
        // server message and leaves the dialog open.
        final UIAlertView delDialog = new UIAlertView(mContext, "温馨提示", "确认删除该商品吗?", "取消", "确定");
        delDialog.show();
        delDialog.setClicklistener(new UIAlertView.ClickListenerInterface() {
            @Override
            public void doLeft() {
                delDialog.dismiss();
            }
            @Override
            public void doRight() {
                final Date date = new Date();
                OkGo.<String>post("https://m.shop.example/api/mall/DeleteCart")
                        .tag(this)
                        .params("cartids", String.valueOf(mListGoods.get(groupPosition).getGoods().get(childPosition).getId()))
                        .params("sign", WebApiUtils.getSign(date))
                        .params("timeStamp", WebApiUtils.getTime(date))
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtils.e(s);
                                int code = WebApiUtils.getCode(s);
                                if (code == 10200) {
                                    delGoods(groupPosition, childPosition);
                                    cardChange();
                                    delDialog.dismiss();
                                }else if(code != 10001){
                                    OneResponse<String> rep = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {
                                    }.getType());
                                    ToastUtil.showShort(mContext, rep.message);
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                LogUtils.e(e.toString());
                            }
                        });
            }
        });
    }


    /**
     * 批量删除确认
     */
    private void showDelCheckAllDialog() {
        // Deletes every marked good after confirmation. A first pass counts the marks to size the
        // array. A second pass records (group, child) pairs in the order groups and children are
        // visited.
        final UIAlertView delDialog = new UIAlertView(mContext, "温馨提示", "确认删除选中的商品吗?", "取消", "确定");
        delDialog.show();
        delDialog.setClicklistener(new UIAlertView.ClickListenerInterface() {
            @Override
            public void doLeft() {
                delDialog.dismiss();
            }
            @Override
            public void doRight() {
                int removeSum = 0;
                for (int i = 0; i < mListGoods.size(); i++) {
                    ShoppingCartBean shoppingCartBean = mListGoods.get(i);
                    ArrayList<Goods> goods = shoppingCartBean.getGoods();
                    for (int j = 0; j < goods.size(); j++) {
                        if (goods.get(j).isselectDel()) {
                            removeSum++;
                        }
                    }
                }
                final int[][] removeAry =  new int[removeSum][2];;
                int n = 0;
                for (int i = 0; i < mListGoods.size(); i++) {
                    ShoppingCartBean shoppingCartBean = mListGoods.get(i);
                    ArrayList<Goods> goods = shoppingCartBean.getGoods();
                    for (int j = 0; j < goods.size(); j++) {
                        if (goods.get(j).isselectDel()) {
                            removeAry[n][0] = i;
                            removeAry[n][1] = j;
                            n++;
                        }
                    }
                }
                StringBuilder cartIds = new StringBuilder();
                // The ids are joined from the last pair to the first, each followed by a comma,
                // and the final comma is cut by the substring. Example: marks at (0,1) and (1,0)
                // give "id(1,0),id(0,1)".
                for (int i = n - 1; i >= 0; i--) {
                    cartIds.append(mListGoods.get(removeAry[i][0]).getGoods().get(removeAry[i][1]).getId()).append(",");
                }
                LogUtils.e("cartIds:"+cartIds.toString().substring(0, cartIds.length()-1));
                // The callback needs final copies of the pair count and the positions.
                final int finalN = n;
                final Date date = new Date();
                OkGo.<String>post("https://m.shop.example/api/mall/DeleteCart")
                        .tag(this)
                        .params("cartids", cartIds.toString().substring(0, cartIds.length()-1))
                        .params("sign", WebApiUtils.getSign(date))
                        .params("timeStamp", WebApiUtils.getTime(date))
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtils.e(s);
                                LogUtils.e("aaaaa:" + WebApiUtils.getCode(s));
                                int code = WebApiUtils.getCode(s);
                                if (code == 10200) {
                                    // remove from the last position so earlier positions stay valid
                                    for (int i = finalN - 1; i >= 0; i--) {
                                        // Pairs are stored in visiting order, so going backwards
                                        // removes the higher children of a group before the lower
                                        // ones. A group is emptied and removed only when its first
                                        // recorded child goes, after all later groups are already
                                        // done.
                                        delGoods(removeAry[i][0], removeAry[i][1]);
                                    }
                                    cardChange();
                                    delDialog.dismiss();
                                }else if(code != 10001){
                                    OneResponse<String> rep = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {
                                    }.getType());
                                    ToastUtil.showShort(mContext, rep.message);
                                }
                            }
                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                LogUtils.e(e.toString());
                            }
                        });
            }
        });

    }



    /**
     * Removes one child and drops its group when no children remain. Dropping a group shifts the
     * positions of every later group down by one.
     */
    private void delGoods(int groupPosition, int childPosition) {
        mListGoods.get(groupPosition).getGoods().remove(childPosition);
        if (mListGoods.get(groupPosition).getGoods().size() == 0) {
            mListGoods.remove(groupPosition);
        }
    }


    /**
     * Switches mode and reruns editChange. Entering edit mode enables everything and clears the
     * delete marks. Leaving it disables goods not in state "1" again.
     */
    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
        editChange();
    }


    /**
     * Caches a group row's views in the row tag, so a reused row skips findViewById.
     */
    class GroupViewHolder {
        TextView tvGroup;
        ImageView ivCheckGroup;
        View viewGray;
    }

    /**
     * Caches a child row's views in the row tag. Each field is rebound on every getChildView call,
     * including reuse.
     */
    class ChildViewHolder {
        TextView tvChild;
        Button ivAdd;
        Button ivReduce;
        TextView tvNum2;
        ImageView tvDel;
        ImageView ivCheckGood;
        ImageView ivGoodsImg;
        TextView tvGoodsDes;
        TextView tvGoodsParam;
        TextView tvLimit;
        LinearLayout llGoodInfo;
        TextView tvStandard;
        View grayiew;
    }

}
