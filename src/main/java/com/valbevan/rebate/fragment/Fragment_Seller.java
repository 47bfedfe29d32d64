/*
 * Hosts the seller screen: four title tabs swap a child fragment into the seller container, and a
 * search box offers live suggestions in a drop-down popup. A tab click stores its index as
 * MainActivity's seller flag and shows that tab's lazily created fragment through
 * addFragmentToStack. onResume reads the flag back and clicks the matching tab again, so the last
 * chosen tab is restored. Typed text goes to the search service, the reply passes through mHandler
 * to parseJSONWithJSONObject, and that refills resultList, the list PopAdapter reads. Picking a
 * suggestion opens the login screen when no user model is stored, and the web view otherwise.
 */
package com.valbevan.rebate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.valbevan.rebate.R;
import com.valbevan.rebate.RebateApplication;
import com.valbevan.rebate.activity.LoginActivity;
import com.valbevan.rebate.activity.MainActivity;
import com.valbevan.rebate.activity.SearchActivity;
import com.valbevan.rebate.activity.WebViewActivity;
import com.valbevan.rebate.adapter.PopAdapter;
import com.valbevan.rebate.model.SearchResultModel;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.PopAdapterCallbackListener;
import com.valbevan.rebate.utils.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/***
 * 卖家店铺
 * 包括 旅游 商城 淘宝 商家
 * 
 */
public class Fragment_Seller extends Fragment_Base {
	/**
	 * Inflated once and reused, so coming back to this fragment keeps its views and popup instead
	 * of rebuilding them.
	 */
	private View root;
	private View seller_title_famous, seller_title_mall, seller_title_trip,
			seller_title_shop;

	private Fragment_Seller_Famous fragment_famous;
	private Fragment_Seller_Mall fragment_mall;
	private Fragment_Seller_Shop fragment_shop;
	private Fragment_Seller_Trip fragment_trip;

	private ImageButton btnBack;
	private Button btnSearch;
	private EditText etSearch;
	/**
	 * Child fragment now in the seller container. It is null until the first tab is shown, which
	 * makes that first swap use the fade path instead of detach-and-open.
	 */
	private Fragment mCurrentFragment;
	
	private PopupWindow popupwindow;
	private ListView listview;
	private PopAdapter adapter;
	/**
	 * Shared by reference with the PopAdapter, so it must be refilled in place. Assigning a new
	 * list after initPopWindow would leave the adapter showing the old one.
	 */
	private List<SearchResultModel> resultList = new ArrayList<SearchResultModel>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// A cached root skips initView, so listeners and the popup are set up only once per
		// instance.
		if (root != null) {
			return root;
		}
		root = inflater.inflate(R.layout.fragment_seller, null);
		initView();
		return root;
	}

	public void initView() {
		seller_title_famous = root.findViewById(R.id.seller_title_taobao);
		seller_title_mall = root.findViewById(R.id.seller_title_mall);
		seller_title_trip = root.findViewById(R.id.seller_title_trip);
		seller_title_shop = root.findViewById(R.id.seller_title_shop);
		seller_title_famous.setOnClickListener(sellerClickListener);
		seller_title_mall.setOnClickListener(sellerClickListener);
		seller_title_trip.setOnClickListener(sellerClickListener);
		seller_title_shop.setOnClickListener(sellerClickListener);
		btnBack=(ImageButton)root.findViewById(R.id.btn_seller_back);
		btnSearch=(Button)root.findViewById(R.id.btn_seller_search);
		etSearch=(EditText)root.findViewById(R.id.et_search);
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 点击后返回首页
				MainActivity.menu_home.performClick();
			}
		});
		// The button and a tap on the text box both open SearchActivity with the trimmed text
		// under "searchTxt"; an empty box sends an empty string.
		btnSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String searchTxt=etSearch.getText().toString().trim();
				Intent intent = new Intent();
				intent.setClass(getActivity(), SearchActivity.class);
				intent.putExtra("searchTxt", searchTxt);
				getActivity().startActivity(intent);
			}
		});
		// Every text change can start a suggestion request; see mTextWatcher.
		etSearch.addTextChangedListener(mTextWatcher);
		etSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String searchTxt=etSearch.getText().toString().trim();
				Intent intent = new Intent();
				intent.setClass(getActivity(), SearchActivity.class);
				intent.putExtra("searchTxt", searchTxt);
				getActivity().startActivity(intent);
			}
		});
		initPopWindow();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Flag values 0 to 3 map to the trip, mall, famous and shop tabs; any other value leaves
		// the container untouched. The click writes the same flag back, and the visibility check
		// in the listener keeps an already shown tab from being added again.
		int flag = ((MainActivity) getActivity()).getSellerFlag();
		LogUtils.print("======" + flag);
		switch (flag) {
		case 0:
			seller_title_trip.performClick();
			break;
		case 1:
			seller_title_mall.performClick();
			break;
		case 2:
			seller_title_famous.performClick();
			break;
		case 3:
			seller_title_shop.performClick();
			break;
		}
		MobclickAgent.onPageStart(Fragment_Seller.class.getSimpleName());
	}

	private View.OnClickListener sellerClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Each tab case stores its index as the seller flag, creates its fragment on first use
			// and keeps it, then swaps it in only when it is not already visible.
			switch (view.getId()) {
			case R.id.seller_title_trip:
				((MainActivity) getActivity()).setSellerFlag(0);
				if (fragment_trip == null) {
					fragment_trip = new Fragment_Seller_Trip();
				}
				if (!fragment_trip.isVisible()) {
					addFragmentToStack(fragment_trip);
				}
				break;

			case R.id.seller_title_mall:
				((MainActivity) getActivity()).setSellerFlag(1);
				if (fragment_mall == null) {
					fragment_mall = new Fragment_Seller_Mall();
				}
				if (!fragment_mall.isVisible()) {
					addFragmentToStack(fragment_mall);
				}
				break;

			case R.id.seller_title_taobao:

				((MainActivity) getActivity()).setSellerFlag(2);
				if (fragment_famous == null) {
					fragment_famous = new Fragment_Seller_Famous();
				}

				if (!fragment_famous.isVisible()) {
					addFragmentToStack(fragment_famous);
				}
				break;

			case R.id.seller_title_shop:
				((MainActivity) getActivity()).setSellerFlag(3);
				if (fragment_shop == null) {
					fragment_shop = new Fragment_Seller_Shop();
				}

				if (!fragment_shop.isVisible()) {
					addFragmentToStack(fragment_shop);
				}
				break;
			case R.id.home_search_tv:
				Intent intent=new Intent();
				intent.setClass(getActivity(), SearchActivity.class);
				getActivity().startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Swaps the container's content to fragment. When a current fragment exists, it is detached
	 * first and the new one is attached after replace, using the open transition; the first call
	 * only replaces, with a fade.
	 */
	private void addFragmentToStack(Fragment fragment) {
		if (mCurrentFragment != null) {
			getChildFragmentManager().beginTransaction()
					.detach(mCurrentFragment)
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.replace(R.id.seller_contain, fragment).attach(fragment)
					.commit();

		} else {
			getChildFragmentManager().beginTransaction()
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
					.replace(R.id.seller_contain, fragment).commit();
		}
		// Recorded after the commit, so the next call detaches this fragment.
		mCurrentFragment = fragment;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(Fragment_Seller.class.getSimpleName());
	}

	private void initPopWindow() {
		resultList = new ArrayList<SearchResultModel>();
		View customView = getActivity().getLayoutInflater().inflate(
				R.layout.search_popwindow_item, null);
		// The popup is narrower than the screen by Util.dip2px of 101.
		int width = Util.getScreenWid(getActivity())
				- Util.dip2px(getActivity(), 101);
		// 创建一个PopuWidow对象
		popupwindow = new PopupWindow(customView, width,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		// The constructor's false makes the popup unfocusable, so the EditText keeps focus and
		// typing continues while it is open. Outside touches close it, and INPUT_METHOD_NEEDED
		// keeps the keyboard in use.
		popupwindow.setOutsideTouchable(true);
		popupwindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		customView.setOnTouchListener(new View.OnTouchListener() {
			// 触摸弹窗内容时关闭弹窗
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				}
				return false;
			}
		});
		listview = (ListView) customView
				.findViewById(R.id.search_popwindow_hint_content);
		// Built with an empty search text; parseJSONWithJSONObject passes the real text before
		// each refresh.
		adapter = new PopAdapter(getActivity(),
				R.layout.search_popwindow_listview_item, resultList,
				popListener, "");
		listview.setFocusable(true);
		listview.setFocusableInTouchMode(true);
		listview.setAdapter(adapter);
	}

	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			// Only non-blank text is sent, so clearing the box leaves the previous suggestions and
			// popup as they are.
			String s = arg0.toString().trim();
			if (s.length() > 0)
				getPopData(s);

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	public void getPopData(String search) {
		String url = IDatas.WebService.ROOT_SEARCH;
		String strUTF8;
		try {
			// Encoding as UTF-8 before appending to ROOT_SEARCH keeps spaces and non-ASCII
			// characters intact in the query.
			strUTF8 = URLEncoder.encode(search, "UTF-8");
			if (!search.equals("") && !search.trim().equals("")) {
				HttpUtil.sendHttpRequest(url + strUTF8,
						new HttpCallbackListener() {

							@Override
							public void onFinish(String response) {
								// Replies of two characters or fewer, such as an empty JSON array
								// "[]", are dropped and the popup stays as it was.
								if (response.length() > 2) {
									// Passed to mHandler with code 600, so parsing and popup
									// changes run on the handler's thread instead of in the
									// callback.
									mHandler.sendMessage(mHandler
											.obtainMessage(
													600,
													response));
								}
							}

							// A failed request is ignored and the popup keeps its last content.
							@Override
							public void onError(Exception e) {

							}
						});
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// A reply that arrives after the fragment has left its activity is dropped, because
			// parsing needs getActivity() for the popup offsets.
			if (getActivity() == null) {
				return false;
			}
			switch (msg.what) {
			case 600:
				String result = (String) msg.obj;
				parseJSONWithJSONObject(result);
				break;
			default:
				break;
			}
			return false;
		}
	});

	private void parseJSONWithJSONObject(String jsonData) {
		// The popup opens on the first reply, anchored under etSearch and shifted 23 dp left and 2
		// dp up.
		if (!popupwindow.isShowing()) {
			popupwindow
					.showAsDropDown(etSearch,
							0 - Util.dip2px(getActivity(), 23), 0 - Util.dip2px(getActivity(), 2));
		}
		resultList.clear();
		Gson gson = new Gson();
		// An error page or a "null" body leaves the list empty.
		List<SearchResultModel> temp = null;
		try {
			temp = gson.fromJson(jsonData,
					new TypeToken<List<SearchResultModel>>() {
					}.getType());
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
		if (temp != null) {
			resultList.addAll(temp);
		}
		// The adapter gets the box's current text, which may already be newer than the text this
		// reply answered.
		adapter.setSearchText(etSearch.getText().toString().trim());
		adapter.notifyDataSetChanged();
	}

	private PopAdapterCallbackListener popListener = new PopAdapterCallbackListener() {
		@Override
		public void doPopClick(SearchResultModel searchKey) {
			// With no user model, the chosen shop's fields go to LoginActivity together with flag
			// 4; otherwise the same keys go straight to WebViewActivity.
			if (((RebateApplication) getActivity().getApplicationContext()).getUserModel() == null) {
				Intent login = new Intent();
				login.putExtra("flag", 4);
				login.putExtra("url", searchKey.getUrl());
				login.putExtra("name", searchKey.getName());
				login.putExtra("fan", searchKey.getMaxRebate());
				login.putExtra("logo", searchKey.getLogoUrl());
				login.putExtra("notice", searchKey.getNotice());
				login.putExtra("id", searchKey.getId());
				login.setClass(getActivity(), LoginActivity.class);
				// Started from the activity, not the fragment, so the result comes back to the
				// activity's onActivityResult.
				getActivity().startActivityForResult(login, 0);
			} else {
				Intent webview = new Intent();
				webview.putExtra("url", searchKey.getUrl());
				webview.putExtra("name", searchKey.getName());
				webview.putExtra("fan", searchKey.getMaxRebate());
				webview.putExtra("logo", searchKey.getLogoUrl());
				webview.putExtra("notice", searchKey.getNotice());
				webview.putExtra("id", searchKey.getId());
				webview.setClass(getActivity(), WebViewActivity.class);
				getActivity().startActivityForResult(webview, 0);
			}
		}
	};

}
