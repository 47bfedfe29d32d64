/*
 * Shows one category of shops, chosen by the "type" extra (1 to 4), fetched over HTTP, tagged with
 * an index letter, sorted and filterable by name. Each fetch method shows a progress dialog and
 * posts the response to mHandler under codes 601 to 604. The handler dismisses the dialog and
 * parses the response into sourceList, the full data, and resultList, the shown data. search
 * rebuilds resultList from sourceList. A tapped row opens WebViewActivity directly when a user is
 * logged in. Otherwise LoginActivity runs first with request code 600, and onActivityResult then
 * opens the remembered row.
 */
package com.valbevan.rebate.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valbevan.rebate.R;
import com.valbevan.rebate.RebateApplication;
import com.valbevan.rebate.adapter.SearchMoreAdapter;
import com.valbevan.rebate.model.ShopsModel;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.CharacterParser;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.view.IndexableListView;
import com.valbevan.rebate.view.View_DialogDirect;
import com.valbevan.rebate.view.ViewProgressDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MoreShopActivity extends BaseActivity {
    private ImageButton btnBack;
    private IndexableListView lv;
    private ViewProgressDialog pd;
    private Button btnSearch;
    private EditText etSearch;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    /**
     * search always filters from this full list, so one query never narrows the next.
     */
    private List<ShopsModel> sourceList = new ArrayList<ShopsModel>();//查询出的源数据
    /**
     * The adapter holds this object, so every refresh goes through clear/addAll on it, followed by
     * notifyDataSetChanged.
     */
    private List<ShopsModel> resultList = new ArrayList<ShopsModel>();//结果的数据
    private SearchMoreAdapter adapter;
    private View_DialogDirect dialog;
    /**
     * This is an index into resultList as it stood at click time.
     */
    private int index;//登录后要打开的条目位置
    /**
     * Index into resultList, read by showDirectDialog and by message 605.
     */
    private int posit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_shop);
        initView();
        characterParser = new CharacterParser();
        pinyinComparator = new PinyinComparator();
        // Created before the adapter, so the adapter, the parser and search all share this one
        // object.
        resultList = new ArrayList<ShopsModel>();
        // Section alphabet: "#" followed by A to Z, the same set of letters filledSortData
        // assigns.
        adapter = new SearchMoreAdapter(MoreShopActivity.this,resultList,"#ABCDEFGHIJKLMNOPQRSTUVWXYZ");
        lv.setAdapter(adapter);
        // A missing extra gives 0, which, like any value outside 1 to 4, loads nothing and leaves
        // the list empty.
        int type = getIntent().getIntExtra("type",0);
        switch (type){
            case 1://旅游
                getTripList();
                break;
            case 2://商业街
                initMalData();
                break;
            case 3://名店
                getFamousList();
                break;
            case 4://店铺
                getShopList();
                break;
            default:break;
        }
    }

    public void initView() {
        lv = (IndexableListView)findViewById(R.id.indexableListView1);
        lv.setFastScrollEnabled(true);//设置显示滚动条
        btnBack = (ImageButton)findViewById(R.id.btn_seller_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnSearch = (Button)findViewById(R.id.btn_seller_search);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });
        etSearch = (EditText)findViewById(R.id.et_search);
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_UP keeps one Enter press from searching twice, on key
                // down and again on key up. Returning true consumes the key.
                if ((KeyEvent.KEYCODE_ENTER == keyCode) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    search();
                    return true;
                }
                return false;
            }
        });
        // Tapping the field hands its current text to SearchActivity instead of filtering locally.
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String searchTxt = etSearch.getText().toString().trim();
                Intent it = new Intent();
                it.setClass(MoreShopActivity.this,SearchActivity.class);
                it.putExtra("searchTxt",searchTxt);
                startActivity(it);
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShopsModel srm = resultList.get(position);
                // A null user model or an empty user name both count as logged out.
                if(((RebateApplication)getApplicationContext()).getUserModel()==null || "".equals(((RebateApplication)getApplicationContext()).getUserModel().getUserName())){
                    index = position;
                    Intent it = new Intent();
                    it.putExtra("flag",1);
                    it.putExtra("url",srm.getUrl());
                    it.putExtra("name",srm.getName());
                    it.putExtra("fan",srm.getMaxrebate());
                    it.putExtra("logo",srm.getLogo());
                    it.putExtra("notice","");
                    it.putExtra("id",srm.getId());
                    it.setClass(MoreShopActivity.this, LoginActivity.class);
                    // Request code 600 is matched in onActivityResult. LoginActivity also receives
                    // the shop extras plus flag 1.
                    startActivityForResult(it, 600);
                }else{
                    Intent webview = new Intent();
                    webview.putExtra("url",srm.getUrl());
                    webview.putExtra("name",srm.getName());
                    webview.putExtra("fan",srm.getMaxrebate());
                    webview.putExtra("logo",srm.getLogo());
                    webview.putExtra("notice","");
                    webview.putExtra("id",srm.getId());
                    webview.setClass(MoreShopActivity.this, WebViewActivity.class);
                    startActivity(webview);
                }
            }
        });
    }
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Cases 601 to 604 behave identically. Any other code, including the bare message from
            // onError (what 0), only dismisses the dialog, so a failed load leaves the list as it
            // was.
            switch (message.what){
                case 601://旅游数据
                    if(pd!=null){
                        pd.dismiss();
                    }
                    parseJSONWithJSONObject((String) message.obj);//解析数据
                    break;
                case 602://商业街
                    if(pd!=null){
                        pd.dismiss();
                    }
                    parseJSONWithJSONObject((String) message.obj);//解析数据
                    break;
                case 603://名店
                    if(pd!=null){
                        pd.dismiss();
                    }
                    parseJSONWithJSONObject((String) message.obj);//解析数据
                    break;
                case 604://店铺
                    if(pd!=null){
                        pd.dismiss();
                    }
                    parseJSONWithJSONObject((String) message.obj);//解析数据
                    break;
                case 605:
                    // Posted by showDirectDialog one second after showing the dialog. It closes
                    // the dialog, then opens the web view for row posit.
                    if(dialog!=null){
                        if(dialog.isShowing()){
                            dialog.dismiss();
                        }
                    }
                    //跳转到webviewactivity
                    ShopsModel srm = (ShopsModel)resultList.get(posit);
                    Intent webview = new Intent();
                    webview.putExtra("url",srm.getUrl());
                    webview.putExtra("name",srm.getName());
                    webview.putExtra("fan",srm.getMaxrebate());
                    webview.putExtra("logo",srm.getLogo());
                    webview.putExtra("notice","");
                    webview.putExtra("id",srm.getId());
                    webview.setClass(MoreShopActivity.this, WebViewActivity.class);
                    startActivity(webview);
                    break;
                default:
                    if(pd!=null){
                        pd.dismiss();
                    }
                    break;
            }
            return false;
        }
    });

    private void parseJSONWithJSONObject(String jsonData) {
        // Both lists are emptied first, so a response that parses to nothing still clears the
        // screen.
        sourceList.clear();
        resultList.clear();
        Gson gson = new Gson();
        // 创建TypeToken对象
        TypeToken<List<ShopsModel>> typeToken =
                new TypeToken<List<ShopsModel>>() {
                };
        // 根据TypeToken对象生成type对象
        Type type = typeToken.getType();
        sourceList = gson.fromJson(jsonData, type);
        // Gson returns null for empty input. An empty list is substituted so that addAll and
        // search still work.
        if (sourceList == null) {
            sourceList = new ArrayList<ShopsModel>();
        }
        resultList.addAll(sourceList);
        // Letters must be filled before sorting, because the comparator reads getLetter.
        filledSortData(resultList);
        Collections.sort(resultList, pinyinComparator);
        adapter.notifyDataSetChanged();
    }

    /**
     * 为数据设置排序字母
     */
    private void filledSortData(List<ShopsModel> dataList) {
        for(ShopsModel item : dataList){
            String pinyin =characterParser.getSelling(item.getName());
            String sortString = "#";
            if(pinyin!=null && pinyin.length()>0){
                // Only the first character is kept and uppercased. For example, a result starting
                // with "b" gives "B", and one starting with "3" gives "3".
                sortString = pinyin.substring(0,1).toUpperCase();
            }
            // Anything outside A to Z, such as "3", falls into the "#" bucket, as does a null or
            // empty result.
            if (sortString.matches("[A-Z]")) {
                item.setLetter(sortString.toUpperCase());
            } else {
                item.setLetter("#");
            }
        }
    }


    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void search() {
        hideSystemKeyBoard(MoreShopActivity.this,etSearch);//隐藏键盘
        String s = etSearch.getText().toString().trim();
        // A non-empty query keeps the shops whose names contain it (case-sensitive substring). An
        // empty query restores the full sourceList. Both paths re-tag and re-sort.
        if(s.length()>0){//搜索内容不为空
            List<ShopsModel> temp = new ArrayList<ShopsModel>();
            for(ShopsModel srm:sourceList){
                // Null entries are skipped.
                if(srm!=null && srm.getName().contains(s)){
                    temp.add(srm);
                }
            }
            resultList.clear();
            resultList.addAll(temp);
            filledSortData(resultList);
            Collections.sort(resultList, pinyinComparator);
            adapter.notifyDataSetChanged();
        }else{
            resultList.clear();
            resultList.addAll(sourceList);
            filledSortData(resultList);
            Collections.sort(resultList, pinyinComparator);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Cancels the previous dialog so only one is ever showing.
     */
    public void showProgress(int resID){
        if(pd!=null){
            pd.cancel();
        }
        pd = new ViewProgressDialog(this,getResources().getString(resID));
        pd.show();
    }

    /**
     * 获取商业街的数据
     */
    public void initMalData(){
        showProgress(R.string.progressdialog_loading);
        HttpUtil.sendHttpRequest(IDatas.WebService.ROOT_MALL_TOP, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                // obtainMessage(602, response) sets both what and obj in one call.
                mHandler.sendMessage(mHandler.obtainMessage(602,response));
            }

            @Override
            public void onError(Exception e) {
                // A bare obtainMessage has what 0, which lands in the handler's default branch.
                mHandler.sendMessage(mHandler.obtainMessage());
            }
        });
    }

    //隐藏输入法
    public void hideSystemKeyBoard(Context mcontext, View v){
        InputMethodManager imm = (InputMethodManager)
                mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard unconditionally, using the field's window token.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK continues. A cancelled login leaves the user on this list.
        if (RESULT_OK == resultCode) {
            switch (requestCode){
                case 600:
                    // Reopens the row saved in index when login was requested.
                    ShopsModel srm = resultList.get(index);
                    Intent webview = new Intent();
                    webview.putExtra("url",srm.getUrl());
                    webview.putExtra("name",srm.getName());
                    webview.putExtra("fan",srm.getMaxrebate());
                    webview.putExtra("logo",srm.getLogo());
                    webview.putExtra("notice","");
                    webview.putExtra("id",srm.getId());
                    webview.setClass(MoreShopActivity.this, WebViewActivity.class);
                    startActivity(webview);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * ListView的排序
     */
    public class PinyinComparator implements Comparator<ShopsModel> {

        /**
         * "@" sorts before everything, "#" after everything, and other letters sort
         * alphabetically. For example, "B" vs "#" gives -1 and "#" vs "A" gives 1. Equal letters
         * return 0, and because Collections.sort is stable, shops sharing a letter keep their
         * parsed order.
         */
        public int compare(ShopsModel o1, ShopsModel o2) {
            if (o1.getLetter().equals(o2.getLetter())) {
                return 0;
            } else if (o1.getLetter().equals("@")
                    || o2.getLetter().equals("#")) {
                return -1;
            } else if (o1.getLetter().equals("#")
                    || o2.getLetter().equals("@")) {
                return 1;
            } else {
                return o1.getLetter().compareTo(o2.getLetter());
            }
        }

    }

    /**
     * 获取名企的数据
     */
    private void getFamousList(){
        // Follows the same pattern as initMalData, posting under code 603.
        showProgress(R.string.progressdialog_loading);
        HttpUtil.sendHttpRequest(IDatas.WebService.ROOT_SHOP, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                mHandler.sendMessage(mHandler.obtainMessage(603,response));
            }

            @Override
            public void onError(Exception e) {
                mHandler.sendMessage(mHandler.obtainMessage());
            }
        });
    }

    /**
     * 获取实体店的数据
     */
    private void getShopList(){
        // Follows the same pattern, posting under code 604.
        showProgress(R.string.progressdialog_loading);
        HttpUtil.sendHttpRequest(IDatas.WebService.ROOT_FAMOUS, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                mHandler.sendMessage(mHandler.obtainMessage(604,response));
            }

            @Override
            public void onError(Exception e) {
                mHandler.sendMessage(mHandler.obtainMessage());
            }
        });
    }

    /**
     * 获取旅游的数据
     */
    private void getTripList(){
        // Follows the same pattern, posting under code 601.
        showProgress(R.string.progressdialog_loading);
        HttpUtil.sendHttpRequest(IDatas.WebService.ROOT_TRIP, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                mHandler.sendMessage(mHandler.obtainMessage(601,response));
            }

            @Override
            public void onError(Exception e) {
                mHandler.sendMessage(mHandler.obtainMessage());
            }
        });
    }

    private void showDirectDialog(){
        // The dialog is built once and reused, with only its logo updated. Its dismiss listener
        // removes all pending mHandler messages, so closing it within the second cancels the 605
        // jump.
        if(dialog==null){
            dialog = new View_DialogDirect(this);
            dialog.setLogoUrl(resultList.get(posit).getLogo());
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    mHandler.removeCallbacksAndMessages(null);
                }
            });
            dialog.show();
        }else{
            dialog.setLogoUrl(resultList.get(posit).getLogo());
            dialog.show();
        }
        // Message 605 arrives after 1000 ms unless the dialog is dismissed first.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(605),1000L);
    }
}
