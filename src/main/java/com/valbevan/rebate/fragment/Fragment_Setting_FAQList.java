/*
 * Shows a list of FAQ entries fetched from a web service for the class id supplied by the hosting
 * CourseActivity. onCreateView inflates the layout once and caches it in root, then initView sets
 * up tap-to-expand rows and initData starts the request behind a progress dialog. The HTTP
 * callback sends the raw body in a Message to FAQListHandler. The handler extracts the result,
 * parses it with Gson into faqModel and binds a new FAQAdapter, or shows a toast on error.
 * onResume and onPause bracket analytics page timing.
 */
package com.valbevan.rebate.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.CourseActivity;
import com.valbevan.rebate.adapter.FAQAdapter;
import com.valbevan.rebate.model.FAQModel;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.view.ViewProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Fragment_Setting_FAQList extends Fragment_Base {

	/**
	 * The handler treats this value as a successful response; the error path uses 3 instead.
	 */
	public static final int SHOW_RESPONSE = 0;
	
	private View root;
	
	private ViewProgressDialog pd;
	
	private int faqFlag;
	
	/**
	 * Static, so the last extracted result is shared by every instance of this fragment.
	 */
	private static String response;

	private List<FAQModel> faqModel = new ArrayList<FAQModel>();
	
	private FAQListHandler handler;
	
	private ListView faq_list;
	
	/**
	 * A new Message is created on each initData call, and whichever HTTP callback runs fills it
	 * in.
	 */
	private Message message;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returning the cached root keeps the loaded list, so initView and initData run only on
		// first inflation; onDestroyView detaches root so it can be attached again.
		if (root != null) {
			return root;
		} else {
			root = inflater.inflate(R.layout.fragment_setting_faq, null);
			// The Handler is built here, on the UI thread, so messages posted from the HTTP
			// callback are handled on that thread.
			handler = new FAQListHandler(this);
			root.setBackgroundResource(R.color.myrebate_bg);
			initView();
			initData();
		}
		return root;
	}

	
	private void initView() {
		faq_list = (ListView) root.findViewById(R.id.faq_list);
		faq_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			        long arg3) {
				// Visibility is read from and written to the tapped row's own view, so each tap
				// flips only that row between GONE and VISIBLE.
				View faqbig_content_layout = arg1.findViewById(R.id.faqbig_content_layout);
				if(faqbig_content_layout.getVisibility() == View.GONE){
					faqbig_content_layout.setVisibility(View.VISIBLE);
				}else{
					faqbig_content_layout.setVisibility(View.GONE);
				}
			}
		});
	}

	public void initData() {
		
		// The host must be a CourseActivity, otherwise this cast throws; a flag of 5 gives the
		// request WEB_FAQ + "?_ClassId=5".
		faqFlag = ((CourseActivity)getActivity()).getFaqFlag();
		message = new Message();
		// This must run before the request is sent, because both callbacks dismiss pd.
		showProgress(R.string.progressdialog_loading, true);
		LogUtils.print("====================web_faq"
				+ IDatas.WebService.WEB_FAQ + "?_ClassId=" + faqFlag);
		HttpUtil.sendHttpRequest(IDatas.WebService.WEB_FAQ + "?_ClassId="
				+ faqFlag, new HttpCallbackListener() {

			@Override
			public void onFinish(String response) {
				LogUtils.print("=========onFinish");
				pd.dismiss();
				message.what = SHOW_RESPONSE;
				message.obj = response.toString();
				handler.sendMessage(message);
			}

			@Override
			public void onError(Exception e) {
				pd.dismiss();
				// what = 3 selects the handler's toast branch, which shows the load-error string.
				message.what = 3;
				message.obj = root.getContext().getResources().getString(
						R.string.loaddata_error);
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * The anonymous TypeToken keeps the generic List<FAQModel> type, so Gson can deserialize a
	 * JSON array; the result replaces faqModel outright.
	 */
	private void parseJSONWithJSONObject(String response) {
		Gson gson = new Gson();
		faqModel = gson.fromJson(response,
				new TypeToken<List<FAQModel>>() {
				}.getType());
	}
	
	/**
	 * Static, with a WeakReference, so a queued message does not keep the fragment reachable.
	 */
	private static class FAQListHandler extends Handler {
		private WeakReference<Fragment_Setting_FAQList> reference;

		public FAQListHandler(Fragment_Setting_FAQList fAQFragment) {
			reference = new WeakReference<Fragment_Setting_FAQList>(
					fAQFragment);
		}

		@Override
		public void handleMessage(Message msg) {
			Fragment_Setting_FAQList fragment = reference.get();
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOW_RESPONSE:
				// The raw body first goes through HttpUtil.getResult, and the parsed list then
				// backs a freshly built adapter.
				response = HttpUtil.getResult((String) msg.obj);
				fragment.parseJSONWithJSONObject(response);
				fragment.faq_list.setAdapter(new FAQAdapter(fragment.getActivity(),
				        R.layout.faq_list_item, fragment.faqModel));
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
	 * Any previous dialog is cancelled before a new one is shown, so only one is ever open.
	 */
	public void showProgress(int resID, boolean canBack) {
		if (pd != null) {
			pd.cancel();
		}
		pd = new ViewProgressDialog(getActivity(),
				getResources().getString(resID));
		pd.show();
	}
	
	@Override
	public void onDestroyView() {
		// getParent returns null when root is not attached, and the NullPointerException that
		// removeView would throw is swallowed here.
		try {
			if (root != null) {
				ViewGroup parent = (ViewGroup) root.getParent();
				parent.removeView(root);
			}
		} catch (Exception e) {

		}
		super.onDestroyView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The class id is read again on every resume, but the request itself is only sent from
		// initData.
		faqFlag = ((CourseActivity)getActivity()).getFaqFlag();
		MobclickAgent.onPageStart(Fragment_Setting_FAQList.class.getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(Fragment_Setting_FAQList.class.getSimpleName());
	}
}
