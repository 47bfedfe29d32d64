/*
 * Loads the FAQ categories from WEB_FAQBIG and lists them, and forwards an item action to the host
 * activity. onAttach requires the host to implement IOnFAQCallback and keeps it until onDetach.
 * initData shows a progress dialog and fills one Message: code 0 with the response text on
 * success, or code 3 with the loaddata_error string on failure. FAQHandler then parses the list
 * and sets a FAQBigAdapter, or shows the text as a toast. The adapter's listener turns the item's
 * flag into an int and passes it with the title to the host.
 */
package com.valbevan.rebate.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.valbevan.rebate.R;
import com.valbevan.rebate.adapter.FAQBigAdapter;
import com.valbevan.rebate.model.FAQBigModel;
import com.valbevan.rebate.utils.FAQBigAdapterCallbackListener;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.view.ViewProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Fragment_Setting_FAQ extends Fragment_Base {
	public static final int SHOW_RESPONSE = 0;
	private FAQHandler handler;
	private View root;
	private static String response;
	private ListView faqbig_list;
	private ViewProgressDialog pd;
	/**
	 * Replaced, not appended to, on each parse, and never null after parsing.
	 */
	private List<FAQBigModel> faqbigModel = new ArrayList<FAQBigModel>();
	/**
	 * A new Message is made on each initData call, and whichever callback runs fills it.
	 */
	private Message message;
	/**
	 * Set in onAttach and set to null in onDetach.
	 */
	IOnFAQCallback callBack;

	public interface IOnFAQCallback {
		public void doFAQFragment(int position, String itemTitle);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The kept view is returned, so the list lookup and the request run once per instance.
		if (root != null) {
			return root;
		}
		root = inflater.inflate(R.layout.fragment_setting_faqbig, null);
		handler = new FAQHandler(this);
		root.setBackgroundResource(R.color.myrebate_bg);
		initView();
		initData();
		return root;
	}

	private void initView() {
		faqbig_list = (ListView) root.findViewById(R.id.faqbig_list);
	}

	public void initData() {
		message = new Message();
		showProgress(R.string.progressdialog_loading, true);
		HttpUtil.sendHttpRequest(IDatas.WebService.WEB_FAQBIG,
				new HttpCallbackListener() {
					@Override
					public void onFinish(String response) {
						LogUtils.print("=========onFinish");
						pd.dismiss();
						message.what = SHOW_RESPONSE;
						// 将服务器返回的结果存放到Message中
						message.obj = response.toString();
						handler.sendMessage(message);
					}

					@Override
					public void onError(Exception e) {
						pd.dismiss();
						// Code 3 makes the handler show the error text as a toast.
						message.what = 3;
						message.obj = root.getContext().getResources().getString(
								R.string.loaddata_error);
						handler.sendMessage(message);
					}
				});
	}

	static class FAQHandler extends Handler {

		private WeakReference<Fragment_Setting_FAQ> reference;

		public FAQHandler(Fragment_Setting_FAQ fragment) {
			reference = new WeakReference<Fragment_Setting_FAQ>(fragment);
		}

		public void handleMessage(Message msg) {
			// Final so the anonymous listener below can reach the fragment.
			final Fragment_Setting_FAQ fragment = reference.get();
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOW_RESPONSE:
				response = HttpUtil.getResult((String) msg.obj);
				fragment.parseJSONWithJSONObject(response);
				fragment.faqbig_list.setAdapter(new FAQBigAdapter(fragment
						.getActivity(), R.layout.faqbig_list_item,
						fragment.faqbigModel,
						new FAQBigAdapterCallbackListener() {

							@Override
							public void doFragment(String flag, String itemTitle) {
								// The flag is read with Integer.parseInt, so it must be decimal
								// integer text, or a NumberFormatException is thrown.
								fragment.callBack.doFAQFragment(
										Integer.parseInt(flag), itemTitle);
							}
						}));
				break;
			case 3:
				// A toast needs a context, so it is skipped once the fragment is detached.
				if (fragment.getActivity() != null) {
					Toast.makeText(fragment.getActivity(), (String) msg.obj,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 33:
			case 47:
			case 75:
			case 76:
			case 77:
				Toast.makeText(fragment.getActivity(), (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	private void parseJSONWithJSONObject(String jsonData) {
		Gson gson = new Gson();
		faqbigModel = gson.fromJson(jsonData,
				new TypeToken<List<FAQBigModel>>() {
				}.getType());
		// Gson returns null for empty input, so an empty list is used and the adapter gets a
		// non-null list.
		if (faqbigModel == null) {
			faqbigModel = new ArrayList<FAQBigModel>();
		}

	}

	public void showProgress(int resID, boolean canBack) {
		// Any open dialog is cancelled before a new one is shown.
		if (pd != null) {
			pd.cancel();
		}
		pd = new ViewProgressDialog(getActivity(), getResources().getString(
				resID));
		pd.show();// 显示进度框
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement the interface fails at attach with an
		// IllegalStateException, not later on the first tap.
		if (activity instanceof IOnFAQCallback) {
			callBack = (IOnFAQCallback) activity;
		} else {
			throw new IllegalStateException("必须实现IOnFAQCallback接口");
		}
	}

	public void onDetach() {
		super.onDetach();
		callBack = null;
	}

	public void onDestroyView() {
		try {
			if (root != null) {
				((ViewGroup) root.getParent()).removeView(root);
			}
		} catch (Exception e) {
		}
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(Fragment_Setting_FAQ.class.getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(Fragment_Setting_FAQ.class.getSimpleName());
	}
}
