/*
 * Drives the expandable list on the order submission screen, where each group is one shop's cart
 * entry and its children are that shop's goods plus one trailing row for freight and a buyer
 * message. The caller supplies data through setList and the delivery area through the constructor
 * or setAreaId. For each goods row, getChildView asks the server which province the area belongs
 * to and compares it with the item's forbidden province ids. A match bumps a static counter (read
 * by isNoGood, cleared by refresh), marks the item name in red and calls setSubmit(true) on a
 * hosting ShopOrderSubmitActivity. Tapping the message row opens an edit dialog whose confirmed
 * text is stored on the group model and redrawn.
 */
package com.valbevan.rebate.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.ShopCard.ShoppingCartBean;
import com.pelnelix.ShopCard.UIAlertView;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.ShopOrderSubmitActivity;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.EditContentDialog;
import com.valbevan.rebate.view.ShopOrderCancelDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class ShopOrderSubmitAdapter extends BaseExpandableListAdapter{

    /**
     * Static, so one count is shared by every adapter instance; it counts forbidden-province
     * matches found by the area lookups since the last refresh().
     */
    private static int noGood = 0;

    private Context mContext;
    private DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
    private EditContentDialog shopAddTagDialog;//添加标签
    private ArrayList<ShoppingCartBean> mListGoods = new ArrayList<>();//数据

    /**
     * Area id sent as the areaid parameter of each province lookup; setAreaId changes it only for
     * lookups made by later getChildView calls.
     */
    private int areaId;

    /**
     * Scratch values overwritten for each goods row just before being formatted, so they hold only
     * the most recently bound item.
     */
    private double fullJf,parJf,parPrice;//满返积分 部返积分 金额

    public ShopOrderSubmitAdapter(Context context,int areaId) {
        mContext = context;
        this.areaId = areaId;
    }

    /**
     * Call before the rows are rebound for a new area so that isNoGood reflects only the lookups
     * started after this point.
     */
    public void refresh(){
        noGood = 0;
    }

    public boolean isNoGood(){
        return noGood != 0;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setList(ArrayList<ShoppingCartBean> listGoods) {
        mListGoods = listGoods;
    }

    public View.OnClickListener getAdapterListener() {
        return listener;
    }

    //点击事件
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view tag is the group position set on the message row in getChildView;
            // String.valueOf plus parseInt turns the boxed Integer back into an index.
            int groupPosition = Integer.parseInt(String.valueOf(v.getTag()));
            final ShoppingCartBean model = mListGoods.get(groupPosition);
            switch (v.getId()){
                case R.id.ll_message:
                    // One dialog is created lazily and reused for every group; on reuse setTag()
                    // is called before showing it again.
                    if(shopAddTagDialog == null){
                        shopAddTagDialog=new EditContentDialog(mContext,"留言","建议填写已和卖家协商好的交易内容",50,false,"取消","确定");
                    }else{
                        shopAddTagDialog.setTag();
                    }
                    shopAddTagDialog.show();
                    // The listener is replaced on every click so that doRight writes into the
                    // model captured for the group just tapped.
                    shopAddTagDialog.setClickListener(new EditContentDialog.ClickListenerInterface() {
                        @Override
                        public void doLeft() {
                            shopAddTagDialog.dismiss();
                        }

                        @Override
                        public void doRight() {
                            // Blank or whitespace-only input is ignored, so the previous message
                            // is kept; the untrimmed text is what gets stored.
                            if(shopAddTagDialog.getTag().trim().length() > 0) {
                                model.setMessage(shopAddTagDialog.getTag());
                            }
                            shopAddTagDialog.dismiss();
                            // Redraws the list so the trailing row of that group shows the new
                            // message.
                            notifyDataSetChanged();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };


    class GroupViewHolder{
        TextView tvOrderNum;
        TextView tvOrderType;
    }

    @Override
    public int getGroupCount() {
        return mListGoods.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One extra child per group is the freight and message row; a shop with 3 goods has 4
        // children, and child 3 is that summary row.
        return mListGoods.get(groupPosition).getGoods().size()+1;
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
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which change whenever the list is replaced, so they are not
        // declared stable.
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_shop_order_other,parent,false);
            holder.tvOrderNum = convertView.findViewById(R.id.tv_order_num);
            holder.tvOrderType = convertView.findViewById(R.id.tv_order_type);
            convertView.setTag(holder);
        }else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        final ShoppingCartBean model = mListGoods.get(groupPosition);
        holder.tvOrderNum.setText(model.getShopName());
        // INVISIBLE hides the order-type label while keeping its layout space.
        holder.tvOrderType.setVisibility(View.INVISIBLE);
        return convertView;
    }

    class ChildViewHolder{
        ImageView ivGoodsImg;
        TextView tvGoodsName;
        TextView tvGoodsDes;
        TextView tvGoodsNum;
        TextView tvGoodsPrice;
    }

    class ChildLastViewHolder{
        LinearLayout llMessage;//留言
        TextView tvMessage;
        TextView tvFreight;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // A child index equal to the goods count selects the trailing summary row rather than a
        // goods row.
        if(childPosition == mListGoods.get(groupPosition).getGoods().size()){
            ChildLastViewHolder lastViewHolder;
            // A recycled view may come from either row type; it is reused only when its holder is
            // not a goods-row holder, otherwise the summary layout is inflated again.
            if (convertView != null && !(convertView.getTag() instanceof ChildViewHolder)){
                lastViewHolder = (ChildLastViewHolder) convertView.getTag();
            }else {
                lastViewHolder = new ChildLastViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_submit_order_child_last,parent,false);
                lastViewHolder.llMessage = convertView.findViewById(R.id.ll_message);
                lastViewHolder.tvFreight = convertView.findViewById(R.id.tv_freight);
                lastViewHolder.tvMessage = convertView.findViewById(R.id.tv_message);
                convertView.setTag(lastViewHolder);
            }
            //邮费
            double freight = 0;
            for(ShoppingCartBean.Goods model:mListGoods.get(groupPosition).getGoods()){
                // Freight is the per-unit fee times quantity, summed: fees "5" x 2 and "0" x 1
                // give 10, shown as "快递,邮费: 10.00元"; a total of exactly 0 shows free shipping.
                // parseDouble throws on a non-numeric fee.
                freight = freight + (Double.parseDouble(model.getFreightPay()) * model.getNum());
            }
            if (freight == 0){
                lastViewHolder.tvFreight.setText("快递,免邮");
            }else {
                lastViewHolder.tvFreight.setText(String.format("快递,邮费: %s元",decimalFormat.format(freight)));
            }
            lastViewHolder.llMessage.setTag(groupPosition);
            String message = mListGoods.get(groupPosition).getMessage();
            // The "选填" placeholder appears only when the stored message is the empty string.
            lastViewHolder.tvMessage.setText("".endsWith(message)?"选填" : message);
            lastViewHolder.llMessage.setOnClickListener(listener);
        }else{
            final ChildViewHolder holder;
            // Same recycling rule as above: a view holding the summary-row holder is not reused
            // for a goods row.
            if(convertView != null && !(convertView.getTag() instanceof ChildLastViewHolder)){
                holder = (ChildViewHolder) convertView.getTag();
            }else{
                holder = new ChildViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_submit_order_child,parent,false);
                holder.ivGoodsImg = convertView.findViewById(R.id.iv_goods_img);
                holder.tvGoodsName = convertView.findViewById(R.id.tv_goods_name);
                holder.tvGoodsDes = convertView.findViewById(R.id.tv_goods_des);
                holder.tvGoodsNum = convertView.findViewById(R.id.tv_goods_num);
                holder.tvGoodsPrice = convertView.findViewById(R.id.tv_goods_price);
                convertView.setTag(holder);
            }
            final ShoppingCartBean.Goods goods = mListGoods.get(groupPosition).getGoods().get(childPosition);
            ImageLoader.getInstance().displayImage(goods.getImg(),holder.ivGoodsImg, WebApiUtils.getTreasureImg(),null,null);
            holder.tvGoodsName.setText(goods.getName());
            // Marks which goods the name view currently shows, so the asynchronous lookup below
            // can tell whether a recycled view still belongs to the same item.
            holder.tvGoodsName.setTag(goods);

            // 查询当前区域所属省份,若在禁售省份中则标记为无货
            final String[] areas = goods.getForbidProvinceIds().split(",");
            if (areas.length > 0){
                // The request is tagged with this adapter, and a new lookup is issued every time
                // the row is bound.
                OkGo.get("https://m.mall-host.example/api/mall/GetProviceIdByAreaId").tag(this).params("areaid",areaId).execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        OneResponse<String> oneResponse = WebApiUtils.getGson().fromJson(s,new TypeToken<OneResponse<String>>(){}.getType());
                        // Only response code 10200 is acted on; any other code leaves the row
                        // unmarked.
                        if (oneResponse.code == 10200){
                            for (int i = 0; i < areas.length; i++){
                                if  (areas[i].equals(oneResponse.result)){
                                    // The return below ends the scan at the first matching
                                    // province, so one callback adds at most one to the counter.
                                    noGood = noGood + 1;
                                    StringBuilder selectPrice = new StringBuilder();
                                    selectPrice.append("<font color='#343434'>");
                                    selectPrice.append(goods.getName());
                                    selectPrice.append("</font>");
                                    selectPrice.append("<font color='#FC463B'>(当前区域无货)</font>");
                                    // Skips the text change if the view has since been recycled
                                    // for another item, while the count and submit flag are still
                                    // updated.
                                    if (holder.tvGoodsName.getTag() == goods) {
                                        holder.tvGoodsName.setText(Html.fromHtml(selectPrice.toString()));
                                    }
                                    if (mContext instanceof ShopOrderSubmitActivity){
                                        ((ShopOrderSubmitActivity) mContext).setSubmit(true);
                                    }
                                    return;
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
            }

            // The point and price fields are strings that are parsed here; a non-numeric value
            // throws NumberFormatException while binding the row.
            fullJf = Double.parseDouble(goods.getSkuFullJF());
            parJf = Double.parseDouble(goods.getSkuPartialJF());
            parPrice = Double.parseDouble(goods.getSkuprice());
            // getJfAndPrice builds an HTML fragment from the two point values and the price, which
            // Html.fromHtml turns into styled text.
            holder.tvGoodsDes.setText(Html.fromHtml(WebApiUtils.getJfAndPrice(fullJf,parJf,parPrice)));

            holder.tvGoodsPrice.setText(goods.getProductSpecifications());
            holder.tvGoodsNum.setText(String.format("x %s",goods.getNum()));

        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows do not take selection; the only interaction wired here is the click listener on the
        // message row.
        return false;
    }

    /**
     * Two-step flow: confirming the first alert opens a cancel dialog built from the
     * zm_order_cancel string, then redraws the list and closes the alert.
     */
    private void showCancelDialog(final int groupPosition){
        final UIAlertView delDialog = new UIAlertView(mContext, "确定要取消此订单吗?",
                "订单付款完成后,商品出库之前可以申请取消订单", "取消","确定");
        delDialog.show();
        delDialog.setClicklistener(new UIAlertView.ClickListenerInterface() {
            @Override
            public void doLeft() {
                delDialog.dismiss();
            }
            @Override
            public void doRight() {
                ShopOrderCancelDialog cancel = new ShopOrderCancelDialog(mContext,mContext.getString(R.string.zm_order_cancel));
                cancel.show();
                notifyDataSetChanged();
                delDialog.dismiss();
            }
        });
    }
}
