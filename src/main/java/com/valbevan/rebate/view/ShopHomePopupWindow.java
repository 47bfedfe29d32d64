/*
 * Shows a full-screen search popup whose field is prefilled with a given name and opens the
 * keyboard, then reports the trimmed query to a listener when the keyboard's search action fires.
 * The constructor only stores the context and name, so initWindow must be called before the window
 * is shown, because it builds the content view and wires the listeners. Cancel, the search action
 * and any other editor action all hide or dismiss the window, but only the search action calls
 * onCloseWindow.
 */
package com.valbevan.rebate.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.utils.AppUtils;

/**
 * Popup window that edits a search term; callers set an onCloseWindow listener to receive the
 * submitted text.
 */
public class ShopHomePopupWindow extends PopupWindow {

    private Context context;
    private TextView mTvCancel;
    private EditText mEtSearch;
    /**
     * Optional listener; when null, a search action still dismisses the window but the text goes
     * nowhere.
     */
    public onCloseWindow onCloseWindow;
    private String name;
    public ShopHomePopupWindow(Context context,String name) {
        this.context = context;
        // Must be non-null, since initWindow calls name.length() to place the cursor.
        this.name = name;
    }

    public void initWindow() {

        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.popu_shop_home, null);
        View popuOut = view.findViewById(R.id.ll_popu_out);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mEtSearch = (EditText) view.findViewById(R.id.et_search);
        mEtSearch.setText(name);
        mEtSearch.setFocusable(true);
        mEtSearch.setFocusableInTouchMode(true);
        mEtSearch.requestFocus();
        // Puts the cursor after the prefilled text, for example at index 4 for "shoe", so typing
        // appends to it.
        mEtSearch.setSelection(name.length());
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard so it appears together with the popup without the user tapping
        // the field.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) popuOut.getLayoutParams();
        // Sizes the top spacer to the status bar height so the search bar sits below it while the
        // window itself covers the whole screen.
        params.height = AppUtils.getStatusBarHeight(context);
        popuOut.setLayoutParams(params);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
                // Hides the keyboard before dismissing so it does not stay open over the screen
                // underneath.
                imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(),0);
                ShopHomePopupWindow.this.dismiss();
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
        // Lets the popup extend past the screen bounds, so a MATCH_PARENT window can also reach
        // under the status bar.
        this.setClippingEnabled(false);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        // 设置Popupwindow弹出窗体的背景
        this.setBackgroundDrawable(dw);

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search key submits; any other editor action closes the window without
                // calling the listener and returns false.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(),0);
                    if (onCloseWindow !=null){
                        // Sends the trimmed text; a blank entry such as "   " arrives as an empty
                        // string.
                        onCloseWindow.onCloseWindow(mEtSearch.getText().toString().trim().length()>0?mEtSearch.getText().toString().trim():"");
                    }
                    ShopHomePopupWindow.this.dismiss();
                    // Returning true consumes the search action so the field does nothing further
                    // with it.
                    return true;
                }else {
                    ShopHomePopupWindow.this.dismiss();
                }

                return false;
            }
        });
    }

    public void setOnCloseWindow(onCloseWindow onCloseWindow) {
        this.onCloseWindow = onCloseWindow;
    }
    public interface onCloseWindow {
        void onCloseWindow(String name);
    }
}
