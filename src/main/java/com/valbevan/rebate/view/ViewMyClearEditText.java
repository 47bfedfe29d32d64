/*
 * Provides a search text field with a tap-to-clear icon on the right and a dropdown popup that
 * lists matching shop results. Text changes while the field has focus go to the hosting context
 * through IOnTextChangeCallback, which fills resultList; setResultList then refreshes the shared
 * adapter and shows the dropdown under the field. Tapping a result saves its name to a
 * comma-separated shop search history and opens either the login screen or the web view. The
 * hosting context must implement IOnTextChangeCallback and be an Activity; the result click
 * handler also expects a SearchActivity.
 */
package com.valbevan.rebate.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.LoginActivity;
import com.valbevan.rebate.activity.SearchActivity;
import com.valbevan.rebate.activity.WebViewActivity;
import com.valbevan.rebate.adapter.PopAdapter;
import com.valbevan.rebate.model.SearchResultModel;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.PopAdapterCallbackListener;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Edit text that listens to its own focus and text changes to drive both the clear icon and the
 * result popup.
 */
public class ViewMyClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * Clear icon that setClearIconVisible swaps into and out of the right compound drawable slot.
     */
    private Drawable mClearDrawable;
    /**
     * Tracks focus so text set while unfocused neither shows the icon nor triggers a search.
     */
    private boolean hasFoucs;
    private PopupWindow popupwindow;
    PopAdapter adapter;
    ListView listview;
    private Context context;
    /**
     * The adapter is built on this same list instance, so setResultList changes its contents in
     * place rather than replacing it.
     */
    private List<SearchResultModel> resultList = new ArrayList<SearchResultModel>();
    private IOnTextChangeCallback callBack;
    int i = 0;
    public List<SearchResultModel> getResultList() {
        return resultList;
    }

    /**
     * Copies rList into resultList in place, so the adapter can see the change, and shows the
     * dropdown when there are results. An empty list clears the results but does not dismiss a
     * popup that is already showing.
     */
    public void setResultList(List<SearchResultModel> rList) {
        i = 0;

        if (rList.size() == 0) {
            resultList.clear();
            adapter.notifyDataSetChanged();
        } else {
            List<SearchResultModel> infos = new ArrayList<SearchResultModel>();
            for (SearchResultModel userInfo : rList) {
                infos.add(userInfo);
            }
            resultList.clear();
            resultList.addAll(infos);
            adapter.notifyDataSetChanged();
            // Shifts the dropdown 55dp to the left of the field's left edge, with no vertical
            // offset.
            popupwindow.showAsDropDown(this, -Util.dip2px(context, 55), -Util.dip2px(context, 0));
        }
    }

    private PopAdapterCallbackListener popListener = new PopAdapterCallbackListener() {
        @Override
        public void doPopClick(SearchResultModel searchKey) {
            //添加搜索历史
            SearchActivity searchActivity = (SearchActivity) getContext();
            String search_history = "search_history_shops";
            String history_data = SharedPreferencesUtil.getData(searchActivity, search_history, "");
            LogUtils.e(history_data);
            String data = searchKey.getName();
            LogUtils.e(data);
            if (!history_data.equals("")) {
                // The history is comma-separated, for example "Shop A,Shop B"; a new name goes at
                // the end and a name already present is not added again.
                String[] dataArray = history_data.split(",");
                boolean isHave = false;
                for (int i = 0; i < dataArray.length; i++) {
                    if (data.equals(dataArray[i])) {
                        isHave = true;
                        break;
                    }
                }
                if (!isHave) {
                    SharedPreferencesUtil.saveData(searchActivity, search_history, history_data + "," + data);
                }
                // updateHistory is called even for a name already in the history, so the activity
                // can refresh its list either way.
                searchActivity.updateHistory(data);
            } else {
                SharedPreferencesUtil.saveData(searchActivity, "search_history_shops", data);
                searchActivity.updateHistory(data);
            }
            // Without a stored login flag, the shop details go to LoginActivity, with flag 4, so
            // the login screen receives the same shop extras as the web view.
            if (!SharedPreferencesUtil.getData(context, "islogin", false)) {

                Intent login = new Intent();
                login.putExtra("flag", 4);
                login.putExtra("webId", searchKey.getId());
                login.putExtra("url", searchKey.getUrl());
                login.putExtra("name", searchKey.getName());
                login.putExtra("fan", searchKey.getMaxRebate());
                login.putExtra("logo", searchKey.getLogoUrl());
                login.putExtra("notice", searchKey.getNotice());
                login.setClass(context, LoginActivity.class);
                ((FragmentActivity) context).startActivityForResult(login, 0);
            } else {

                Intent webview = new Intent();
                webview.putExtra("webId", searchKey.getId());
                webview.putExtra("url", searchKey.getUrl());
                webview.putExtra("name", searchKey.getName());
                webview.putExtra("fan", searchKey.getMaxRebate());
                webview.putExtra("logo", searchKey.getLogoUrl());
                webview.putExtra("notice", searchKey.getNotice());
                webview.setClass(context, WebViewActivity.class);
                ((FragmentActivity) getContext()).startActivityForResult(webview, 0);
            }

        }
    };

    /**
     * The shorter constructors chain to the three-argument one, which does the popup and icon
     * setup; their extra assignments repeat what it already set.
     */
    public ViewMyClearEditText(Context context) {
        this(context, null);
        this.context = context;
        callBack = (IOnTextChangeCallback) context;
    }

    public ViewMyClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
        this.context = context;
        callBack = (IOnTextChangeCallback) context;
    }

    public ViewMyClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        callBack = (IOnTextChangeCallback) context;
        initmPopupWindowView();
        init();
    }

    private void init() {
        // Uses a right drawable from the XML if one is set, otherwise falls back to the default
        // delete icon.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.mipmap.search_delete);
        }
        // Bounds must be set because setCompoundDrawables does not size drawables itself; both
        // sides use the width_one dimension.
        mClearDrawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.width_one),
                getResources().getDimensionPixelSize(R.dimen.width_one));
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {

                // Counts a tap as hitting the icon when x lies between the start of the right
                // padding area and the inner padding edge. For example, with width 300, total
                // right padding 60 and plain right padding 10, x between 240 and 290 clears the
                // text.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));

                if (touchable) {
                    this.setText("");
                }
            }
        }

        // The event still goes to the default handler, so the cursor and focus behave as normal
        // after clearing.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFoucs = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * Hiding the icon also dismisses the popup, so losing focus or emptying the field closes the
     * result list.
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        // Keeps the left, top and bottom drawables and replaces only the right one.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
        if (!visible) {
            if (popupwindow != null) {
                if (popupwindow.isShowing()) {
                    popupwindow.dismiss();
                }
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        if (hasFoucs) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (hasFoucs) {
            // Only type 0 runs the live search; the host fills resultList through doChange, and
            // the adapter gets the text it needs for its display.
            if (callBack.gettype() == 0) {
                callBack.doChange(adapter, resultList, s.toString().trim());
                adapter.setSearchText(s.toString().trim());
            }
        }
    }

    /**
     * 设置晃动动画
     */
    public void setShakeAnimation() {
        // Sets a shake that uses shakeAnimation with five cycles.
        this.setAnimation(this.shakeAnimation(5));
    }

    /**
     * 晃动动画
     */
    public static Animation shakeAnimation(int counts) {
        // Moves between 0 and 10 pixels on X; CycleInterpolator repeats the motion counts times
        // within the 500 ms.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(500);
        return translateAnimation;
    }

    /**
     * 传入一个回调接口的对象
     */
    public interface IOnTextChangeCallback {
        /**
         * The host receives the adapter and the live result list so it can fill them for
         * searchText.
         */
        void doChange(PopAdapter adapter, List<SearchResultModel> resultList, String searchText);

        /**
         * Search mode of the host; afterTextChanged starts a search only when this returns 0.
         */
        int gettype();
    }

    /**
     * Builds the result popup once, sized to the screen width minus 65dp, with a height that wraps
     * the list.
     */
    public void initmPopupWindowView() {
        // 获取自定义布局文件的视图
        View customView = ((Activity)context).getLayoutInflater().inflate(R.layout.search_popwindow_item, null, false);
        // 创建PopupWindow实例
        int width = Util.getScreenWid(context);
        width = width - Util.dip2px(context, 65);
        // The last argument false leaves the popup unfocusable, so typing keeps going to this
        // field while the list is open.
        popupwindow = new PopupWindow(customView, width, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupwindow.setOutsideTouchable(true);
        // Keeps the soft keyboard usable while the popup is showing.
        popupwindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        customView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupwindow != null) {
                    if (popupwindow.isShowing()) {
                        popupwindow.dismiss();
                    }
                }
                // Returns false so the touch is not consumed after the popup has been dismissed.
                return false;
            }
        });

        listview = (ListView) customView.findViewById(R.id.search_popwindow_hint_content);
        // The adapter wraps resultList itself and popListener, so taps on a result lead into
        // doPopClick.
        adapter = new PopAdapter(context, R.layout.search_popwindow_listview_item, resultList, popListener, this.getText().toString().trim());

        listview.setFocusable(true);
        listview.setFocusableInTouchMode(true);
        listview.setAdapter(adapter);
    }

    /**
     * Swaps in a different list and a new adapter, unlike setResultList, which refills the
     * existing list; after this, setResultList fills the new list.
     */
    public void notifyData(List<SearchResultModel> resultList) {
        this.resultList = resultList;
        adapter = new PopAdapter(context, R.layout.search_popwindow_listview_item, resultList, popListener, this.getText().toString().trim());
        listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Dismisses the popup whenever it exists, even if it is not showing.
     */
    public void popWindowDismiss() {
        if (popupwindow != null) {
            popupwindow.dismiss();
        }
    }
}
