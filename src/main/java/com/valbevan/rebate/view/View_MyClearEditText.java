/*
 * A search box that shows a clear icon while it has focus and text, and drops down a suggestion
 * list in a PopupWindow. Text changes reach the hosting Activity through
 * IOnTextChangeCallback.doChange, which gets the adapter and the shared result list. The Activity
 * feeds results back through setResultList or notifyData, and setResultList opens the popup.
 * Tapping a suggestion starts LoginActivity when no user is stored in the application, or
 * WebViewActivity otherwise. The context must be an Activity implementing IOnTextChangeCallback,
 * since the constructors cast it.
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
import com.valbevan.rebate.RebateApplication;
import com.valbevan.rebate.activity.LoginActivity;
import com.valbevan.rebate.activity.WebViewActivity;
import com.valbevan.rebate.adapter.PopAdapter;
import com.valbevan.rebate.model.SearchResultModel;
import com.valbevan.rebate.utils.PopAdapterCallbackListener;
import com.valbevan.rebate.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class View_MyClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {
	/**
	 * 删除按钮的引用
	 */
	private Drawable mClearDrawable;
	/**
	 * 控件是否有焦点
	 */
	private boolean hasFoucs;
	private Context context;
	private PopupWindow popupwindow;
	/**
	 * The same list object is passed to the adapter, so setResultList changes it in place and only
	 * needs notifyDataSetChanged.
	 */
	private List<SearchResultModel> resultList = new ArrayList<SearchResultModel>();
	int index = 0;
	ListView listview;
	PopAdapter adapter;
	private IOnTextChangeCallback callBack;

	public List<SearchResultModel> getResultList() {
		return resultList;
	}

	/**
	 * Copies the given items into the adapter-backed list, replacing the old contents, and shows
	 * the popup below this view. An empty input only clears the list and leaves the popup as it
	 * is. A null input throws on size().
	 */
	public void setResultList(List<SearchResultModel> rList) {
		index = 0;
		if (rList.size() != 0) {
			List<SearchResultModel> infos = new ArrayList<SearchResultModel>();
			for (SearchResultModel userInfo : rList) {
				infos.add(userInfo);
			}
			resultList.clear();
			resultList.addAll(infos);
			adapter.notifyDataSetChanged();
			popupwindow.showAsDropDown(this, 0 - Util.dip2px(context, 42), 0 - Util.dip2px(context, 2));
		} else {
			resultList.clear();
			adapter.notifyDataSetChanged();

		}
	}

	public View_MyClearEditText(Context context) {
		this(context, null);
		this.context = context;
		callBack = (IOnTextChangeCallback) context;
	}

	public View_MyClearEditText(Context context, AttributeSet attrs) {
		// 这里构造方法也很重要，不加这个很多属性不能再XML里面定义
		this(context, attrs, android.R.attr.editTextStyle);
		this.context = context;
		callBack = (IOnTextChangeCallback) context;
	}

	/**
	 * The popup and adapter are built before init() registers the text watcher, because
	 * afterTextChanged uses the adapter.
	 */
	public View_MyClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		callBack = (IOnTextChangeCallback) context;
		initmPopupWindowView();
		init();
	}

	private void init() {
		// 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(R.drawable.search_delete);
		}
		// Explicit bounds are needed because setCompoundDrawables, unlike the WithIntrinsicBounds
		// variant, draws with the drawable's current bounds.
		mClearDrawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.width_one), getResources().getDimensionPixelSize(R.dimen.width_one));
		// 默认设置隐藏图标
		setClearIconVisible(false);
		// 设置焦点改变的监听
		setOnFocusChangeListener(this);
		// 设置输入框里面内容发生改变的监听
		addTextChangedListener(this);
	}

	/**
	 * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件 当我们按下的位置 在 EditText的宽度 - 图标到控件右边的间距
	 * - 图标的宽度 和 EditText的宽度 -
	 * 图标到控件右边的间距 之间我们就算点击了图标，竖直方向没有考虑
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (getCompoundDrawables()[2] != null) {
				// A touch counts as a clear tap when x lies between the drawable's left edge and
				// the right padding. With a width of 600, total right padding 80 and plain right
				// padding 20, the range is 520 < x < 580.
				boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight())) && (event.getX() < ((getWidth() - getPaddingRight())));
				if (isInnerWidth) {
					// Clearing fires the text watcher: the icon hides, the popup closes, and
					// doChange is called with an empty string while focused.
					setText("");
				}
			}
		}
		// The event still goes to EditText, so cursor placement and the keyboard work on every
		// tap.
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// hasFoucs gates the text watcher, so text set while unfocused neither shows the icon nor
		// triggers a search.
		this.hasFoucs = hasFocus;
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	/**
	 * 设置删除图标的显示与隐藏， 调用setCompoundDrawables为EditText绘制上去
	 */
	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? mClearDrawable : null;
		// Only the right drawable changes; left, top and bottom are passed back unchanged.
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
		// Hiding the icon also closes the popup, so losing focus or emptying the text removes the
		// suggestions.
		if (visible == false) {
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			}
		}
	}

	/**
	 * 当输入框里面内容发生变化的时候回调的方法
	 */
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
			// The host gets the adapter and the live list so it can fill them, and the adapter
			// then gets the trimmed query.
			callBack.doChange(adapter, resultList, s.toString().trim());
			adapter.setSearchText(s.toString().trim());

		}
	}

	/**
	 * 设置晃动动画
	 */
	public void setShakeAnimation() {
		this.setAnimation(shakeAnimation(5));
	}

	/**
	 * 晃动动画
	 * 
	 * @param counts
	 *            晃动次数
	 */
	public static Animation shakeAnimation(int counts) {
		// Moves 10 px right and back; CycleInterpolator(5) repeats the swing five times within 500
		// ms, so each cycle takes 100 ms.
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		translateAnimation.setDuration(500);
		return translateAnimation;
	}

	public void initmPopupWindowView() {
		// 获取自定义布局文件的视图
		View customView = ((Activity) context).getLayoutInflater().inflate(R.layout.search_popwindow_item, null);
		// The popup is 65 dp narrower than the screen.
		int width = Util.getScreenWid(context) - Util.dip2px(context, 65);
		// The popup is not focusable, so the search box keeps focus and the keyboard while the
		// list is open.
		popupwindow = new PopupWindow(customView, width, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popupwindow.setOutsideTouchable(true);
		popupwindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		// A touch on the popup's root view closes it. Returning false leaves the touch unconsumed.
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				}

				return false;
			}
		});

		listview = (ListView) customView.findViewById(R.id.search_popwindow_hint_content);
		adapter = new PopAdapter(context, R.layout.search_popwindow_listview_item, resultList, popListener, this.getText().toString().trim());
		listview.setFocusable(true);
		listview.setFocusableInTouchMode(true);
		listview.setAdapter(adapter);
	}

	/**
	 * Both branches pass the item's url, name, max rebate, logo, notice and id with request code
	 * 0. The login intent adds flag 4.
	 */
	private PopAdapterCallbackListener popListener = new PopAdapterCallbackListener() {

		@Override
		public void doPopClick(SearchResultModel searchKey) {
			if (((RebateApplication) context.getApplicationContext()).getUserModel() == null) {
				Intent login = new Intent();
				login.putExtra("flag", 4);
				login.putExtra("url", searchKey.getUrl());
				login.putExtra("name", searchKey.getName());
				login.putExtra("fan", searchKey.getMaxRebate());
				login.putExtra("logo", searchKey.getLogoUrl());
				login.putExtra("notice", searchKey.getNotice());
				login.putExtra("id", searchKey.getId());
				login.setClass(context, LoginActivity.class);
				((FragmentActivity) context).startActivityForResult(login, 0);
			} else {
				Intent webview = new Intent();
				webview.putExtra("url", searchKey.getUrl());
				webview.putExtra("name", searchKey.getName());
				webview.putExtra("fan", searchKey.getMaxRebate());
				webview.putExtra("logo", searchKey.getLogoUrl());
				webview.putExtra("notice", searchKey.getNotice());
				webview.putExtra("id", searchKey.getId());
				webview.setClass(context, WebViewActivity.class);
				((FragmentActivity) getContext()).startActivityForResult(webview, 0);

			}
		}
	};

	/**
	 * Replaces both the list reference and the adapter, so later setResultList calls and text
	 * changes use the new list and adapter.
	 */
	public void notifyData(List<SearchResultModel> resultList) {
		this.resultList = resultList;
		adapter = new PopAdapter(context, R.layout.search_popwindow_listview_item, resultList, popListener, this.getText().toString().trim());
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	public void popWindowDismiss() {
		if (popupwindow != null) {
			popupwindow.dismiss();
		}
	}

	/**
	 * Implemented by the host Activity and called on every focused text change with the trimmed
	 * text.
	 */
	public interface IOnTextChangeCallback {
		public void doChange(PopAdapter adapter, List<SearchResultModel> resultList, String text);
	}
}
