/*
 * Shows a list of FAQ entries fetched from a web service for the class id supplied by the hosting
 * CourseActivity. initData shows a progress dialog and sends the request; the HTTP callback
 * dismisses the dialog and posts the raw response or an error text to FAQListHandler. The handler
 * extracts the payload, parses it with Gson into faqModel and installs a new FAQAdapter. The root
 * view is built once and reused across view recreations, which is why onDestroyView detaches it
 * from its old parent. Tapping a row toggles the visibility of that row's content section.
 */
package com.valbevan.rebate.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.CourseActivity;
import com.valbevan.rebate.adapter.FAQAdapter;
import com.valbevan.rebate.model.FAQModel;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.JsonNullString.NullStringToEmptyAdapterFactory;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.view.ViewProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置--FAQ列表
 */
public class SettingFAQListFragment extends BaseFragment {
	public static final int SHOW_RESPONSE = 0;
	private ViewProgressDialog pd;
	private List<FAQModel> faqModel = new ArrayList<FAQModel>();
	private FAQListHandler handler;
	private Message message;
	private ListView faq_list;
	/**
	 * Static, so it is shared by every instance; it only holds the extracted payload between
	 * getResult and parsing.
	 */
	private static String response;
	private View root;
	private int faqFlag;

	@Override
	public void onResume() {
		super.onResume();
		// The class id is read again on every resume, but initData also reads it for itself before
		// building the URL.
		faqFlag = ((CourseActivity)getActivity()).getFaqFlag();
		//页面统计
		MobclickAgent.onPageStart(SettingFAQListFragment.class.getSimpleName());
	}
	
	@Override
	protected View initView() {
		// A cached root returns early, so the handler, list lookup and click listener are set up
		// only once per fragment instance.
		if (root != null) {
			return root;
		} else {
			root = View.inflate(mActivity, R.layout.fragment_setting_faq, null);
			handler = new FAQListHandler(this);
			// 页面背景
			root.setBackgroundResource(R.color.myrebate_bg);
			faq_list = (ListView) root.findViewById(R.id.faq_list);
			faq_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					View content_layout = arg1.findViewById(R.id.faqbig_content_layout);
					content_layout.setVisibility(content_layout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
				}
			});
			return root;
		}
	}

	@Override
	public void initData() {
		faqFlag = ((CourseActivity)getActivity()).getFaqFlag();
		// A fresh Message per request; exactly one of the two callbacks fills and sends it.
		message = new Message();
		showProgress(R.string.progressdialog_loading, true);
		LogUtils.print("====================" + "web_faq"+IDatas.WebService.WEB_FAQ+"?_ClassId="+ faqFlag);
		// The id is appended as a query parameter, e.g. faqFlag 3 gives WEB_FAQ + "?_ClassId=3".
		HttpUtil.sendHttpRequest(IDatas.WebService.WEB_FAQ+"?_ClassId="+ faqFlag, new HttpCallbackListener() {
			@Override
			public void onFinish(String response) {
				// Relies on pd from showProgress, and on handler and root from initView; the
				// handler delivers the message on the thread that created it.
				pd.dismiss();
				message.what = SHOW_RESPONSE;
				message.obj = response.toString();
				handler.sendMessage(message);
			}
			@Override
			public void onError(Exception e) {
				pd.dismiss();
				// Code 3 is handled by the Toast branch in FAQListHandler, which shows the
				// load-error text.
				message.what = 3;
				message.obj = root.getContext().getResources().getString(
						R.string.loaddata_error);
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * 页面handler
	 * 
	 */
	private static class FAQListHandler extends Handler {
		/**
		 * A weak reference, so a pending message does not keep the fragment alive.
		 */
		private WeakReference<SettingFAQListFragment> reference;
		public FAQListHandler(SettingFAQListFragment fragment) {
			reference = new WeakReference<SettingFAQListFragment>(fragment);
		}
		@Override
		public void handleMessage(Message msg) {
			SettingFAQListFragment fragment = reference.get();
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOW_RESPONSE:
				response = HttpUtil.getResult((String) msg.obj);
				fragment.parseJSONWithJSONObject(response);
				// A new adapter is built each time, because parsing replaces the faqModel list
				// rather than filling the old one.
				fragment.faq_list.setAdapter(new FAQAdapter(fragment.getActivity(), R.layout.faq_list_item,fragment.faqModel));

				break;
			case 3:
				Toast.makeText(fragment.root.getContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case 33:
			case 47:
			case 75:
			case 76:
			case 77:
				Toast.makeText(fragment.getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	/**
	 * json解析
	 * 
	 * @param jsondata
	 */
	private void parseJSONWithJSONObject(String jsondata) {
		// The project's NullStringToEmptyAdapterFactory is registered, and the anonymous TypeToken
		// keeps the generic List<FAQModel> type for Gson.
		Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
		faqModel = gson.fromJson(jsondata,new TypeToken<List<FAQModel>>() {}.getType());
	}

	/**
	 * Any earlier dialog is cancelled first, so only one progress dialog is ever shown.
	 */
	public void showProgress(int resID, boolean canBack) {
		if (pd != null) {
			pd.cancel();
		}
		pd = new ViewProgressDialog(getActivity(), getResources().getString(
				resID));
		pd.show();
	}

	/**
	 * 将缓存的根视图从父布局中移除
	 */
	@Override
	public void onDestroyView() {
		// If the root has no parent, getParent returns null and the cast call throws; the catch
		// swallows that, so detaching is best effort.
		try {
			if (root != null) {
				((ViewGroup) root.getParent()).removeView(root);
			}
		} catch (Exception e) {
		}
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(SettingFAQListFragment.class.getSimpleName());
	}
}
