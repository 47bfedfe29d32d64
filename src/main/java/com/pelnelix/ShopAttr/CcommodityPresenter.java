/*
 * Runs a bottom-sheet dialog where the user picks one tag per product attribute group and a
 * quantity. The constructor starts a chain of two requests. The first loads the attribute groups
 * and marks the tags named in the comma-separated skuId. The second loads the selectable
 * combinations and sorts the parts of each dictionary string. showDialog inflates the views, then
 * either builds the list at once or reruns the chain so that it ends in setAdapter. The adapter
 * reports price, stock, image and submit state back through OnDataChange, and submit passes
 * position, SKU id and count to the callback.
 */
package com.pelnelix.ShopAttr;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.RecyclerView.view.MaxHeightRecyclerView;
import com.valbevan.rebate.R;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CcommodityPresenter implements View.OnClickListener, OnDataChange {
    private Activity mActivity;
    /**
     * Receives the final selection on submit; it may be null, in which case submit only closes the
     * dialog.
     */
    private ShopDeialPresenterCallBack callBack;
    /**
     * Caller's index, stored by showDialog and handed back unchanged in complete.
     */
    private int position;
    /**
     * A new dialog is created on every showDialog call, so this always refers to the latest one.
     */
    public MyDialog mBottomSheetDialog;
    private View contentView;
    private ImageView ivClose;
    private TextView tvShopName;
    private TextView tvShopPrice;
    private TextView tvShopStore;
    private TextView tvShopStandard;
    private ImageView ivShopPhoto;
    private MaxHeightRecyclerView recyclerView;
    private TextView tvSubmit;
    private View viewTop;
    /**
     * Attribute groups from the first request; the whole list is replaced, not merged, on each
     * successful load.
     */
    private List<ShopAttrModel> shopAttrs = new ArrayList<>();
    /**
     * Selectable combinations from the second request; showDialog checks whether it is empty to
     * decide between refetching and building the list at once.
     */
    private List<ShopSelectAttrModel> shopSelectAttrs = new ArrayList<>();
    private String jsonData, jsonData1;
    /**
     * Product id, sent as the "id" parameter of both requests.
     */
    private int pid;
    /**
     * Comma-separated tag ids, one per attribute group in group order, parsed in getAttrs and also
     * given to the adapter.
     */
    private String skuId;
    // 布局管理器
    private LinearLayoutManager mLayoutManager;
    //adapter
    private ShopAttrSelectAdapter mAdapter;
    /**
     * Kept by showDialog so that setAdapter can draw the initial price and image.
     */
    private String price, img;
    /**
     * 0 means no purchase limit; this affects both the quantity cap in setAdapter and the stock
     * text in dataChange.
     */
    private int limitBuy;
    private int storeNum;

    /**
     * Passes isFirst true because views are only inflated in showDialog, so the loaded data is
     * just cached here and nothing is drawn.
     */
    public CcommodityPresenter(Activity mActivity, ShopDeialPresenterCallBack callBack, int pid, String skuId) {
        this.mActivity = mActivity;
        this.callBack = callBack;
        this.pid = pid;
        this.skuId = skuId;
        LogUtils.e("skuId:" + skuId);
        LogUtils.e("pid" + pid);
        getAttrs(true);
    }

    /**
     * 获取商品规格
     */
    private void getSelectAttrs(final boolean isFirst) {
        OkGo.<String>get("https://m.shop.example/api/mall/GetProductAttributeJson")
                .tag(this)
                .params("id", pid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        Gson gson = WebApiUtils.getGson();
                        LzyResponse<ShopSelectAttrModel> lzyResponse = gson.fromJson(s, new TypeToken<LzyResponse<ShopSelectAttrModel>>() {
                        }.getType());
                        // Any other code ends the chain here, so setAdapter is not reached and the
                        // dialog is not shown.
                        if (lzyResponse.code == 10200) {
                            if (lzyResponse.result.size() > 0) {
                                if (shopSelectAttrs != null) {
                                    shopSelectAttrs.clear();
                                }

                                shopSelectAttrs = lzyResponse.result;
                                // 进行 修改 dictionary 值
                                for (int i = 0; i < shopSelectAttrs.size(); i++) {
                                    // Sorts the parts as strings, not numbers: "5,2,7" becomes
                                    // "2,5,7", while "9,10" becomes "10,9".
                                    String[] remove = shopSelectAttrs.get(i).getDictionary().split(",");
                                    Arrays.sort(remove);
                                    StringBuilder builder = new StringBuilder();
                                    // Joins the parts again with commas and no trailing comma, so
                                    // "2,5,7" keeps its exact form.
                                    for (int n = 0; n < remove.length; n++) {
                                        if (n == remove.length - 1) {
                                            builder.append(remove[n]);
                                        } else {
                                            builder.append(remove[n]).append(",");
                                        }
                                    }
                                    shopSelectAttrs.get(i).setDictionary(builder.toString());
                                }
                            }
                            // On the first load this only caches the data; a load started from
                            // showDialog goes on to build the list.
                            if (!isFirst) {
                                setAdapter();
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

    /**
     * First step of the chain: loads the groups, presets the selected tags, then always calls
     * getSelectAttrs once the code matches, even if the result is empty.
     */
    private void getAttrs(final boolean isFirst) {
        OkGo.<String>get("https://m.shop.example/api/mall/GetAttributeIdArray")
                .tag(this)
                .params("id", pid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        Gson gson = WebApiUtils.getGson();
                        LzyResponse<ShopAttrModel> lzyResponse = gson.fromJson(s, new TypeToken<LzyResponse<ShopAttrModel>>() {
                        }.getType());
                        if (lzyResponse.code == 10200) {
                            if (lzyResponse.result.size() > 0) {
                                if (shopAttrs != null) {
                                    shopAttrs.clear();
                                }

                                shopAttrs = lzyResponse.result;
                                // The m-th part is the tag id preselected in group m. skuId needs
                                // at least as many numeric parts as there are groups; otherwise
                                // the indexing or Integer.parseInt throws inside this callback.
                                String[] split = skuId.split(",");

                                for (int m = 0; m < shopAttrs.size(); m++) {
                                    for (int n = 0; n < shopAttrs.get(m).getAttr().size(); n++) {
                                        // Example: with skuId "3,12", the tag whose id is 3 is
                                        // selected in group 0 and the tag whose id is 12 in group
                                        // 1.
                                        if (shopAttrs.get(m).getAttr().get(n).getTagId() == Integer.parseInt(split[m])) {
                                            shopAttrs.get(m).getAttr().get(n).setSelect(true);
                                        }
                                        // Every tag records its group index and its position in
                                        // that group, so a tag alone locates its cell.
                                        shopAttrs.get(m).getAttr().get(n).setTagIndex(m);
                                        shopAttrs.get(m).getAttr().get(n).setTagPosition(n);
                                    }
                                }

                                LogUtils.e("shopAttrs:" + shopAttrs);
                            }
                            // Chained here so that shopAttrs is already filled when setAdapter
                            // reads group names and passes them to the adapter.
                            getSelectAttrs(isFirst);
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
     * Stores the display values for setAdapter and rebuilds all views from scratch on every call.
     */
    public void showDialog(int position, String img, String shopName, final String price, int storeNum, int limitBuy) {
        this.position = position;
        this.limitBuy = limitBuy;
        this.storeNum = storeNum;
        this.price = price;
        this.img = img;
        mBottomSheetDialog = new MyDialog(mActivity, R.style.GoodDialog);
        mBottomSheetDialog.outDuration(100);
        mBottomSheetDialog.inDuration(100);
        mBottomSheetDialog.heightParam(WindowManager.LayoutParams.WRAP_CONTENT);
        // 获取控件
        contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_shop_attr, null);
        mBottomSheetDialog.setContentView(contentView);
        ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
        viewTop = contentView.findViewById(R.id.view_top);
        tvShopName = (TextView) contentView.findViewById(R.id.tv_shop_name);
        tvShopPrice = (TextView) contentView.findViewById(R.id.tv_shop_price);
        tvShopStore = (TextView) contentView.findViewById(R.id.tv_shop_store);
        tvShopStandard = (TextView) contentView.findViewById(R.id.tv_shop_standard);
        ivShopPhoto = (ImageView) contentView.findViewById(R.id.iv_shop_photo);
        recyclerView = (MaxHeightRecyclerView) contentView.findViewById(R.id.recyclerView);
        tvSubmit = (TextView) contentView.findViewById(R.id.tv_submit);

        // Shows the caller's image at once; dataChange later replaces it with the image for the
        // selected combination.
        ImageLoader.getInstance().displayImage(img, ivShopPhoto, WebApiUtils.getTreasureImg(), null, null);

        tvShopName.setText(shopName);

        // An empty list means the constructor's load has not finished, has failed or returned
        // nothing, so the whole chain runs again and ends in setAdapter.
        if (shopSelectAttrs.size() == 0) {
            getAttrs(false);
        } else {
            setAdapter();
        }
    }

    /**
     * Needs showDialog to have inflated the views first, because it writes to the text views, the
     * RecyclerView and the dialog.
     */
    private void setAdapter() {
        // For groups named 颜色 and 容量 the heading reads "请选择商品  颜色,容量,数量".
        StringBuilder standard = new StringBuilder("请选择商品  ");
        for (int i = 0; i < shopAttrs.size(); i++) {
            standard.append(shopAttrs.get(i).getName()).append(",");
        }
        standard.append("数量");
        tvShopStandard.setText(standard.toString());
        // Draws the starting price through the non-activity branch, so price must be valid HTML
        // text.
        dataChange(price, 0, 0, false, storeNum, img);
        mLayoutManager = new LinearLayoutManager(mActivity);
        mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);//给RecyclerView设置布局管理器
        // Caps the quantity at 100, at the stock, and at the limit when one is set. Stock 30 with
        // limit 5 gives 5; stock 30 with limit 150 gives 30; stock 200 with no limit gives 100.
        int maxCount;
        if (limitBuy == 0) {
            maxCount = Math.min(storeNum, 100);
        } else {
            if (limitBuy < 100) {
                maxCount = Math.min(storeNum, limitBuy);
            } else {
                maxCount = Math.min(storeNum, 100);
            }
        }
        mAdapter = new ShopAttrSelectAdapter(mActivity, shopSelectAttrs, maxCount, skuId, shopAttrs);
        mAdapter.setHasMoreData(false);
        mAdapter.setHasFooter(false);
        recyclerView.setAdapter(mAdapter);
        // The listener is set before select() is called, so any dataChange or canSubmit call that
        // select makes reaches this presenter.
        mAdapter.setOnDataChange(this);
        tvSubmit.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        viewTop.setOnClickListener(this);
        mAdapter.select();
        // The dialog is shown last, after the list and the click listeners are ready.
        mBottomSheetDialog.show();
    }

    @Override
    public void onClick(View v) {
        // The close icon and the area above the sheet both just dismiss the dialog; submit first
        // reports the selection, then dismisses.
        switch (v.getId()) {
            case R.id.iv_close:
            case R.id.view_top:
                mBottomSheetDialog.dismiss();
                break;
            case R.id.tv_submit:
                if (callBack != null && mAdapter != null) {
                    callBack.complete(position, mAdapter.getSkuID(), mAdapter.getBuyCount());
                }
                mBottomSheetDialog.dismiss();
                break;
        }
    }


    @Override
    public void dataChange(String price, int first, int second, boolean isLimit, int storeNumber, String img) {
        // Colours ranges of the price string. With first 6 and second 5, characters 5–9 are red
        // and characters 10–13 are grey and struck through. If an index passes the string length,
        // setSpan throws.
        if (isLimit) {  //是否是活动价格
            SpannableString spanText = new SpannableString(price);
            spanText.setSpan(new ForegroundColorSpan(Color.rgb(251, 75, 75)), 5, 4 + first, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new ForegroundColorSpan(Color.rgb(153, 153, 153)), 4 + first, 3 + first + second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new StrikethroughSpan(), 4 + first, 3 + first + second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvShopPrice.setText(spanText);
        } else {
            // Without an activity price the text is parsed as HTML.
            tvShopPrice.setText(Html.fromHtml(price));
        }
        String store;
        // Stock 30 gives "库存30件"; with a limit of 5 it gives "库存30件，限购5件".
        if (limitBuy == 0) {
            store = String.format("库存%s件", storeNumber);
        } else {
            store = String.format("库存%s件，限购%s件", storeNumber, limitBuy);
        }
        StringBuilder StoreNumber = new StringBuilder();
        // Wrapped in a font tag and rendered through Html.fromHtml so the stock line shows in
        // grey.
        StoreNumber.append("<font color='#999999'>").append(store).append("</font>");
        tvShopStore.setText(Html.fromHtml(StoreNumber.toString()));
        ImageLoader.getInstance().displayImage(img, ivShopPhoto, WebApiUtils.getTreasureImg(), null, null);
    }

    @Override
    public void canSubmit(boolean isCan) {
        tvSubmit.setEnabled(isCan);
    }
}
