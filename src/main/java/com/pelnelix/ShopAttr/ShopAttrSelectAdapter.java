/*
 * Drives a product option picker: one list row per attribute group, each showing its tags in a
 * single-choice flow layout, plus a footer with a quantity field and plus/minus buttons. At
 * construction every SKU's tag id combination is expanded into all of its subsets, and the map
 * from each subset to the summed stock is what tagChange consults to enable or disable tags after
 * every tap. When the number of selected tags equals the number of groups, the sorted ids are
 * matched to a SKU's dictionary, and that SKU's price text, stock, image and purchasability go to
 * the OnDataChange listener. getSkuID and getBuyCount expose the current choice and the clamped
 * quantity.
 */
package com.pelnelix.ShopAttr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarinix.library.adapter.BottomAdapter;
import com.hhl.library.FlowTagLayout;
import com.hhl.library.OnTagSelectListener;
import com.valbevan.rebate.R;
import com.valbevan.rebate.adapter.ShopAttrTagAdapter;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopAttrSelectAdapter extends BottomAdapter<ShopAttrModel, ShopAttrSelectAdapter.ItemViewHolder, ShopAttrSelectAdapter.BottomViewHolder> {

    private final Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Working copy of the attribute groups; onBindItemViewHolder refills it from getAllData() on
     * each bind, and tagChange reads and updates the selected and enabled flags on its tags.
     */
    private List<ShopAttrModel> attrList = new ArrayList<>();
    /**
     * Replaced with a new instance on every row bind, so it only refers to the most recently bound
     * row's tags.
     */
    private ShopAttrTagAdapter shopTagAdapter;
    private int maxCount;//最大数量
    /**
     * Quantity field of the most recently bound footer; while it is null, getBuyCount returns 1.
     */
    private EditText mEtNUM;
    private OnDataChange onDataChange;
    /**
     * Every SKU; each dictionary is a comma-separated list of tag ids.
     */
    private List<ShopSelectAttrModel> selectAttrModels;
    /**
     * Tags found selected during the last tagChange, in group order.
     */
    private List<ShopAttrModel.AttrBean> selectAttr = new ArrayList<>();

    /**
     * SKU reported to the listener; set from skuId in the constructor, then replaced or cleared by
     * tagChange once every group has a selection.
     */
    private ShopSelectAttrModel selectAttrModel;
    /**
     * Key: ascending tag ids, each followed by a comma (e.g. "1,3,", or "" for no ids); value:
     * summed StoreNumber of all SKUs whose dictionary contains all those ids.
     */
    private Map<String, Integer> map = new HashMap<>();
    /**
     * Id of the SKU matching a complete selection, or 0 when the selection is incomplete or
     * matches no dictionary.
     */
    private int skuID;

    public ShopAttrSelectAdapter(Context context, List<ShopSelectAttrModel> selectAttrModels, int maxCount, String skuId, List<ShopAttrModel> attrModelList) {
        super(context);
        mContext = context;
        this.selectAttrModels = selectAttrModels;
        mLayoutInflater = LayoutInflater.from(context);
        this.maxCount = maxCount;

        // skuId is compared with the whole dictionary string, not with getId(); if several SKUs
        // match, the last one wins.
        for (ShopSelectAttrModel shopSelectAttrModel : selectAttrModels) {
            if (shopSelectAttrModel.getDictionary().equals(skuId)) {
                selectAttrModel = shopSelectAttrModel;
            }
        }
        //创建选中状态对应库存数的map
        createAttrTable();
        // The stock map and attrList must both be filled before tagChange runs, since it reads
        // them to set enabled flags and may report the initial SKU.
        if (attrList != null) {
            attrList.clear();
        }
        attrList.addAll(attrModelList);
        // Hands the same rows to BottomAdapter; onBindItemViewHolder later reads them back through
        // getAllData().
        setDataList(attrModelList);
        tagChange();
    }

    /**
     * Builds map from selectAttrModels. The map is not cleared here, so each call adds the stock
     * totals again on top of the existing values.
     */
    public void createAttrTable() {
        for (ShopSelectAttrModel attrModel : selectAttrModels) {
            String[] dictionary = attrModel.getDictionary().split(",");
            // Sorting makes the subset keys independent of the order in which ids appear in the
            // dictionary. Ids are ordered as integers to match the lookup keys.
            Arrays.sort(dictionary, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    // Integer.valueOf throws NumberFormatException if a dictionary holds a
                    // non-numeric id.
                    return Integer.valueOf(a).compareTo(Integer.valueOf(b));
                }
            });
            // Adds this SKU's stock to every subset of its ids.
            Combination(dictionary, attrModel.getStoreNumber());
        }

        for (Map.Entry<String, Integer> stringIntegerEntry : map.entrySet()) {
            LogUtils.e("key= " + stringIntegerEntry.getKey() + " and value= " + stringIntegerEntry.getValue());
        }
    }

    /**
     * Walks all 2^n bitmasks over str; bit j set includes str[j], so keys keep str's order.
     * Example: ["1","3"] with num 5 adds 5 to "", "1,", "3," and "1,3,". An empty array adds
     * nothing, not even the "" key.
     */
    public void Combination(String str[], int num) {
        if (str.length == 0) {
            return;
        }
        int len = str.length;
        int tn = 1 << len;
        for (int i = 0; i < tn; i++) {
            StringBuffer sb = new StringBuffer();
            int t = i;
            for (int j = 0; j < len; j++) {
                if ((t & 1 << j) != 0) {
                    sb.append(str[j]).append(",");
                }
            }
            // Summing means a key shared by several SKUs holds their combined stock, so a tag
            // stays enabled while any SKU containing it is in stock.
            if (map.containsKey(sb.toString())) {
                map.put(sb.toString(), map.get(sb.toString()) + num);
            } else {
                map.put(sb.toString(), num);
            }
        }
    }

    /**
     * tagChange and select only call the listener when it is non-null.
     */
    public void setOnDataChange(OnDataChange onDataChange) {
        this.onDataChange = onDataChange;
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.adapter_shop_attr, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(final ItemViewHolder holder, final int position) {
        // Refills attrList from the adapter's data on each bind, so the row reads the same tag
        // objects that tagChange changes.
        if (attrList != null) {
            attrList.clear();
        }
        attrList.addAll(getAllData());

        LogUtils.e("position:" + attrList.toString());

        holder.tvTagName.setText(attrList.get(position).getName());
        // A new tag adapter per bind shows the tags' current selected and enabled flags.
        shopTagAdapter = new ShopAttrTagAdapter<>(mContext);
        holder.flowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        holder.flowTagLayout.setAdapter(shopTagAdapter);
        shopTagAdapter.onlyAddAll(attrList.get(position).getAttr());
        holder.flowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // For each index the layout reports as selected, the tag at that index is toggled
                // and every other tag in the row is cleared, so tapping a selected tag deselects
                // it and at most one tag per row stays selected.
                if (selectedList != null && selectedList.size() > 0) {
                    for (int i : selectedList) {
                        for (int j = 0; j < attrList.get(position).getAttr().size(); j++) {
                            if (i == j) {
                                attrList.get(position).getAttr().get(j).setSelect(!attrList.get(position).getAttr().get(j).isSelect());
                            } else {
                                attrList.get(position).getAttr().get(j).setSelect(false);
                            }
                        }
                    }
                }
                // Runs even when the reported list is empty; its notifyDataSetChanged then rebinds
                // every row.
                tagChange();
            }
        });
    }

    /**
     * Recomputes which tags can still be picked, and the chosen SKU. A tag stays enabled only if
     * the combination it would form with the other groups' selections has a stock total above zero
     * in map; keys absent from map disable it. Example: groups {1,2} and {3,4} with tag 1
     * selected: tag 2 is checked with key "2,", tag 3 with "1,3," and tag 4 with "1,4,".
     */
    public void tagChange() {
        if (selectAttr != null) {
            selectAttr.clear();
        }
        // Collects the indexes of groups that have a selection, each followed by a comma.
        StringBuilder select = new StringBuilder();
        int selectNum = 0;
        // Selected tag ids; only read when every group has a selection, so unused zero slots never
        // reach the lookup.
        int[] mapKey = new int[attrList.size()];
        for (int i = 0; i < attrList.size(); i++) {
            for (int j = 0; j < attrList.get(i).getAttr().size(); j++) {
                if (attrList.get(i).getAttr().get(j).isSelect()) {
                    selectAttr.add(attrList.get(i).getAttr().get(j));
                    select.append(i).append(",");
                    mapKey[selectNum] = attrList.get(i).getAttr().get(j).getTagId();
                    selectNum += 1;
                }
                // Every tag is enabled first; the loops below then disable the ones that lead to
                // no stock.
                attrList.get(i).getAttr().get(j).setEnable(true);
            }
        }
        //标签遍历
        for (int i = 0; i < attrList.size(); i++) {
            // The group already has a selection: each of its unselected tags is tested as a
            // replacement for the selected one.
            if (select.toString().contains("" + i)) {
                for (int j = 0; j < attrList.get(i).getAttr().size(); j++) {
                    if (!attrList.get(i).getAttr().get(j).isSelect()) {
                        // Slot 0 holds the candidate and the rest hold the other groups'
                        // selections; the array fits because this group's own selected tag, found
                        // by getTagIndex() equal to i, is left out.
                        int[] selectTag = new int[selectAttr.size()];
                        selectTag[0] = attrList.get(i).getAttr().get(j).getTagId();
                        int z = 1;
                        //取出除当前标签外的选中标签
                        for (int k = 0; k < selectAttr.size(); k++) {
                            LogUtils.e("getTagIndex():" + selectAttr.get(k).getTagIndex());
                            LogUtils.e("i" + i);
                            if (selectAttr.get(k).getTagIndex() != i) {
                                selectTag[z] = selectAttr.get(k).getTagId();
                                z++;
                            }
                        }
                        //排序并拼接成selectTagStr
                        Arrays.sort(selectTag);
                        StringBuilder selectTagStr = new StringBuilder();
                        for (int m = 0; m < selectTag.length; m++) {
                            selectTagStr.append(selectTag[m]).append(",");
                        }
                        LogUtils.e("selectTagStr:" + selectTagStr.toString());
                        LogUtils.e("containsKey:" + map.containsKey(selectTagStr.toString()) + " = " + map.get(selectTagStr.toString()));
                        if (map.containsKey(selectTagStr.toString())) {
                            attrList.get(i).getAttr().get(j).setEnable(map.get(selectTagStr.toString()) > 0);
                        } else {
                            attrList.get(i).getAttr().get(j).setEnable(false);
                        }
                    }
                }
            } else {
                // The group has no selection: each of its tags is tested together with all current
                // selections.
                for (int j = 0; j < attrList.get(i).getAttr().size(); j++) {
                    int[] selectTag = new int[selectAttr.size() + 1];
                    selectTag[0] = attrList.get(i).getAttr().get(j).getTagId();
                    for (int k = 0; k < selectAttr.size(); k++) {
                        selectTag[k + 1] = selectAttr.get(k).getTagId();
                    }
                    Arrays.sort(selectTag);
                    StringBuilder selectTagStr = new StringBuilder();
                    for (int m = 0; m < selectTag.length; m++) {
                        selectTagStr.append(selectTag[m]).append(",");
                    }
                    LogUtils.e("selectTagStr:" + selectTagStr.toString());
                    LogUtils.e("containsKey:" + map.containsKey(selectTagStr.toString()) + " = " + map.get(selectTagStr.toString()));
                    if (map.containsKey(selectTagStr.toString())) {
                        attrList.get(i).getAttr().get(j).setEnable(map.get(selectTagStr.toString()) > 0);
                    } else {
                        attrList.get(i).getAttr().get(j).setEnable(false);
                    }
                }
            }
        }

        LogUtils.e("list:" + attrList.toString());
        // Complete selection: as many selected tags as groups.
        if (selectNum == attrList.size()) {
            Arrays.sort(mapKey);
            // Sorted ids joined with commas and no trailing comma, e.g. "1,3", are compared with
            // each dictionary as a plain string, so a SKU only matches if its dictionary lists its
            // ids in ascending order with no spaces.
            StringBuilder selectTagStr = new StringBuilder();
            for (int m = 0; m < mapKey.length; m++) {
                if (m == mapKey.length - 1) {
                    selectTagStr.append(mapKey[m]);
                } else {
                    selectTagStr.append(mapKey[m]).append(",");
                }
            }
            LogUtils.e("mapKeyTagStr:" + selectTagStr.toString());
            // If no dictionary matches, no SKU is chosen.
            selectAttrModel = null;
            // The last matching SKU wins.
            for (ShopSelectAttrModel mode : selectAttrModels) {
                LogUtils.e("Dictionary:" + mode.getDictionary());
                LogUtils.e("skuid:" + mode.getId());
                if (mode.getDictionary().equals(selectTagStr.toString())) {
                    selectAttrModel = mode;
                }
            }
            if (onDataChange != null && selectAttrModel != null) {
                // Timed-special SKUs get a price text built from the special and the full point
                // values, plus the lengths of those values' String.valueOf forms (e.g. 120.0 gives
                // "120.0", length 5) and true.
                if (selectAttrModel.getIsTimeIsTimedSpecial() == 1) {

                    StringBuilder selectPrice = new StringBuilder();//所选规格的价格文本
                    selectPrice.append("限时兑换：").append(WebApiUtils.decimalFormat.format(selectAttrModel.getTimedSpecialJF())).append(" ")
                            .append(WebApiUtils.decimalFormat.format(selectAttrModel.getFullJF())).append(" ").append("示例积分");

                    onDataChange.dataChange(selectPrice.toString(), String.valueOf(selectAttrModel.getTimedSpecialJF()).length(),
                            String.valueOf(selectAttrModel.getFullJF()).length(), true, selectAttrModel.getStoreNumber(), selectAttrModel.getImg());
                } else {
                    // Other SKUs get the WebApiUtils.getJfAndPrice text, zero lengths and false.
                    onDataChange.dataChange(WebApiUtils.getJfAndPrice(selectAttrModel.getFullJF(), selectAttrModel.getPartialJF(), selectAttrModel.getPrice()),
                            0, 0, false, selectAttrModel.getStoreNumber(), selectAttrModel.getImg());
                }
                // Submission is allowed for any CanBuyNum other than 0.
                onDataChange.canSubmit(selectAttrModel.getCanBuyNum() != 0);
            }
            if (selectAttrModel != null) {
                skuID = selectAttrModel.getId();
            } else {
                // A complete selection that matches no SKU blocks submission.
                if (onDataChange != null) {
                    onDataChange.canSubmit(false);
                }
                skuID = 0;
            }
        } else {
            // An incomplete selection blocks submission and clears skuID, but leaves
            // selectAttrModel as it was.
            if (onDataChange != null) {
                onDataChange.canSubmit(false);
            }
            skuID = 0;
        }
        LogUtils.e("skuID:" + skuID);
        // Rebinds all rows so each tag adapter shows the new enabled flags.
        notifyDataSetChanged();
    }

    /**
     * Sends the current selectAttrModel to the listener in the same way as the end of tagChange,
     * without recomputing anything. It does nothing if either the listener or the SKU is missing.
     */
    public void select() {
        if (onDataChange != null && selectAttrModel != null) {
            if (selectAttrModel.getIsTimeIsTimedSpecial() == 1) {

                StringBuilder selectPrice = new StringBuilder();//所选规格的价格文本
                selectPrice.append("限时兑换：").append(WebApiUtils.decimalFormat.format(selectAttrModel.getTimedSpecialJF())).append(" ")
                        .append(WebApiUtils.decimalFormat.format(selectAttrModel.getFullJF())).append(" ").append("示例积分");

                onDataChange.dataChange(selectPrice.toString(), String.valueOf(selectAttrModel.getTimedSpecialJF()).length(),
                        String.valueOf(selectAttrModel.getFullJF()).length(), true, selectAttrModel.getStoreNumber(), selectAttrModel.getImg());
            } else {
                onDataChange.dataChange(WebApiUtils.getJfAndPrice(selectAttrModel.getFullJF(), selectAttrModel.getPartialJF(), selectAttrModel.getPrice()),
                        0, 0, false, selectAttrModel.getStoreNumber(), selectAttrModel.getImg());
            }
            onDataChange.canSubmit(selectAttrModel.getCanBuyNum() != 0);
        }
    }

    @Override
    public BottomViewHolder onCreateBottomViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.adapter_shop_attr_footer, parent, false);
        return new BottomViewHolder(view);
    }

    @Override
    public void onBindBottomViewHolder(final BottomViewHolder holder, int position) {
        // Plus raises the value by one, up to maxCount; an empty field becomes 1. Integer.parseInt
        // throws on text that is not a whole number.
        holder.mBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = holder.mEtBuyNum.getText().toString();
                if (s.length() > 0) {
                    int addCurNum = Integer.parseInt(holder.mEtBuyNum.getText().toString());
                    addCurNum++;
                    holder.mEtBuyNum.setText(String.valueOf(addCurNum > maxCount ? maxCount : addCurNum));
                } else {
                    holder.mEtBuyNum.setText("1");
                }
            }
        });
        // Minus lowers the value by one but never below 1, so 1 stays 1; an empty field becomes 1.
        holder.mBtnSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = holder.mEtBuyNum.getText().toString();
                if (s.length() > 0) {
                    int addCurNum = Integer.parseInt(holder.mEtBuyNum.getText().toString());
                    addCurNum--;
                    holder.mEtBuyNum.setText(String.valueOf(addCurNum <= 0 ? 1 : addCurNum));
                } else {
                    holder.mEtBuyNum.setText("1");
                }
            }
        });
        // Puts the cursor after the current text.
        holder.mEtBuyNum.setSelection(holder.mEtBuyNum.getText().length());
        holder.mEtBuyNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clamps typed values: above maxCount becomes maxCount, and 0 becomes 1. The
                // setText call fires this watcher again, but the new value is in range, so it
                // stops there.
                if (s.length() > 0) {
                    int addCurNum = Integer.parseInt(s.toString());
                    if (addCurNum > maxCount) {
                        holder.mEtBuyNum.setText(String.valueOf(maxCount));
                    } else if (addCurNum == 0) {
                        holder.mEtBuyNum.setText(String.valueOf(1));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    // Keeps the cursor at the end after each change, including the clamped
                    // rewrites.
                    holder.mEtBuyNum.setSelection(holder.mEtBuyNum.getText().length());
                }
            }
        });
        // getBuyCount reads the quantity from this field.
        mEtNUM = holder.mEtBuyNum;
    }

    /**
     * Returns the typed quantity limited to 1..maxCount, or 1 if the field is empty or not yet
     * bound. Example: maxCount 5 with text "8" gives 5, and "0" gives 1.
     */
    public int getBuyCount() {
        int buyCount = 1;
        if (mEtNUM != null) {
            String s = mEtNUM.getText().toString().trim();
            if (s.length() > 0) {
                int addCurNum = Integer.parseInt(s);
                buyCount = addCurNum < 1 ? 1 : (addCurNum < maxCount ? addCurNum : maxCount);
            }
        }
        return buyCount;
    }

    /**
     * 0 means no complete selection has matched a SKU.
     */
    public int getSkuID() {
        return skuID;
    }

    /**
     * Row for one attribute group: its name and its tags.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTagName;
        private FlowTagLayout flowTagLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvTagName = ((TextView) itemView.findViewById(R.id.tv_tag_name));
            flowTagLayout = ((FlowTagLayout) itemView.findViewById(R.id.ft_tag));
        }
    }

    /**
     * Footer holding the quantity field and the plus and minus buttons.
     */
    public static class BottomViewHolder extends RecyclerView.ViewHolder {
        private EditText mEtBuyNum;
        private Button mBtnSub;
        private Button mBtnAdd;

        public BottomViewHolder(View itemView) {
            super(itemView);
            mEtBuyNum = ((EditText) itemView.findViewById(R.id.tv_buy_num));
            mBtnSub = ((Button) itemView.findViewById(R.id.btn_sub));
            mBtnAdd = ((Button) itemView.findViewById(R.id.btn_add));
        }

    }
}
