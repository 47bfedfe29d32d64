/*
 * Shows the mall grid. On its first view creation it shows a progress dialog and fetches
 * ROOT_MALL_TOP, and FragmentMallHandler dismisses the dialog, parses the reply and installs a new
 * MySellerGridViewAdapter. The list gets one trailing null entry, and tapping that last position
 * opens MoreShopActivity with type 2. The root view is cached across view recreation and removed
 * from its old parent in onDestroyView so that it can be reused.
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
import com.valbevan.rebate.view.View_MyGridView;
import com.valbevan.rebate.view.ViewProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Fragment_Seller_Mall extends Fragment_Base {
    private View root;
    public static final int SHOW_RESPONSE = 0;
    private static String response;
    private FragmentMallHandler handler;
    private ViewProgressDialog pd;
    /**
     * Static, so every instance of this class shares the list that the adapter is given.
     */
    private static List<SellerModel> sellerList;
    private View_MyGridView seller_gridview;
    private boolean showLast = true;
    /**
     * Starts at 0, so no grid position matches until a reply has been parsed.
     */
    private int dataLength;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (root != null) {
            return root;
        }
        root = inflater.inflate(R.layout.fragment_seller_mall, null);
        handler = new FragmentMallHandler(this);
        initView();
        initData();
        return root;
    }

    public void initView() {
        seller_gridview = (View_MyGridView) root.findViewById(R.id.mygridview);
        seller_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With 12 malls the list holds 13 entries, and position 12 opens MoreShopActivity.
                if (position == (dataLength - 1)) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MoreShopActivity.class);
                    intent.putExtra("type", 2);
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
        HttpUtil.sendHttpRequest(IDatas.WebService.ROOT_MALL_TOP, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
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

    private static class FragmentMallHandler extends Handler {
        /**
         * A weak reference, so a queued reply does not keep a destroyed fragment alive.
         */
        private WeakReference<Fragment_Seller_Mall> reference;

        public FragmentMallHandler(Fragment_Seller_Mall fragment_mall) {
            reference = new WeakReference<Fragment_Seller_Mall>(fragment_mall);
        }

        @Override
        public void handleMessage(Message msg) {
            Fragment_Seller_Mall fragment_mall = reference.get();
            if (fragment_mall == null || fragment_mall.getActivity() == null) {
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_RESPONSE:
                    // Dismissed only after the fragment checks pass, then the reply is unwrapped
                    // by HttpUtil.getResult and parsed.
                    fragment_mall.pd.dismiss();
                    response = HttpUtil.getResult(((String) msg.obj));
                    fragment_mall.parseJSONWithJSONObject(response);
                    MySellerGridViewAdapter adapter = new MySellerGridViewAdapter(fragment_mall.getActivity(),
                            R.layout.seller_grid_item, sellerList, fragment_mall.showLast);
                    fragment_mall.seller_gridview.setAdapter(adapter);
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
        // The null is appended even to an empty list, so the last grid position is always this
        // extra cell.
        sellerList.add(null);
        dataLength = sellerList.size();
        // showLast is turned off when the entry count, null included, is at most NUM; it is never
        // turned back on.
        if (dataLength <= Integer.parseInt(IDatas.WebService.NUM)) {
            showLast = false;
        }
    }

    @Override
    public void onDestroyView() {
        try {
            // Removing root from its old parent lets onCreateView return it again; a missing
            // parent throws inside the try, and the exception is absorbed.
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
        MobclickAgent.onPageStart(Fragment_Seller_Mall.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(Fragment_Seller_Mall.class.getSimpleName());
    }
}
