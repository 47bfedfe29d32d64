/*
 * Shows the famous-seller grid. On its first view creation it shows a progress dialog and fetches
 * ROOT_SHOP_TOP, and the reply passes through FragmentFamousHandler to parseJSONWithJSONObject and
 * into a new MySellerGridViewAdapter. The parsed list gets one trailing null entry at the last
 * grid position, and tapping that position opens MoreShopActivity with type 3. The root view is
 * cached and removed from its old parent in onDestroyView so that it can be reused.
 */
package com.valbevan.rebate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.MoreShopActivity;
import com.valbevan.rebate.adapter.MySellerGridViewAdapter;
import com.valbevan.rebate.model.SellerModel;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.view.View_MyGridView;
import com.valbevan.rebate.view.ViewProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Fragment_Seller_Famous extends Fragment_Base {
    /**
     * Reused by onCreateView, so the request runs only on an instance's first view creation.
     */
    private View root;
    public static final int SHOW_RESPONSE = 0;
    private static String response;
    private FragmentFamousHandler handler;
    private ViewProgressDialog pd;
    /**
     * Static, so every instance of this class reads and overwrites the same list; the handler
     * passes it straight to the adapter.
     */
    private static List<SellerModel> sellerList;
    private View_MyGridView seller_gridview;
    /**
     * Starts true and is only ever set to false, by parseJSONWithJSONObject when the list is
     * short.
     */
    private boolean showLast = true;
    /**
     * Size of sellerList including the trailing null. It is 0 until the first reply, so before
     * then no grid position matches.
     */
    private int dataLength = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (root != null) {
            return root;
        }
        root = inflater.inflate(R.layout.fragment_seller_taobao, null);
        handler = new FragmentFamousHandler(this);
        initView();
        initData();
        return root;
    }

    public void initView() {
        seller_gridview = (View_MyGridView) root.findViewById(R.id.mygridview);
        seller_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last position reacts: with 8 sellers the list holds 9 entries, and
                // position 8 opens MoreShopActivity.
                if (position == (dataLength - 1)) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MoreShopActivity.class);
                    intent.putExtra("type", 3);
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    public void showProgress(int resID, boolean canBack) {
        // Any earlier dialog is cancelled before a new one replaces it.
        if (pd != null) {
            pd.cancel();
        }
        pd = new ViewProgressDialog(getActivity(), getResources().getString(resID));
        pd.show();
    }

    public void initData() {

        showProgress(R.string.progressdialog_loading, true);
        HttpUtil.sendHttpRequest(IDatas.WebService.ROOT_SHOP_TOP, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                // Dismissed inside the callback, before the reply is posted to the handler.
                pd.dismiss();
                // 将服务器返回的结果存放到Message中
                Message message = new Message();
                message.what = SHOW_RESPONSE;
                message.obj = response.toString();
                handler.sendMessage(message);
            }

            @Override
            public void onError(Exception e) {
                pd.dismiss();
            }
        });
    }

    private static class FragmentFamousHandler extends Handler {
        /**
         * A weak reference, so a pending message does not keep a destroyed fragment alive; the
         * message is dropped when the fragment is gone or detached.
         */
        private WeakReference<Fragment_Seller_Famous> reference;

        public FragmentFamousHandler(Fragment_Seller_Famous fragment_taobao) {
            reference = new WeakReference<Fragment_Seller_Famous>(fragment_taobao);
        }

        @Override
        public void handleMessage(Message msg) {
            Fragment_Seller_Famous fragment_taobao = reference.get();
            if (fragment_taobao == null || fragment_taobao.getActivity() == null) {
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_RESPONSE:
                    // The raw reply goes through HttpUtil.getResult before parsing, and the
                    // outcome is kept in the static response field.
                    response = HttpUtil.getResult(((String) msg.obj));
                    fragment_taobao.parseJSONWithJSONObject(response);
                    MySellerGridViewAdapter adapter = new MySellerGridViewAdapter(fragment_taobao.getActivity(),
                            R.layout.seller_grid_item, sellerList, fragment_taobao.showLast);
                    fragment_taobao.seller_gridview.setAdapter(adapter);
                    SharedPreferencesUtil.getData(fragment_taobao.getActivity(), "isshowtips", true);
                    break;
            }
        }
    }

    private void parseJSONWithJSONObject(String jsonData) {

        Gson gson = new Gson();
        sellerList = gson.fromJson(jsonData, new TypeToken<List<SellerModel>>() {
        }.getType());
        if (sellerList == null) {
            sellerList = new ArrayList<SellerModel>();
        }
        // The null is appended even to an empty list, so the list always has at least one entry,
        // and the last grid position is this extra cell.
        sellerList.add(null);
        dataLength = sellerList.size();
        // Counts the null too: 5 sellers give 6 entries, which turns showLast off whenever NUM is
        // 6 or more.
        if (dataLength <= Integer.parseInt(IDatas.WebService.NUM)) {
            showLast = false;
        }
    }

    @Override
    public void onDestroyView() {
        try {
            // Removing root from its old parent lets onCreateView return it again. With no parent,
            // removeView is called on null and the empty catch absorbs the exception.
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
        // Umeng page timing starts here and is paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(Fragment_Seller_Famous.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(Fragment_Seller_Famous.class.getSimpleName());
    }
}
