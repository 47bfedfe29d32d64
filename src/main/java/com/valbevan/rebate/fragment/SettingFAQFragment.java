/*
 * Loads FAQ categories from WEB_FAQBIG into a list and reports a tapped category's id and title to
 * the host activity through IOnFAQCallback. initView has to run before initData's request returns,
 * because it creates the FAQHandler that the HTTP callbacks post to. The handler parses the body,
 * installs a FAQBigAdapter and shows failures as toasts. The host must implement IOnFAQCallback or
 * attaching throws.
 */
package com.valbevan.rebate.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.valbevan.rebate.R;
import com.valbevan.rebate.adapter.FAQBigAdapter;
import com.valbevan.rebate.model.FAQBigModel;
import com.valbevan.rebate.utils.FAQBigAdapterCallbackListener;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.JsonNullString.NullStringToEmptyAdapterFactory;
import com.valbevan.rebate.view.ViewProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * FAQ大类
 *
 */
public class SettingFAQFragment extends BaseFragment {

    private ListView faqbig_list;
    private List<FAQBigModel> faqbigModel = new ArrayList<>();
    private Message message;
    /**
     * Static, so the last parsed body is shared by every instance of this fragment.
     */
    private static String response;
    public static final int SHOW_RESPONSE = 0;
    private FAQHandler handler;
    private IOnFAQCallback callBack;
    private ViewProgressDialog pd;


    public interface IOnFAQCallback {

        void doFAQFragment(int faqNum,String faqTitle);

    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching fails with IllegalStateException unless the host activity implements
        // IOnFAQCallback.
        if (activity instanceof IOnFAQCallback) {
            callBack = (IOnFAQCallback) activity;
        } else {
            throw new IllegalStateException("必须实现IOnFAQCallback接口");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment no longer holds the activity once it is gone.
        callBack = null;
    }

    private View root;

    @Override
    protected View initView() {
        // Reuses the inflated view, which onDestroyView has already removed from its old parent.
        if (root != null) {
            return root;
        }

        root = View.inflate(mActivity, R.layout.fragment_setting_faqbig, null);
        handler = new FAQHandler(SettingFAQFragment.this);
        root.setBackgroundResource(R.color.myrebate_bg);
        faqbig_list = (ListView) root.findViewById(R.id.faqbig_list);


        return root;
    }

    /**
     * Holds the fragment weakly, so pending messages do not keep a closed fragment in memory;
     * reference.get() returns null once it has been collected.
     */
    private static class FAQHandler extends Handler {
        private WeakReference<SettingFAQFragment> reference;

        public FAQHandler(SettingFAQFragment fragment) {
            super();
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final SettingFAQFragment fragment = reference.get();
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_RESPONSE:
                    // The raw body goes through HttpUtil.getResult before parsing, and a new
                    // adapter is set over the freshly parsed list.
                    response = HttpUtil.getResult((String) msg.obj);
                    fragment.parseJSONWithJSONObject(response);
                    fragment.faqbig_list.setAdapter(new FAQBigAdapter(fragment.getActivity(), R.layout.faqbig_list_item, fragment.faqbigModel, new FAQBigAdapterCallbackListener() {
                        @Override
                        public void doFragment(String Id, String faqTitle) {
                            // The id arrives as a string, and Integer.parseInt throws
                            // NumberFormatException unless it is a decimal integer.
                            fragment.callBack.doFAQFragment(Integer.parseInt(Id),faqTitle);
                        }
                    }));
                    break;
                // All these codes show msg.obj as a short toast; initData sends 3 with the
                // load-error text.
                case 3:
                case 33:
                case 47:
                case 75:
                case 76:
                case 77:
                    Toast.makeText(fragment.getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void initData() {
        // One Message instance serves the request, and each callback fills its what and obj before
        // sending it.
        message = new Message();
        showProgress(R.string.progressdialog_loading, true);
        HttpUtil.sendHttpRequest(IDatas.WebService.WEB_FAQBIG, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                pd.dismiss();
                message.what = SHOW_RESPONSE;
                message.obj = response.toString();
                handler.sendMessage(message);
            }

            @Override
            public void onError(Exception e) {
                pd.dismiss();
                message.what = 3;
                message.obj = mActivity.getResources().getString(R.string.loaddata_error);
                handler.sendMessage(message);
            }
        });

    }


    private void parseJSONWithJSONObject(String jsonData) {

        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
        faqbigModel = gson.fromJson(jsonData, new TypeToken<List<FAQBigModel>>() {
        }.getType());

    }

    public void showProgress(int resID, boolean canBack) {
        if (pd != null) {
            pd.cancel();
        }
        pd = new ViewProgressDialog(getActivity(), getResources().getString(resID));
        pd.show();
    }

    @Override
    public void onDestroyView() {
        // Detaches the cached root so initView can return it on the next view creation; if the
        // root has no parent, p is null and the resulting NullPointerException is swallowed by the
        // empty catch.
        try {
            if (root != null) {
                ViewGroup p = (ViewGroup) root.getParent();
                p.removeView(root);
            }
        } catch (Exception e) {
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
//        友盟分析
        MobclickAgent.onPageStart(SettingFAQFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SettingFAQFragment.class.getSimpleName());
    }
}
