/*
 * Shows the websites of one category in a letter-indexed list. changeData requests the list over
 * HTTP for a category id, and the callback hands the response to mHandler. The handler dismisses
 * the progress dialog and calls parseJSONWithJSONObject, which parses with Gson, gives each entry
 * a first letter from its pinyin, sorts with PinyinComparator and attaches the adapter and
 * listeners. initViews must run before initData and changeData, because both use the views it
 * looks up.
 */
package com.valbevan.rebate.pager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.valbevan.rebate.R;
import com.valbevan.rebate.RebateApplication;
import com.valbevan.rebate.activity.LoginActivity;
import com.valbevan.rebate.activity.SearchActivity;
import com.valbevan.rebate.activity.WebViewActivity;
import com.valbevan.rebate.adapter.CategotyDetailAdapter;
import com.valbevan.rebate.fragment.BaseFragment;
import com.valbevan.rebate.fragment.CategoryFragment;
import com.valbevan.rebate.model.CategoryDetailModel;
import com.valbevan.rebate.utils.CharacterParser;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.JsonNullString.NullStringToEmptyAdapterFactory;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.ToastUtils;
import com.valbevan.rebate.view.IndexableListView;
import com.valbevan.rebate.view.ViewProgressDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CategoryDetailPager extends BasePager {
	private IndexableListView lv;
	private CategotyDetailAdapter adapter;
	/**
	 * Replaced wholesale on each parse; the item-click listener indexes it by position, so it must
	 * stay the list the current adapter shows.
	 */
	private List<CategoryDetailModel> resultList = new ArrayList<CategoryDetailModel>();
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private ViewProgressDialog pd;
	private BaseFragment mBaseFragment;

	private ImageView mIvBack;
	private EditText mEtSearch;
	private TextView mTvSearch;
	
	public CategoryDetailPager(Activity activity, BaseFragment baseFragment) {
		super(activity);
		this.mBaseFragment = baseFragment;
	}

	@Override
	public View initViews() {
		View view = View.inflate(mActivity, R.layout.pager_category_detail,
				null);
		mIvBack = (ImageView) view.findViewById(R.id.set_back_btn);
		mEtSearch = (EditText) view.findViewById(R.id.home_search);
		mTvSearch = (TextView) view.findViewById(R.id.tv_search);
		
		lv = (IndexableListView) view.findViewById(R.id.indexableListView1);
		lv.setFastScrollEnabled(true);
		lv.setEnabled(true);
		return view;
	}

	/**
	 * Hides the list and shows a loading dialog; the list becomes visible again only if parsing
	 * yields at least one entry.
	 */
	public void changeData(int webId) {
		 lv.setVisibility(View.INVISIBLE);
		showProgress(R.string.progressdialog_loading);
		LogUtils.e("address"
				+ IDatas.WebService.WEB_GET_WEBSITE_BY_CATEGORYID
				+ "?ID="
				+ webId);
		// The request URL is the category endpoint with the id as a query parameter, e.g.
		// ...?ID=12 for webId 12.
		HttpUtil.sendHttpRequest(
				IDatas.WebService.WEB_GET_WEBSITE_BY_CATEGORYID
						+ "?ID="
						+ webId,
				new HttpCallbackListener() {

					@Override
					public void onFinish(String response) {
						LogUtils.e("response: " + response);
						// Views are not touched here; the response is posted to mHandler with
						// what=1 so the parsing and UI work run on the handler's thread.
						Message message = new Message();
						message.what = 1;
						message.obj = response;
						mHandler.sendMessage(message);
					}

					@Override
					public void onError(Exception e) {
						// An obtained message has what=0, so the handler's default branch runs and
						// only dismisses the dialog.
						mHandler.sendMessage(mHandler.obtainMessage());
					}
				});
	}

	@Override
	public void initData() {
		// The comparator and the pinyin parser are created here, so initData must run before any
		// response is parsed.
		pinyinComparator = new PinyinComparator();
		characterParser = new CharacterParser();
		// The back button returns the parent fragment to page 0; the cast requires the fragment
		// passed to the constructor to be a CategoryFragment.
		mIvBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((CategoryFragment)mBaseFragment).setCurrentPage(0,-1);
			}
		});
		
		mTvSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		         String content = mEtSearch.getText().toString();
		         // Empty input shows a short toast and stops; otherwise the typed text goes to
		         // SearchActivity with type 0.
		         if(content.length()<1){
		        	 ToastUtils.showShort(mActivity, "请输入您想搜索的返利商家");
		        	 return;
		         }
		         Intent intent = new Intent(mActivity, SearchActivity.class);
		         intent.putExtra("searchContent", content);
		         intent.putExtra("type", 0);
		         mActivity.startActivity(intent);
			}
		});
		
	}

	/**
	 * Created during field initialisation, so it binds to the looper of the thread that constructs
	 * the pager.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (pd != null) pd.dismiss();
				String response = (String) msg.obj;
				parseJSONWithJSONObject(response);
				break;
			default:
				if (pd != null) pd.dismiss();
				break;
			}

			// Returning false lets Handler.handleMessage run as well, which does nothing here.
			return false;
		}
	});

	/**
	 * Cancels any dialog still showing before creating a new one, so repeated changeData calls
	 * leave a single dialog on screen.
	 */
	public void showProgress(int resID) {
		if (pd != null)
			pd.cancel();
		pd = new ViewProgressDialog(mActivity, mActivity.getResources()
				.getString(resID));
		pd.show();
	}

	private void parseJSONWithJSONObject(String jsonData) {
		// If the JSON is malformed, the result becomes null and is then replaced by an empty list,
		// so the code below can rely on a non-null list.
		resultList.clear();
		Gson gson = new GsonBuilder()
				.registerTypeAdapterFactory(
						new NullStringToEmptyAdapterFactory()).create();
		try {
			resultList = gson.fromJson(jsonData,
					new TypeToken<List<CategoryDetailModel>>() {
					}.getType());
		} catch (JsonParseException e) {
			resultList = null;
		}
		if (resultList == null)
			resultList = new ArrayList<CategoryDetailModel>();
		LogUtils.e("resultList" + resultList.toString());
		// An empty result does nothing further, so the list hidden by changeData stays hidden.
		if (resultList.size() > 0) {
			filledSortData(resultList);
			Collections.sort(resultList, pinyinComparator);
			LogUtils.e("resultList" + resultList.toString());
			// The index string passed to the adapter is '#' followed by A to Z, matching the
			// buckets set by filledSortData.
			adapter = new CategotyDetailAdapter(mActivity, resultList, "#ABCDEFGHIJKLMNOPQRSTUVWXYZ");
			// Starts the index at the first sorted entry's letter, which is '#' whenever any entry
			// lacks an A–Z initial, since the comparator puts '#' first.
			lv.setLetterPos(resultList.get(0).getFirstWord());
			lv.setOnRefreshListener(new IndexableListView.OnRefreshListener() {

				@Override
				public void onPullRefresh() {
					// Ends the refresh animation at once and sends the parent fragment back to
					// page 0 instead of reloading.
					lv.completeRefresh();
					((CategoryFragment)mBaseFragment).setCurrentPage(0,-1);
				}
			});
			lv.setOnCurrentLetter(new IndexableListView.OnCurrentLetter() {

				@Override
				public int setCurrentLetter() {
					// The index bar asks the adapter for the letter position of the first visible
					// row.
					return adapter.getCurrentLetter(lv
							.getFirstVisiblePosition());
				}
			});
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Position is shifted down by one before indexing resultList, so list position
					// 1 maps to the first entry.
					CategoryDetailModel srm = resultList.get(arg2-1);
					// A user counts as logged in when the application holds a user model with a
					// non-empty name; only then does the site open in WebViewActivity with its
					// url, name, rebate, logo and id.
					if (((RebateApplication) mActivity.getApplicationContext())
							.getUserModel() != null
							&& ((RebateApplication) mActivity
									.getApplicationContext()).getUserModel()
									.getUserName().equals("") == false) {
						Intent webview = new Intent();
						webview.putExtra("url", srm.getUrl());
						webview.putExtra("name", srm.getName());
						webview.putExtra("fan", srm.getMaxRebate());
						webview.putExtra("logo", srm.getLogo());
						webview.putExtra("notice", "");
						// Here webId is passed as a string, but the login branch passes the raw
						// id.
						webview.putExtra("webId",srm.getId()+"");
						webview.setClass(mActivity, WebViewActivity.class);
						mActivity.startActivity(webview);
					} else {
						Intent login = new Intent();
						// A user who is not logged in goes to LoginActivity with flag 4 and the
						// site id instead.
						login.putExtra("flag", 4);
						login.putExtra("webId", srm.getId());
						login.setClass(mActivity, LoginActivity.class);
						mActivity.startActivity(login);
					}
				}
			});
			// The adapter is set only after all listeners are attached, and the list is shown
			// last.
			lv.setAdapter(adapter);
			lv.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Sets each item's first word to the uppercased first letter of its name's pinyin, or to '#'
	 * when the pinyin is empty or starts outside A–Z. For example, pinyin "beijing" gives 'B' and
	 * a name whose pinyin starts with a digit gives '#'.
	 */
	private void filledSortData(List<CategoryDetailModel> dataList) {
		for (CategoryDetailModel item : dataList) {
			String pinyin = characterParser.getSelling(item.getName());
			// The default keeps names with no pinyin in the '#' bucket.
			String sortString = "#";
			if (pinyin != null && pinyin.length() > 0)
				sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]"))
				item.setFirstWord(sortString.toUpperCase());
			else
				item.setFirstWord("#");
		}
	}

	/**
	 * Orders entries by first word: '#' sorts before every letter and letters sort alphabetically,
	 * so first words C, #, A become #, A, C.
	 */
	public class PinyinComparator implements Comparator<CategoryDetailModel> {

		public int compare(CategoryDetailModel o1, CategoryDetailModel o2) {
			// Equal first words compare as 0, and because Collections.sort is stable, entries
			// sharing a letter keep their server order.
			if (o1.getFirstWord().equals(o2.getFirstWord())) {
				return 0;
			} else if (o1.getFirstWord().equals("@") || o2.getFirstWord().equals("#")) {
				return 1;
			} else if (o1.getFirstWord().equals("#")
					|| o2.getFirstWord().equals("@")) {
				return -1;
			} else {
				return o1.getFirstWord().compareTo(o2.getFirstWord());
			}
		}

	}
}
