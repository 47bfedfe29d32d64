/*
 * Shows a list of ShopsModel entries for one of three kinds chosen by type. The list is loaded
 * over HTTP, sorted by pinyin initial and indexed by letter in an IndexableListView. initData
 * picks the request by type, and each HTTP callback posts a coded message to mHandler, which
 * closes the progress dialog and calls parseJSONWithJSONObject to refill resultList from
 * sourceList. sourceList keeps the full parsed set while resultList is what the adapter shows, so
 * search filters from one into the other. Tapping a row opens a web page when a user name is
 * present and the login screen otherwise, and pulling to refresh swaps a seller fragment into
 * ll_more_page.
 */
package com.valbevan.rebate.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valbevan.rebate.R;
import com.valbevan.rebate.RebateApplication;
import com.valbevan.rebate.activity.LoginActivity;
import com.valbevan.rebate.activity.TaoBaoWebActivity;
import com.valbevan.rebate.activity.WebViewActivity;
import com.valbevan.rebate.adapter.SearchMoreAdapter;
import com.valbevan.rebate.model.ShopsModel;
import com.valbevan.rebate.utils.CharacterParser;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.JsonNullString.NullStringToEmptyAdapterFactory;
import com.valbevan.rebate.view.IndexableListView;
import com.valbevan.rebate.view.ViewDialogDirect;
import com.valbevan.rebate.view.ViewProgressDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 品牌商家
 */
@SuppressLint("ValidFragment")
public class MoreShopFragment extends BaseFragment {

    private ImageButton btnBack;
    private Button btnSearch;
    private EditText etSearch;
    private IndexableListView lv;
    private SearchMoreAdapter adapter;
    /**
     * Handed to the adapter in initData; later code refills this instance in place with clear and
     * addAll, then calls notifyDataSetChanged.
     */
    private List<ShopsModel> resultList = new ArrayList<>();
    /**
     * Full parsed result, replaced on every parse and used as the source that search filters from.
     */
    private List<ShopsModel> sourceList = new ArrayList<>();
    //汉字转换成拼音的类
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private int type;//	1=旅游2=商城3=商家
    private ViewProgressDialog pd;
    /**
     * Fragment last placed in ll_more_page by addFragmentToStack; null until the first pull
     * refresh.
     */
    private Fragment mCurrentFragment;
    private SellerMallFragment mSellerMallFragment; // 商城
    private SellerShopFragment mSellerShopFragment; // 商家
    private SellerTripFragment mSellerTripFragment; // 旅游
    private ViewDialogDirect dialog;
    private int index;

    public MoreShopFragment(int type) {
        super();
        this.type = type;
    }

    /**
     * Leaves type at 0, which matches no case in initData or in the refresh switch, so no list is
     * requested and a pull swaps nothing in.
     */
    public MoreShopFragment() {
        super();
    }

    /**
     * Inflated view kept across view recreation so initView can hand it back instead of inflating
     * again.
     */
    private View root;

    @Override
    protected View initView() {
        // A cached root may still be attached to the previous container, and an Android view can
        // have only one parent, so it is removed first; adding it again while attached throws
        // IllegalStateException.
        if (root != null) {
            ViewGroup p = (ViewGroup) root.getParent();
            if (p != null) {
                p.removeView(root);
            }
            lv.setEnabled(true);
            return root;
        }
        root = View.inflate(mActivity, R.layout.activity_more_shop, null);
        lv = (IndexableListView) root.findViewById(R.id.indexableListView1);
        // 列表高度 = 屏幕高度 - view_size
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        int h = getResources().getDimensionPixelOffset(R.dimen.view_size);
        int grid_height = height - h;
        ViewGroup.LayoutParams ly = lv.getLayoutParams();
        ly.height = grid_height;
        lv.setLayoutParams(ly);

        lv.setFastScrollEnabled(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted down by one, so the row at position 1 maps to
                // resultList index 0 and position 0 is not a data row.
                ShopsModel srm = resultList.get(position - 1);
                // Counts as logged in only when the application holds a user model whose user name
                // is not empty.
                if (((RebateApplication) getActivity().getApplication()).getUserModel() != null && !"".equals(((RebateApplication) getActivity().getApplication()).getUserModel().getUserName())) {
                    Intent webview = new Intent();
                    webview.putExtra("url", srm.getUrl());
                    webview.putExtra("name", srm.getName());
                    webview.putExtra("fan", srm.getMaxrebate());
                    webview.putExtra("webId", String.valueOf(srm.getId()));
                    // Type 3 entries open in TaoBaoWebActivity and every other type in
                    // WebViewActivity, both with the same extras.
                    if (type == 3) {
                        webview.setClass(getActivity(), TaoBaoWebActivity.class);
                    } else {
                        webview.setClass(getActivity(), WebViewActivity.class);
                    }
                    startActivity(webview);
                } else {
                    index = position;
                    Intent login = new Intent();
                    login.putExtra("id", srm.getId());
                    // The flag extra differs by type, 11 for type 3 and 4 otherwise, while id
                    // carries the shop id.
                    if (type == 3) {
                        login.putExtra("flag", 11);
                    } else {
                        login.putExtra("flag", 4);
                    }
                    login.setClass(getActivity(), LoginActivity.class);
                    startActivity(login);
                }
            }
        });
        return root;
    }


    @Override
    public void initData() {

        characterParser = new CharacterParser();
        pinyinComparator = new PinyinComparator();

        // The adapter is built over this fresh list, and parseJSONWithJSONObject and search refill
        // this same instance rather than replacing it.
        resultList = new ArrayList<>();
        adapter = new SearchMoreAdapter(getActivity(), resultList, "#ABCDEFGHIJKLMNOPQRSTUVWXYZ");
        lv.setOnRefreshListener(new IndexableListView.OnRefreshListener() {
            @Override
            public void onPullRefresh() {

                // The refresh indicator is closed at once; a pull does not reload the list but
                // replaces the child fragment for the current type.
                lv.completeRefresh();
                switch (type) {
                    case 1:
                        if (mSellerTripFragment != null) {
                            mSellerTripFragment = null;
                        }
                        // A new instance is made on every pull and is not yet added, so isVisible
                        // is false and addFragmentToStack always runs.
                        mSellerTripFragment = new SellerTripFragment();
                        if (!mSellerTripFragment.isVisible()) {
                            addFragmentToStack(mSellerTripFragment);
                        }
                        break;
                    case 2:
                        if (mSellerMallFragment != null) {
                            mSellerMallFragment = null;
                        }
                        mSellerMallFragment = new SellerMallFragment();
                        if (!mSellerMallFragment.isVisible()) {
                            addFragmentToStack(mSellerMallFragment);
                        }
                        break;
                    case 3:
                        if (mSellerShopFragment != null) {
                            mSellerShopFragment = null;
                        }
                        mSellerShopFragment = new SellerShopFragment();
                        if (!mSellerShopFragment.isVisible()) {
                            addFragmentToStack(mSellerShopFragment);
                        }
                        break;
                }
            }
        });

        lv.setOnCurrentLetter(new IndexableListView.OnCurrentLetter() {
            @Override
            public int setCurrentLetter() {
                // The fast-scroll index asks the adapter for the letter of the first visible row.
                return adapter.getCurrentLetter(lv.getFirstVisiblePosition());
            }
        });

        lv.setAdapter(adapter);

        // Each type fires its own request, and any other value loads nothing.
        switch (type) {
            case 1:
                getTripList();
                break;
            case 2:
                initMalData();
                break;
            case 3:
                getShopList();
                break;
        }
    }

    /**
     * 添加Fragment
     *
     * @param fragment
     */
    private void addFragmentToStack(Fragment fragment) {
        // When a fragment is already shown, it is detached before the replace and the replace uses
        // an open transition; the first placement just fades in. replace removes whatever is in
        // ll_more_page, and commit runs the transaction later on the main thread.
        if (mCurrentFragment != null) {
            getChildFragmentManager().beginTransaction().detach(mCurrentFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.ll_more_page, fragment).attach(fragment).commit();
        } else {
            getChildFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .replace(R.id.ll_more_page, fragment).commit();
        }
        mCurrentFragment = fragment;
    }

    private void parseJSONWithJSONObject(String jsonData) {
        // Both lists are cleared first, so a body that parses to nothing leaves the screen empty.
        sourceList.clear();
        resultList.clear();
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
        // Gson returns null for an empty body, and the next check turns that into an empty list.
        sourceList = gson.fromJson(jsonData, new TypeToken<List<ShopsModel>>() {
        }.getType());
        if (sourceList == null) {
            sourceList = new ArrayList<>();
        }
        // Letters are assigned before sorting because the comparator reads getLetter.
        resultList.addAll(sourceList);
        filledSortData(resultList);
        // 根据a-z进行排序源数据
        Collections.sort(resultList, pinyinComparator);
        adapter.notifyDataSetChanged();
    }

    /**
     * Matches names by case-sensitive substring against the full sourceList, not the current
     * results, so each query starts over; a blank or all-space query restores every entry.
     * Example: for the query "ab", the names "Tab" and "Abc" leave only "Tab".
     */
    private void search() {
        hideSystemKeyBoard(getActivity(), etSearch);
        String s = etSearch.getText().toString().trim();
        if (s.length() > 0) {
            List<ShopsModel> temp = new ArrayList<>();
            for (ShopsModel srm : sourceList) {
                if (srm != null && srm.getName().contains(s)) {
                    temp.add(srm);
                }
            }
            resultList.clear();
            resultList.addAll(temp);
            filledSortData(resultList);
            // 根据a-z进行排序源数据
            Collections.sort(resultList, pinyinComparator);
            adapter.notifyDataSetChanged();
        } else {
            resultList.clear();
            resultList.addAll(sourceList);
            filledSortData(resultList);
            // 根据a-z进行排序源数据
            Collections.sort(resultList, pinyinComparator);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Cancels any dialog still open, so only one progress dialog is shown at a time.
     */
    public void showProgress(int resID) {
        if (pd != null) {
            pd.cancel();
        }
        pd = new ViewProgressDialog(getActivity(), getResources().getString(resID));
        pd.show();
    }

    /**
     * Built without a Looper, so messages run on the thread that created the fragment, and HTTP
     * callbacks post here instead of touching views. Codes 601 to 604 each belong to one request
     * method in this file, and 605 is posted by showDirectDialog.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // All four result codes are handled the same way: close the progress dialog, then
                // parse the body.
                case 601:
                    if (pd != null) {
                        pd.dismiss();
                    }
                    parseJSONWithJSONObject((String) msg.obj);
                    break;
                case 602:
                    if (pd != null) {
                        pd.dismiss();
                    }
                    parseJSONWithJSONObject((String) msg.obj);
                    break;
                case 603:
                    if (pd != null) {
                        pd.dismiss();
                    }
                    parseJSONWithJSONObject((String) msg.obj);
                    break;
                case 604:
                    if (pd != null) {
                        pd.dismiss();
                    }
                    parseJSONWithJSONObject((String) msg.obj);
                    break;
                case 605:
                    // 605 arrives one second after showDirectDialog; it closes that dialog and
                    // opens the entry at posit in WebViewActivity with its logo and an empty
                    // notice.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    ShopsModel srm = resultList.get(posit);
                    Intent webview = new Intent();
                    webview.putExtra("url", srm.getUrl());
                    webview.putExtra("name", srm.getName());
                    webview.putExtra("fan", srm.getMaxrebate());
                    webview.putExtra("logo", srm.getLogo());
                    webview.putExtra("notice", "");
                    webview.putExtra("webId", String.valueOf(srm.getId()));
                    webview.setClass(getActivity(), WebViewActivity.class);
                    startActivity(webview);
                    break;
                // onError posts a message with what 0, which lands here and only closes the
                // progress dialog, leaving the list as it was.
                default:
                    if (pd != null) {
                        pd.dismiss();
                    }
                    break;
            }
            // Returning false lets Handler.handleMessage run after this callback, which does
            // nothing by default.
            return false;
        }
    });

    /**
     * Requests ROOT_MALL_TOP and posts the body as 602.
     */
    public void initMalData() {
        showProgress(R.string.progressdialog_loading);
        HttpUtil.sendHttpRequest(IDatas.WebService.ROOT_MALL_TOP, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                mHandler.sendMessage(mHandler.obtainMessage(602, response));
            }

            @Override
            public void onError(Exception e) {
                mHandler.sendMessage(mHandler.obtainMessage());
            }
        });
    }

    /**
     * 为ListView填充数据
     *
     * @param dataList
     */
    private void filledSortData(List<ShopsModel> dataList) {
        // Each item's letter comes from the first character of its name's pinyin. If getSelling
        // returns "lvyou", the letter is "L"; if it returns null, "" or "9shop", the letter is
        // "#".
        for (ShopsModel item : dataList) {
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

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The token must come from a view in the current window, and a flags value of 0 hides with no
     * conditions.
     */
    public void hideSystemKeyBoard(Context mcontext, View v) {
        // 得到InputMethodManager的实例
        InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘，注意，第二个参数一定传当前focus的view的getWindowToken()
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

    }


    /**
     * Orders by the letter set in filledSortData: equal letters compare as 0, "#" sorts before
     * every other letter, "@" sorts after all others, and A to Z compare alphabetically. Example:
     * letters B, #, A sort to #, A, B, matching the "#ABC..." index given to the adapter.
     * Collections.sort is stable, so items with the same letter keep their parsed order.
     */
    public class PinyinComparator implements Comparator<ShopsModel> {

        public int compare(ShopsModel o1, ShopsModel o2) {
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

    /**
     * 特色商家
     */
    private void getFamousList() {
        // Requests ROOT_SHOP and posts the body as 603.
        showProgress(R.string.progressdialog_loading);
        HttpUtil.sendHttpRequest(IDatas.WebService.ROOT_SHOP, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                mHandler.sendMessage(mHandler.obtainMessage(603, response));
            }

            @Override
            public void onError(Exception e) {
                mHandler.sendMessage(mHandler.obtainMessage());
            }
        });
    }

    /**
     * 商家列表
     */
    private void getShopList() {
        // Used for type 3; requests ROOT_FAMOUS and posts the body as 604.
        showProgress(R.string.progressdialog_loading);
        HttpUtil.sendHttpRequest(IDatas.WebService.ROOT_FAMOUS, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                mHandler.sendMessage(mHandler.obtainMessage(604, response));
            }

            @Override
            public void onError(Exception e) {
                mHandler.sendMessage(mHandler.obtainMessage());
            }
        });
    }

    /**
     * 初始化旅游列表
     */
    private void getTripList() {
        // Used for type 1; requests ROOT_TRIP and posts the body as 601.
        showProgress(R.string.progressdialog_loading);
        HttpUtil.sendHttpRequest(IDatas.WebService.ROOT_TRIP, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {

                mHandler.sendMessage(mHandler.obtainMessage(601, response));
            }

            @Override
            public void onError(Exception e) {
                mHandler.sendMessage(mHandler.obtainMessage());
            }
        });
    }

    /**
     * Index into resultList read by showDirectDialog and by the 605 message.
     */
    private int posit;

    /**
     * 显示直达链接对话框
     */
    private void showDirectDialog() {
        // The dialog is built once, with the rebate text of the entry at posit at that moment;
        // later calls only change its logo.
        if (dialog == null) {
            dialog = new ViewDialogDirect(getActivity(), resultList.get(posit).getMaxrebate());
            dialog.setLogoUrl(resultList.get(posit).getLogo());
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissing drops every pending message on mHandler, so closing the dialog
                    // within the second cancels the 605 navigation.
                    mHandler.removeCallbacksAndMessages(null);
                }
            });
            dialog.show();
        } else {
            dialog.setLogoUrl(resultList.get(posit).getLogo());
            dialog.show();
        }

        // One second later the handler closes the dialog and opens the page.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(605), 1000);
    }

}
