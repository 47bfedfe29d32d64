/*
 * Runs a full-screen coupon search popup with a query field, a saved search history and a grid of
 * hot search words fetched from the server. initWindow inflates the view, loads the history from
 * shared preferences under "coupon_search" as a "|"-separated string, starts the hot word request
 * and wires every listener. Submitting a query, tapping a history entry or tapping a hot word all
 * follow the same path: setSearchData moves the term to the front of the saved history,
 * onCloseWindow gets the term, and the window is dismissed. The history holds at most seven terms,
 * most recent first, with no duplicates.
 */
package com.valbevan.rebate.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.hhl.library.FlowTagLayout;
import com.hhl.library.OnTagClickListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.RecyclerView.adapter.ShopCouHotBuyAdapter;
import com.pelnelix.TaobaoCoupon.CouponSearchAdapter;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.TaobaoHotWordModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.AppUtils;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.utils.WebNewApi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Popup window for coupon searches that keeps the recent-search history in shared preferences.
 */
public class TaobaoCouPopupWindow extends PopupWindow {

    /**
     * An Activity is required, since it is used as the context for preferences, the keyboard
     * service and the adapters.
     */
    private Activity context;
    private TextView mTvCancel;
    private EditText mEtSearch;
    private ListView lvRight;
    private TextView mTvClear;
    private ImageView ivClear;
    private FlowTagLayout flowTagLayout;

    /**
     * Optional listener; each selection path checks it for null before calling it.
     */
    public onCloseWindow onCloseWindow;

    public TaobaoCouPopupWindow(Activity context) {
        this.context = context;
    }

    /**
     * Builds and wires the whole window; call it once before the window is shown.
     */
    public void initWindow() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.popu_taobao_cou, null);
        View popuOut = view.findViewById(R.id.ll_popu_out);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mEtSearch = (EditText) view.findViewById(R.id.et_search);
        lvRight = (ListView) view.findViewById(R.id.lv_right);
        mTvClear = (TextView) view.findViewById(R.id.tv_clear);
        ivClear = (ImageView) view.findViewById(R.id.iv_clear);
        flowTagLayout = (FlowTagLayout) view.findViewById(R.id.ft_tag);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) popuOut.getLayoutParams();
        // Sizes the top spacer to the status bar height so the search bar sits below it on a
        // window that covers the full screen.
        params.height = AppUtils.getStatusBarHeight(context);
        popuOut.setLayoutParams(params);

        mEtSearch.setFocusable(true);
        mEtSearch.setFocusableInTouchMode(true);
        mEtSearch.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard so it appears with the popup, focused on the search field.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(),0);
                TaobaoCouPopupWindow.this.dismiss();
            }
        });
        // 设置Popupwindow的View
        this.setContentView(view);
        // 设置Popupwindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置Popupwindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置Popupwindow弹出窗体可获得焦点
        this.setFocusable(true);
        // Lets the MATCH_PARENT window extend past the screen bounds, including under the status
        // bar.
        this.setClippingEnabled(false);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        // 设置Popupwindow弹出窗体的背景
        this.setBackgroundDrawable(dw);

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
                    if (onCloseWindow != null) {
                        // The listener gets the trimmed query, or an empty string when the field
                        // holds only spaces.
                        onCloseWindow.onCloseWindow(mEtSearch.getText().toString().trim().length() > 0 ? mEtSearch.getText().toString().trim() : "");
                    }

                    // An empty query is ignored by setSearchData, so blank searches never enter
                    // the history.
                    setSearchData(mEtSearch.getText().toString().trim());

                    TaobaoCouPopupWindow.this.dismiss();
                    return true;
                } else {
                    // Any editor action other than search closes the window without calling the
                    // listener or saving history.
                    TaobaoCouPopupWindow.this.dismiss();
                }
                return false;
            }
        });
        // The history is one string such as "shoes|bag|phone", newest first, as written by
        // setSearchData.
        String search = SharedPreferencesUtil.getData(context, "coupon_search", "");
        final List<String> list = new ArrayList<>();
        // An empty stored value leaves the list empty; splitting it would give one blank entry
        // instead.
        if (!"".equals(search)) {
            String[] aa = search.split("\\|");
            for (int i = 0; i < aa.length; i++) {
                list.add(aa[i]);
            }
        }
        // The list is captured by the click listener below, so the position it gets maps straight
        // to the term shown.
        CouponSearchAdapter rightAdapter = new CouponSearchAdapter(context, list);
        lvRight.setAdapter(rightAdapter);
        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Saving first moves the chosen history term to the front before the listener is
                // told.
                setSearchData(list.get(position));

                if (onCloseWindow != null) {
                    onCloseWindow.onCloseWindow(list.get(position));
                }
                TaobaoCouPopupWindow.this.dismiss();
            }
        });
        // Fetches hot words asynchronously; the tags appear only if the response arrives while the
        // window exists.
        getHotWod();
        mTvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the stored history and hides the list; the list only shows again the next
                // time initWindow runs.
                SharedPreferencesUtil.saveData(context, "coupon_search", "");
                lvRight.setVisibility(View.GONE);
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtSearch.setText("");
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear icon stays INVISIBLE rather than GONE, so it keeps its space and the
                // field's width does not jump while typing.
                ivClear.setVisibility(charSequence.length() > 0 ? View.VISIBLE : View.INVISIBLE);

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Puts s at the front of the stored history, removes any earlier copy of it and keeps at most
     * seven entries. For example, with "a|b|c" and s = "b", the old "b" is dropped to give "a|c",
     * and "b|a|c" is saved. With seven entries "1|…|7" and a new s = "x", the result is "x|1|…|6",
     * so the oldest entry falls off.
     */
    public void setSearchData(String s) {
        if (!"".equals(s)) {
            String search = SharedPreferencesUtil.getData(context, "coupon_search", "");
            if ("".equals(search)) {
                SharedPreferencesUtil.saveData(context, "coupon_search", s);
            } else {

                // Wrapping both sides in "|" matches whole entries only, so "bag" does not match
                // inside "handbag".
                if (("|" + search + "|").contains("|" + s + "|")) {
                    StringBuilder kept = new StringBuilder();
                    for (String entry : search.split("\\|")) {
                        if (!entry.equals(s)) {
                            if (kept.length() > 0) {
                                kept.append("|");
                            }
                            kept.append(entry);
                        }
                    }
                    search = kept.toString();
                }

                // When the only entry was s itself, search is now empty and splits to one blank
                // item; the check below then saves just s.
                String[] aa = search.split("\\|");
                // Fewer than seven existing entries means adding s keeps the total at seven or
                // fewer, so nothing needs trimming.
                if (aa.length < 7) {
                    SharedPreferencesUtil.saveData(context, "coupon_search", "".equals(search) ? s : s + "|" + search);
                    LogUtils.e("aaa:" + s + "|" + search);
                } else {
                    StringBuilder builder = new StringBuilder(s);
                    // Keeps the six newest old entries after s, for seven in total.
                    for (int i = 0; i < 6; i++) {
                        builder.append("|").append(aa[i]);
                    }
                    SharedPreferencesUtil.saveData(context, "coupon_search", builder.toString());
                    LogUtils.e("aaa:" + builder.toString());
                }
            }
            LogUtils.e("aaa:" + SharedPreferencesUtil.getData(context, "coupon_search", ""));
        }

    }

    public void setOnCloseWindow(onCloseWindow onCloseWindow) {
        this.onCloseWindow = onCloseWindow;
    }

    public interface onCloseWindow {
        void onCloseWindow(String name);
    }

    /**
     * 获取淘宝热搜词
     */
    private void getHotWod() {
        // Requests the hot search words with source=2; tagging the request with this window lets
        // it be found by tag later.
        OkGo.get(WebNewApi.TAOBAO_HOT_WORD)
                .tag(this)
                .params("source", 2)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        Type type = new TypeToken<LzyResponse<TaobaoHotWordModel>>() {
                        }.getType();
                        LzyResponse<TaobaoHotWordModel> lzyResponse = WebApiUtils.getGson().fromJson(s, type);
                        // Only code 1 builds the tags; any other code leaves the hot word area
                        // empty without an error shown.
                        if (lzyResponse.code == 1) {
                            ShopCouHotBuyAdapter shopTagAdapter = new ShopCouHotBuyAdapter(context);
                            flowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NONE);
                            flowTagLayout.setAdapter(shopTagAdapter);
                            // attr keeps the same order as the adapter's tags, so the clicked
                            // position indexes the right word.
                            final List<String> attr = new ArrayList<>();
                            for (TaobaoHotWordModel hotWordModel : lzyResponse.result) {
                                attr.add(hotWordModel.getSearchKeyName());
                            }
                            shopTagAdapter.onlyAddAll(attr);
                            flowTagLayout.setOnTagClickListener(new OnTagClickListener() {

                                @Override
                                public void onItemClick(FlowTagLayout parent, View view, int position) {

                                    LogUtils.e("aaaaaaaaa" + position);

                                    // A hot word tap is saved to history and reported the same way
                                    // as a typed search.
                                    setSearchData(attr.get(position));

                                    if (onCloseWindow != null) {
                                        onCloseWindow.onCloseWindow(attr.get(position));
                                    }
                                    TaobaoCouPopupWindow.this.dismiss();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Network or parse failures are only logged; the rest of the popup keeps
                        // working without hot words.
                        LogUtils.e(e.toString());
                    }
                });
    }

}
