/*
 * Shows every hot shop from one web-service list in an alphabet-indexed list, and sends each tap
 * through a sign-in step before opening that shop's page. initData fetches the list through
 * HttpUtil, and the callback posts code 601 to the pager's Handler. The handler parses the JSON,
 * gives each shop an index letter, sorts by that letter and installs a new MoreHotShopAdapter. A
 * row tap posts code 3 with the shop, which is stored in currentShop before SignInUtils.signIn is
 * called with this same handler; codes 53, 63 and 100 then show the sign dialog, open the shop, or
 * show the reward dialog. resultList, adapter and currentShop are shared between the list
 * listeners and the handler.
 */
package com.valbevan.rebate.pager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.MainActivity;
import com.valbevan.rebate.activity.TaoBaoWebActivity;
import com.valbevan.rebate.activity.WebViewActivity;
import com.valbevan.rebate.adapter.MoreHotShopAdapter;
import com.valbevan.rebate.fragment.HomeFragment;
import com.valbevan.rebate.model.HotShopsModel;
import com.valbevan.rebate.model.SignDialogModel;
import com.valbevan.rebate.utils.AppUtils;
import com.valbevan.rebate.utils.CharacterParser;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.JsonNullString.NullStringToEmptyAdapterFactory;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.SignInUtils;
import com.valbevan.rebate.view.IndexableListView;
import com.valbevan.rebate.view.ViewProgressDialog;
import com.valbevan.rebate.view.ViewSignDialog;
import com.valbevan.rebate.view.ViewSignDialogRewards;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MoreHotShopsPager extends BasePager {
    private IndexableListView lvMoreShop;
    private Button mGotoTop, mGotoPhone;
    /**
     * Rows in displayed order; each parse replaces this list rather than refilling it, and the
     * item click listener reads it to map a tapped row to a shop.
     */
    private List<HotShopsModel> resultList = new ArrayList<>();
    private MoreHotShopAdapter adapter;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    /**
     * The dialog most recently created by showProgress, kept so the next call can cancel it first.
     */
    private ViewProgressDialog pd;
    private HomeFragment homeFragment;


    public MoreHotShopsPager(Activity activity, HomeFragment homeFragment) {
        super(activity);
        this.homeFragment = homeFragment;
    }

    /**
     * Tag for the LogUtils call that logs the tapped shop.
     */
    private static final String TAG = "MoreHotShopActivity";


    @Override
    public View initViews() {
        View view = View.inflate(mActivity, R.layout.activity_more_hot_shop, null);
        lvMoreShop = (IndexableListView) view.findViewById(R.id.index_lv_more_shop);
        mGotoTop = (Button) view.findViewById(R.id.btn_goto_top);
        mGotoPhone = (Button) view.findViewById(R.id.btn_goto_phone);
        // Fast scroll lets the user drag quickly through the letter-sorted list.
        lvMoreShop.setFastScrollEnabled(true);
        return view;
    }


    @Override
    public void initData() {
        // Both helpers are created before the request is sent, because parsing the reply uses
        // them.
        characterParser = new CharacterParser();
        pinyinComparator = new PinyinComparator();
        initHotShop();
        setListner();
    }

    /**
     * 初始化热门商家数据
     */
    private void initHotShop() {
        // Both callback branches post to handler, so parsing and view changes run on the handler's
        // looper thread, whichever thread the callback arrives on.
        HttpUtil.sendHttpRequest(IDatas.WebService.WEB_GET_WEBSITE_ALL,
                new HttpCallbackListener() {

                    @Override
                    public void onFinish(String response) {
                        handler.sendMessage(handler.obtainMessage(601, response));
                    }

                    @Override
                    public void onError(Exception e) {
                        // An empty message has what 0, which matches no case in handleMessage, so
                        // a failed request leaves the list as it is.
                        handler.sendMessage(handler.obtainMessage());
                    }
                });
    }

    /**
     * @param resID 显示进度条 用户等待提示
     */
    public void showProgress(int resID) {
        // Cancels any earlier dialog so that pd only ever refers to the one being shown.
        if (pd != null) {
            pd.cancel();
        }
        pd = new ViewProgressDialog(mActivity, mActivity.getResources().getString(resID));
        pd.show();
    }


    /**
     * 设置监听
     */
    private void setListner() {
        lvMoreShop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener's position runs one ahead of resultList: row 1 maps to resultList
                // index 0.
                HotShopsModel shopsModel = resultList.get(position - 1);
                // The tap is passed to the handler as code 3 instead of being handled here.
                Message message = new Message();
                message.what = 3;
                message.obj = shopsModel;
                handler.sendMessage(message);
            }
        });
        lvMoreShop.setOnRefreshListener(new IndexableListView.OnRefreshListener() {

            @Override
            public void onPullRefresh() {
                // The refresh ends at once; pulling down only clicks the home menu button on
                // MainActivity.
                lvMoreShop.completeRefresh();
                MainActivity.menu_home.performClick();
            }
        });

        lvMoreShop.setOnCurrentLetter(new IndexableListView.OnCurrentLetter() {

            @Override
            public int setCurrentLetter() {
                // The index letter comes from the adapter for the first visible row, so it follows
                // scrolling.
                return adapter.getCurrentLetter(lvMoreShop.getFirstVisiblePosition());
            }
        });

        mGotoTop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Jumps straight to row 0.
                lvMoreShop.setSelection(0);
            }
        });
        mGotoPhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppUtils.showDialog(mActivity);
            }
        });
    }


    /**
     * 解析热门商家数据
     *
     * @param jsonData
     */
    private void parseJSONWithJSONObject(String jsonData) {
        // Empties the list the current adapter still holds, before resultList is pointed at the
        // newly parsed list.
        resultList.clear();
        // The registered NullStringToEmptyAdapterFactory is applied while HotShopsModel objects
        // are parsed, and fromJson returns a new list.
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(
                new NullStringToEmptyAdapterFactory<HotShopsModel>()).create();
        resultList = gson.fromJson(jsonData, new TypeToken<List<HotShopsModel>>() {
        }.getType());
        // Letters must be filled in before sorting, because the comparator reads only getLetter.
        filledSortData(resultList);
        // Collections.sort is stable, so shops that share a letter keep the order the server sent.
        Collections.sort(resultList, pinyinComparator);
        // A new adapter is created and set on every parse instead of notifying the old one.
        adapter = new MoreHotShopAdapter(mActivity, resultList);
        lvMoreShop.setAdapter(adapter);
    }


    // 为每个商家填充排序用的首字母
    private void filledSortData(List<HotShopsModel> dataList) {
        for (HotShopsModel org : dataList) {
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(org.getName());
            // The default is '#' when the name yields a null or empty pinyin string.
            String sortString = "#";
            if (pinyin != null && pinyin.length() > 0) {
                sortString = pinyin.substring(0, 1).toUpperCase();
            }
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                // Only a single uppercase A–Z character passes. For example, pinyin 'beijing'
                // gives 'B', while pinyin starting '3' gives '3' and is stored as '#'.
                org.setLetter(sortString.toUpperCase());
            } else {
                org.setLetter("#");
            }

        }
    }

    /**
     * Same effect as the top button, available to callers outside the pager.
     */
    public void gotoTop() {
        //滚到顶部
        lvMoreShop.setSelection(0);
    }

    /**
     * Orders shops by index letter only. Equal letters compare as 0, '#' sorts before every
     * letter, '@' sorts after every letter, and A–Z compare alphabetically. Traced:
     * compare('#','B') reaches the second branch and returns -1, and compare('B','#') returns 1,
     * so '#' shops come first.
     */
    public class PinyinComparator implements Comparator<HotShopsModel> {
        @Override
        public int compare(HotShopsModel o1, HotShopsModel o2) {
            if (o1.getLetter().equals(o2.getLetter())) {
                return 0;
            }
            // The '@' and '#' checks come before compareTo, so these two symbols are not ordered
            // by their character codes.
            if (o1.getLetter().equals("@")
                    || o2.getLetter().equals("#")) {
                return 1;
            } else if (o1.getLetter().equals("#")
                    || o2.getLetter().equals("@")) {
                return -1;
            } else {
                return o1.getLetter().compareTo(o2.getLetter());
            }
        }

    }

    /**
     * 签到米粒UI
     */
    private static List<SignDialogModel> signDialogList;


    /**
     * Set by code 3 and read later by codes 53 and 63 to build the shop Intent; it keeps the last
     * tapped shop.
     */
    private HotShopsModel currentShop;//当前点击商家对象

    /**
     * Created together with the pager, so it delivers messages on that thread's looper; every
     * network reply and row tap passes through it.
     */
    private Handler handler = new Handler() {

        private ViewSignDialogRewards sign_dialog_reward;
        private ViewSignDialog sign_dialog;

        public void handleMessage(android.os.Message msg) {
            Gson gson = new Gson();
            // The static sign list is fetched again from SignInUtils on every message, before the
            // switch runs.
            signDialogList = SignInUtils.getSignDialogModels();//获取我的签到对象
            switch (msg.what) {
                case 100:
                    sign_dialog_reward = new ViewSignDialogRewards(mActivity);
                    sign_dialog_reward.show();
                    break;

                case 3:
                    // The shop is stored before signIn is called, because the 53 and 63 cases read
                    // currentShop.
                    currentShop = (HotShopsModel) msg.obj;
                    SignInUtils.signIn(mActivity, 53, handler);
                    LogUtils.e(TAG, currentShop.toString());
                    break;
                case 63:
                    if (currentShop != null) {
                        // The extras carry the logo, the URL, the name, the max rebate as 'fan'
                        // and the id as the string 'webId'.
                        Intent webview = new Intent();
                        webview.putExtra("logo", currentShop.getLogourl());
                        webview.putExtra("url", currentShop.getUrl());
                        webview.putExtra("name", currentShop.getName());
                        webview.putExtra("fan", currentShop.getMaxRebate());
                        webview.putExtra("webId", String.valueOf(currentShop.getId()));
                        // A bigClassId of 3 selects TaoBaoWebActivity; any other value opens
                        // WebViewActivity.
                        if (currentShop.getBigClassId() == 3) {
                            webview.setClass(mActivity, TaoBaoWebActivity.class);
                        } else {
                            webview.setClass(mActivity, WebViewActivity.class);
                        }
                        mActivity.startActivity(webview);
                    }
                    break;

                case 53:
                    // Nothing is shown when SignInUtils returns no list.
                    if (signDialogList != null) {
                        // Only the first sign record's month days and signed days are passed to
                        // the dialog.
                        sign_dialog = new ViewSignDialog(mActivity,
                                signDialogList.get(0).getMonthDays(), signDialogList.get(0).getSignDays());
                        // In this case the shop opens only from the dialog's callback, with the
                        // same Intent that case 63 builds.
                        sign_dialog.setOnTestListening(new ViewSignDialog.OnTestListening() {
                            public void TestListening() {
                                if (currentShop != null) {
                                    Intent webview = new Intent();
                                    webview.putExtra("logo", currentShop.getLogourl());
                                    webview.putExtra("url", currentShop.getUrl());
                                    webview.putExtra("name", currentShop.getName());
                                    webview.putExtra("fan", currentShop.getMaxRebate());
                                    webview.putExtra("webId", String.valueOf(currentShop.getId()));
                                    if (currentShop.getBigClassId() == 3) {
                                        webview.setClass(mActivity, TaoBaoWebActivity.class);
                                    } else {
                                        webview.setClass(mActivity, WebViewActivity.class);
                                    }
                                    mActivity.startActivity(webview);
                                }
                            }
                        });
                        sign_dialog.show();
                    }
                    break;
                case 601:
                    // The raw response body posted by initHotShop's onFinish.
                    String returnData = (String) msg.obj;
                    parseJSONWithJSONObject(returnData);
                    break;
            }
        }
    };
}
