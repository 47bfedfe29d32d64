/*
 * Shows the full list of popular merchants sorted by the first letter of their names, and lets the
 * user open a merchant's page, search, or share. onCreate sets up the list, then initDatas fires
 * two HTTP requests whose callbacks post replies to the handler: message 1 stores share data, and
 * 601 parses and sorts merchants into resultList and binds the adapter. When a logged-out user
 * taps share or search, signIn is called first, and its reply picks the handler message: a sign-in
 * dialog, a reward dialog, or going straight on. shareModel, resultList, type and the static
 * signDialogList are each written by one step and read by a later one, so that order matters.
 */
package com.valbevan.rebate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.SharePopupWindow;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mob.tools.utils.UIHandler;
import com.valbevan.rebate.R;
import com.valbevan.rebate.RebateApplication;
import com.valbevan.rebate.adapter.MoreHotShopAdapter;
import com.valbevan.rebate.model.HotShopsModel;
import com.valbevan.rebate.model.ShareModel;
import com.valbevan.rebate.model.SignDialogModel;
import com.valbevan.rebate.utils.CharacterParser;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.JsonNullString.NullStringToEmptyAdapterFactory;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.view.IndexableListView;
import com.valbevan.rebate.view.MyTextView;
import com.valbevan.rebate.view.ViewProgressDialog;
import com.valbevan.rebate.view.ViewSignDialog;
import com.valbevan.rebate.view.ViewSignDialogRewards;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 更多热门商家
 */
public class MoreHotShopActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MoreHotShopActivity";
    /**
     * Filled by handler message 1 from the share request and empty until that reply arrives;
     * showShare refuses to share while it is null or empty.
     */
    private List<ShareModel> shareModel = new ArrayList<>();
    private ImageView mIvShare;
    private MyTextView homeSearch;

    /**
     * 有索引的listview控件
     */
    private IndexableListView lvMoreShop;

    /**
     * 分享弹出框
     */
    private SharePopupWindow sharePopup;

    /**
     * The single loading dialog: showProgress cancels the old one before replacing it, and handler
     * message 601 or the default case dismisses it.
     */
    private ViewProgressDialog pd;

    private MoreHotShopAdapter adapter;

    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;

    /**
     * 根据拼音来排列ListView里面的数据
     */
    private PinyinComparator pinyinComparator;

    /**
     * 热门商家
     */
    private List<HotShopsModel> resultList = new ArrayList<>();

    /**
     * The action asked for while logged out: 4 for share, 5 for search. signIn's callback posts
     * either this value or this value plus 10 to the handler, so it must be set before signIn is
     * called.
     */
    private int type;
    /**
     * Static, so shared by every instance; written on the HTTP callback by
     * parseJSONWithJSONObject_Sign, then read through its first element in signIn and in handler
     * cases 4 and 5.
     */
    private static List<SignDialogModel> signDialogList;

    /**
     * Rebuilt on each showShare; receives share results through UIHandler and closes the popup.
     */
    private Handler.Callback cb;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initDatas();
        setListner();
    }


    /**
     * 初始化控件
     */
    private void initView() {
        setContentView(R.layout.activity_more_hot_shop);
        mIvShare = (ImageView) findViewById(R.id.iv_home_share);
        homeSearch = (MyTextView) findViewById(R.id.tv_home_search);
        lvMoreShop = (IndexableListView) findViewById(R.id.index_lv_more_shop);
        // The list is sized to the screen height minus the view_size dimension; for example, 1920
        // px minus 150 px gives a 1770 px list.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        int h = getResources().getDimensionPixelOffset(R.dimen.view_size);
        int grid_height = height - h;
        ViewGroup.LayoutParams ly = lvMoreShop.getLayoutParams();
        ly.height = grid_height;
        lvMoreShop.setLayoutParams(ly);
        lvMoreShop.setFastScrollEnabled(true);
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        // Both must exist before the merchant reply is handled, since parseJSONWithJSONObject
        // sorts with them.
        characterParser = new CharacterParser();
        pinyinComparator = new PinyinComparator();
        initshare();
        initHotShop();
    }

    /**
     * 请求分享的网络接口
     */
    public void initshare() {
        // The reply arrives on the HTTP callback, so the raw text is posted as message 1 and
        // parsed on the main thread. A failure does nothing, which leaves shareModel empty.
        HttpUtil.sendHttpRequest(IDatas.WebService.WEB_SHARE, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                Message message = new Message();
                message.what = 1;
                message.obj = response.toString();
                handler.sendMessage(message);
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * 网络请求，热门商家
     */
    private void initHotShop() {
        // The handler dismisses this dialog: message 601 on success, or on error the empty
        // message, whose what is 0 and falls into the default case.
        showProgress(R.string.progressdialog_loading);
        HttpUtil.sendHttpRequest(IDatas.WebService.WEB_GET_WEBSITE_ALL, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                // 601 marks the merchant-list reply, and the raw text travels in obj.
                handler.sendMessage(handler.obtainMessage(601, response));
                LogUtils.e(TAG, "response:" + response);
            }

            @Override
            public void onError(Exception e) {
                handler.sendMessage(handler.obtainMessage());
            }
        });
    }

    /**
     * 显示加载中对话框
     *
     * @param resID */
    public void showProgress(int resID) {
        // Cancelling the previous dialog first keeps only one on screen when this is called again.
        if (pd != null) {
            pd.cancel();
        }
        pd = new ViewProgressDialog(MoreHotShopActivity.this, getResources().getString(resID));
        pd.show();
    }

    /**
     * 设置相关事件的监听
     */
    private void setListner() {
        homeSearch.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        lvMoreShop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes resultList, the same sorted list given to the adapter, so the
                // tapped row and the model match.
                HotShopsModel shopsModel = resultList.get(i);

                // Logged out means there is no user model or the user name is empty; LoginActivity
                // then opens with flag 7 instead of the merchant page.
                if (((RebateApplication) getApplicationContext()).getUserModel() == null ||
                        "".equals(((RebateApplication) getApplicationContext()).getUserModel().getUserName())) {
                    Intent login = new Intent();
                    login.putExtra("flag", 7);
                    login.setClass(MoreHotShopActivity.this, LoginActivity.class);
                    startActivity(login);
                } else {
                    // When logged in, the merchant's url, name and maximum rebate go to
                    // TaoBaoWebActivity as the extras url, name and fan.
                    Intent intent = new Intent(MoreHotShopActivity.this, TaoBaoWebActivity.class);
                    intent.putExtra("url", shopsModel.getUrl());
                    intent.putExtra("name", shopsModel.getName());
                    intent.putExtra("fan", shopsModel.getMaxRebate());
                    startActivity(intent);
                }


            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_share:
                // When logged out, sharing goes through signIn with type 4, and the handler
                // reaches showShare through message 4 or 14.
                if (((RebateApplication) getApplication()).getUserModel() == null ||
                        "".equals(((RebateApplication) getApplication()).getUserModel().getUserName())) {
                    type = 4;
                    signIn();
                } else
                    showShare();
                break;
            case R.id.tv_home_search:
                if (((RebateApplication) getApplication()).getUserModel() == null ||
                        "".equals(((RebateApplication) getApplication()).getUserModel().getUserName())) {
                    // Same path as sharing, but type 5 makes the handler open SearchActivity,
                    // through message 5 or 15.
                    type = 5;
                    signIn();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, SearchActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 调用签到接口是为了返回判断用户是否签到
     */
    private void signIn() {
        new Message();
        // Parses the reply into signDialogList, then chooses the handler message from the first
        // entry's state. Example: with type 5, state "1", month days "30" and signed days "12",
        // message 5 is sent, so a sign dialog shows and its listener opens search. If signed days
        // are also "30", message 100 shows the reward dialog and then 15 opens search directly.
        HttpUtil.sendHttpRequest(IDatas.WebService.WEB_SIGNIN, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                parseJSONWithJSONObject_Sign(response);
                if (signDialogList.get(0).getState().equals("1")) {
                    // 如果签到成功，则设置属性
                    ((RebateApplication) getApplication()).getSignInModel().setFlag(true);
                    if (signDialogList.get(0).getMonthDays().equals(signDialogList.get(0).getSignDays())) {
                        Message msg = new Message();
                        msg.what = 100;
                        handler.sendMessage(msg);
                        handler.sendEmptyMessage(type + 10);
                    } else {
                        Message msg = new Message();
                        msg.what = type;
                        handler.sendMessage(msg);
                    }
                }
                // Both branches below send type + 10, so every other state goes on with the action at once.
                else if (signDialogList.get(0).getState().equals("2") ||
                        signDialogList.get(0).getState().equals("-2") ||
                        signDialogList.get(0).getState().equals("0")) {
                    ((RebateApplication) getApplication()).getSignInModel().setFlag(true);
                    Message msg = new Message();
                    msg.what = type + 10;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = type + 10;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Exception e) {
                // A failed request shows no dialog; the user's action goes on at once through type
                // + 10.
                e.printStackTrace();
                Message msg = new Message();
                msg.what = type + 10;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 对签到的数据进行解析
     *
     * @param response
     */
    private void parseJSONWithJSONObject_Sign(String response) {
        // Built with the project's NullStringToEmptyAdapterFactory; the reply is read as a list of
        // SignDialogModel into the static field.
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
        signDialogList = gson.fromJson(response, new TypeToken<List<SignDialogModel>>() {
        }.getType());
    }

    private Handler handler = new Handler() {
        private ViewSignDialog sign_dialog;
        private ViewSignDialogRewards sign_dialog_reward;

        @Override
        public void handleMessage(Message msg) {
            // Only messages 1 and 601 carry response text in obj; the other codes carry nothing.
            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
            switch (msg.what) {
                case 1:
//                    解析分享的数据
                    String share = HttpUtil.getResult(((String) msg.obj));
                    // This reply passes through HttpUtil.getResult before parsing, while the
                    // merchant reply is parsed directly.
                    shareModel = gson.fromJson(share, new TypeToken<List<ShareModel>>() {
                    }.getType());
                    break;
                case 601:
                    if (pd != null) {
                        pd.dismiss();
                    }
                    parseJSONWithJSONObject((String) msg.obj);
                    break;

                case 4:
                    // Cases 4 and 5 show the sign dialog with this month's days and the signed
                    // days; the follow-up action runs only from the dialog's listener.
                    sign_dialog = new ViewSignDialog(MoreHotShopActivity.this,
                            signDialogList.get(0).getMonthDays(), signDialogList.get(0).getSignDays());
                    sign_dialog.setOnTestListening(new ViewSignDialog.OnTestListening() {
                        @Override
                        public void TestListening() {
                            showShare();
                        }
                    });
                    sign_dialog.show();
                    break;
                case 5:
                    sign_dialog = new ViewSignDialog(MoreHotShopActivity.this,
                            signDialogList.get(0).getMonthDays(), signDialogList.get(0).getSignDays());
                    sign_dialog.setOnTestListening(new ViewSignDialog.OnTestListening() {
                        @Override
                        public void TestListening() {
                            Intent intent = new Intent();
                            intent.setClass(MoreHotShopActivity.this, SearchActivity.class);
                            startActivity(intent);
                        }
                    });
                    sign_dialog.show();
                    break;

                // 15 and 14 are the search and share types plus 10, reached when no sign dialog is
                // shown.
                case 15:
                    Intent intent = new Intent();
                    intent.setClass(MoreHotShopActivity.this, SearchActivity.class);
                    startActivity(intent);
                    break;

                case 100:
                    // 本月全部签到，显示奖励
                    sign_dialog_reward = new ViewSignDialogRewards(MoreHotShopActivity.this);
                    sign_dialog_reward.show();
                    break;
                case 14:
                    showShare();
                    break;

                // Also reached by the empty message that initHotShop sends on error, because its
                // what is 0.
                default:
                    if (pd != null) {
                        pd.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * 执行分享操作
     */
    private void showShare() {
        // Share data may not have arrived yet, or its request may have failed; either way the user
        // gets a failure toast and no popup opens.
        if (shareModel == null || shareModel.isEmpty()) {
            Toast.makeText(MoreHotShopActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            return;
        }

        ShareSDK.initSDK(this);
        // Only what 1, sent by onError, shows the failure toast. onComplete and onCancel leave
        // what at 0, so they just close the popup.
        cb = new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    Toast.makeText(MoreHotShopActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                }
                if (sharePopup != null)
                    sharePopup.dismiss();


                return false;
            }
        };
        sharePopup = new SharePopupWindow(this, WXAPIFactory.createWXAPI(this, IDatas.APP_ID, true));

        sharePopup.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                Message msg = new Message();
                msg.what = 1;
                UIHandler.sendMessage(msg, cb);
            }

            @Override
            public void onComplete(Platform arg0, int arg1,
                                   HashMap<String, Object> arg2) {
                Message msg = new Message();
                msg.arg1 = 1;
                msg.arg2 = arg1;
                msg.obj = arg0;
                UIHandler.sendMessage(msg, cb);
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                Message msg = new Message();
                msg.what = 0;
                UIHandler.sendMessage(msg, cb);
            }
        });

        // Only the first ShareModel supplies the share content.
        sharePopup.initShareParams(shareModel.get(0));
        sharePopup.showShareWindow();
        sharePopup.showAtLocation((View) findViewById(R.id.main_share), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 解析热门商家的数据
     *
     * @param jsonData
     */
    private void parseJSONWithJSONObject(String jsonData) {
        // The parsed list replaces resultList, so the list cleared here is not the one that is
        // bound afterwards.
        resultList.clear();
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
        resultList = gson.fromJson(jsonData, new TypeToken<List<HotShopsModel>>() {
        }.getType());

        // 为汉字转化为拼音
        filledSortData(resultList);
        // 根据a-z进行排序源数据
        Collections.sort(resultList, pinyinComparator);

        for (int i = 0; i < resultList.size(); i++) {
            HotShopsModel model = resultList.get(i);
            LogUtils.e(TAG, "model" + model.toString());
        }
        // 绑定数据
        adapter = new MoreHotShopAdapter(this, resultList);
        // Each parse makes a new adapter over the sorted list that the item click listener also
        // reads.
        lvMoreShop.setAdapter(adapter);
    }

    /**
     * 为数据设置排序用的首字母
     *
     * @param dataList
     */
    private void filledSortData(List<HotShopsModel> dataList) {
        // Each item gets a one-letter key: the upper-cased first character of
        // CharacterParser.getSelling of its name if that is A–Z, otherwise "#". For example, a
        // result starting with "b" gives "B", while one starting with "3", or an empty result,
        // gives "#".
        for (HotShopsModel item : dataList) {
            // 指定数据的元素的排序依据为拼音
            String pinyin = characterParser.getSelling(item.getName());
            String sortString = "#";
            if (pinyin != null && pinyin.length() > 0) {
                sortString = pinyin.substring(0, 1).toUpperCase();
            }
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                item.setLetter(sortString.toUpperCase());
            } else {
                item.setLetter("#");
            }
        }
    }

    /**
     * 为ListView 根据a-z进行排序
     */
    public class PinyinComparator implements Comparator<HotShopsModel> {
        /**
         * Equal letters compare as 0. "#" sorts before every other letter and "@" after, and all
         * other letters compare alphabetically; for example, B, #, A sort to #, A, B.
         */
        public int compare(HotShopsModel o1, HotShopsModel o2) {
            // 这里主要是用来对ListView里面的数据根据ABCDEFG。。。进行排序
            if (o1.getLetter().equals(o2.getLetter())) {
                return 0;
            } else if (o1.getLetter().equals("@")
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

}
