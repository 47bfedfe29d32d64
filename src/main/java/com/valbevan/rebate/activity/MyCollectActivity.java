/*
 * Shows the signed-in user's saved shop list and lets them open, select and delete entries.
 * onCreate asks AppUtils.isLogin to report through the handler: case 1 loads the list via
 * GetWebCollected, 11 shows the logged-out panel, 2 opens the tapped row, and 100 starts
 * LoginActivity. The isEdit flag switches the screen between browse mode, where a tap opens
 * WebViewActivity, and selection mode, where a tap toggles a row's checkbox and adjusts
 * selectNumber; editDown flips the title bar and the bottom delete panel between the two. Deletion
 * goes through showDelDialog and then deleteLetter, which posts the ids and refetches the list on
 * success. Returning from login (request 10) or the web view (request 20) with RESULT_OK reloads
 * the list.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.RepeatClick.ItemOnClickFastListener;
import com.pelnelix.myutils.base.ToastUtil;
import com.pelnelix.view.TextTitleBar;
import com.valbevan.rebate.R;
import com.valbevan.rebate.adapter.CollectionAdapter;
import com.valbevan.rebate.model.FavoriteShopModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.AppUtils;
import com.valbevan.rebate.utils.DensityUtils;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.ViewDialog;
import com.valbevan.rebate.view.ViewProgressDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MyCollectActivity extends BaseStatusBarActivity implements View.OnClickListener {
    private TextTitleBar mTitle;
    private ImageView mIvBack;
    private TextView tvCollectionNumber;//收藏数量
    private TextView tvSelectNumber;//选中数量
    private LinearLayout llCollection;
    private LinearLayout llSelect;
    private LinearLayout llNoLogin;
    private LinearLayout llLogin;
    private ListView lvCollection;
    private LinearLayout llOperation;
    /**
     * Declared static, so the count belongs to the class rather than to one activity instance;
     * editDown sets it back to 0 on every mode switch, and the select-all handler sets it to the
     * full list size or 0.
     */
    private static  int  selectNumber = 0;// 选中的数量
    /**
     * True while the list is in browse mode, where a tap opens the page, and false in selection
     * mode; editDown flips it and every successful load sets it back to true.
     */
    private boolean  isEdit = true;//状态
    /**
     * Records whether the left title button last selected every row; it is reset to false when
     * selection mode is left.
     */
    private boolean  isAllSelect = false;//全选
    /**
     * Set when a row is tapped and read by handler case 2 once the login check reports back, so
     * the handler knows which row to open.
     */
    private int currentPosition = 0;//当前点击的链接
    private Button btnDelete;
    private TextView tvLogin;
    private ImageButton mGotoTop;//回到顶部
    private ViewProgressDialog pd;
    private CollectionAdapter  adapter;
    /**
     * Starts as an empty list so that the size() calls made before the first load return 0; a
     * non-empty server result replaces it.
     */
    private List<FavoriteShopModel> favoriteShopModels = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);

        mTitle=(TextTitleBar) this.findViewById(R.id.collection_title);

        // Uses the caller's "name" extra as the title when present, otherwise the default
        // collection title.
        if (getIntent().hasExtra("name")) {
            mTitle.setTitle(getIntent().getStringExtra("name"));
        }else {

            mTitle.setTitle("我的收藏");
        }
        tvCollectionNumber= (TextView) findViewById(R.id.tv_collection_number);
        tvSelectNumber= (TextView) findViewById(R.id.tv_select_number);
        llCollection= (LinearLayout) findViewById(R.id.ll_collection);
        llSelect= (LinearLayout) findViewById(R.id.ll_select);
        llNoLogin= (LinearLayout) findViewById(R.id.ll_no_login);
        llLogin= (LinearLayout) findViewById(R.id.ll_login);
        lvCollection= (ListView) findViewById(R.id.lv_collection);
        mIvBack = (ImageView) findViewById(R.id.left_image);

        // The title bar is made focusable so that it can receive key events through backlistener,
        // which intercepts Back while in selection mode.
        mTitle.setFocusable(true);
        mTitle.setFocusableInTouchMode(true);
        mTitle.setOnKeyListener(backlistener);

        llOperation = (LinearLayout) findViewById(R.id.ll_operation);
        btnDelete = (Button) findViewById(R.id.btn_delete);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        mGotoTop = (ImageButton) findViewById(R.id.ib_goto_top);

        // The handler is passed with 1; its case 1 shows the logged-in panel and loads the list,
        // while case 11 shows the logged-out panel instead.
        AppUtils.isLogin(MyCollectActivity.this, handler, 1,false);

        setListner();
    }

    /**
     *  初始化数据
     */
    public void initDatass() {
//收藏列表
        GetWebCollected();
    }
    //收藏列表
    private void GetWebCollected() {
        // Fetches the saved list; tag(this) groups the request under this activity.
        OkGo.<String>get(WebApi.COLLECT_GET_COLLECTED) //
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        // Only code 1 updates the screen and 10001 shows a not-logged-in toast;
                        // any other code is ignored.
                        int code = WebApiUtils.getCode(s);

                        if (code == 1) {

                            LzyResponse<FavoriteShopModel> model = WebApiUtils.getGson().fromJson(s,
                                    new TypeToken<LzyResponse<FavoriteShopModel>>(){}.getType()
                            );
                            // Every successful load resets the screen to browse mode, including
                            // after a deletion made from selection mode. The value 4 equals
                            // View.INVISIBLE, which hides the select-all text.
                            mTitle.setRightText("编辑");
                            mTitle.setLeftTextVisible(4);
                            llOperation.setVisibility(View.GONE);//删除收藏
                            llCollection.setVisibility(View.VISIBLE);//收藏
                            llSelect.setVisibility(View.GONE);//选中
                            mIvBack.setVisibility(View.VISIBLE);//返回
                            isEdit = true;

                            // A non-empty result replaces the list and builds a fresh adapter, for
                            // example 3 entries set the count to "3". An empty result clears a
                            // previously filled list in place, and an empty result with an already
                            // empty list changes nothing.
                            if (model.result.size()>0) {

                                favoriteShopModels=model.result;

                                adapter = new CollectionAdapter(MyCollectActivity.this, favoriteShopModels);
                                lvCollection.setAdapter(adapter);
                                //收藏条数
                                tvCollectionNumber.setText(String.valueOf(favoriteShopModels.size()));

                            }else if (favoriteShopModels.size()>0) {
                                //收藏条数
                                favoriteShopModels.clear();
                                // The adapter exists here because the local list can only be
                                // non-empty after the branch above created it.
                                adapter.notifyDataSetChanged();
                                tvCollectionNumber.setText("0");

                            }
                        }else if (code == 10001){

                            ToastUtil.showShort(MyCollectActivity.this,"尚未登录");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Errors are only logged and the screen is left as it was.
                        super.onError(call, response, e);

                        LogUtils.e(e.toString());

                    }
                });
    }

    /**
     * 设置监听
     */
    private  void setListner(){
        btnDelete.setOnClickListener(this);//删除收藏
        mGotoTop.setOnClickListener(this);//回到顶部
        tvLogin.setOnClickListener(this);//"登录/注册"去登录
        mIvBack.setOnClickListener(this);//返回键
        mTitle.setOnLeftClickListener(new TextTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                // Toggles select-all. With 5 rows and isAllSelect false, all five rows are flagged
                // selected with checkboxes shown, selectNumber becomes 5 and the label changes to
                // cancel; the next tap clears them and sets the count to 0. The flag is flipped
                // only after the count is shown.
                int shopSize = favoriteShopModels.size();
                if (!isAllSelect)  {
                    mTitle.setLeftText("取消全选");//左上角变为"取消全选"
                     selectNumber=shopSize;
                    if (shopSize>0) {
                        adapterDataSetChanged(true, true,-1);
                    }
                }else {

                    mTitle.setLeftText("全选");//左上角变为"全选"
                    selectNumber=0;
                    if (shopSize>0) {
                        adapterDataSetChanged(false, true,-1);
                    }
                }
                //选中条数
                tvSelectNumber.setText(String.valueOf(selectNumber));
                isAllSelect =!isAllSelect;
            }
        });
        mTitle.setOnRightClickListener(new TextTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {//右上角  "编辑/取消"
                // The right button enters or leaves selection mode, passing the current row count.
                editDown(favoriteShopModels.size());

            }
        });
        lvCollection.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long-press offers deletion of that single entry by its id in either mode;
                // returning true consumes the event so the item click does not also fire.
                FavoriteShopModel shopModel = favoriteShopModels.get(position);

                showDelDialog(shopModel.getId());//删除dialog
                return true;
            }
        });
        // A tap first goes through the login check with code 2; handler case 2 then calls
        // collectionItemClick with the stored position.
        lvCollection.setOnItemClickListener(new ItemOnClickFastListener() {
            @Override
            public void onFastClick(AdapterView<?> parent, View view, int position, long id) {

                AppUtils.isLogin(MyCollectActivity.this, handler, 2,true);
                currentPosition = position;
            }
        });
        lvCollection.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The visibility is updated only when scrolling stops or flings. The button shows
                // once the last visible zero-based position exceeds 15, so it appears when row 16
                // (the 17th row) is on screen.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    int i = lvCollection.getLastVisiblePosition();
                    if (i > 15) {
                        mGotoTop.setVisibility(View.VISIBLE);//回到顶部 显示
                    } else {
                        mGotoTop.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * these cases run on the UI thread and may touch views.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg){
            switch (msg.what) {
                case 1:
                    llNoLogin.setVisibility(View.GONE);//尚未登录
                    llLogin.setVisibility(View.VISIBLE);//已登录
                    initDatass();
                    break;
                case 2:
                    collectionItemClick(currentPosition);
                    break;
                case 11:
                    llNoLogin.setVisibility(View.VISIBLE);//尚未登录
                    llLogin.setVisibility(View.GONE);//已登录
                    break;
                // Starts LoginActivity with flag 7 and request code 0; onActivityResult has no
                // branch for 0, so no reload follows this login.
                case 100:
                    Intent intent = new Intent();
                    intent.putExtra("flag",7);
                    intent.setClass(MyCollectActivity.this,LoginActivity.class);
                    startActivityForResult(intent, 0);
                    break;
                default:
                    break;
            }
        };
    };
    /**
     * 收藏点击
     * @param position 当前点击的位置
     */
    protected void collectionItemClick(int position) {
        // In browse mode the row's url, name and id are sent to WebViewActivity under request 20,
        // so a RESULT_OK return reloads the list. In selection mode the row's flag is inverted and
        // the count adjusted: with 2 selected, tapping an unselected row makes 3.
        if (isEdit) {

            //拿到当前选中的收藏链接 打开对应的网页
            FavoriteShopModel favoriteShopModel = favoriteShopModels.get(position);

            Intent intent = new Intent(this, WebViewActivity.class);


            intent.putExtra("url", favoriteShopModel.getUrl());
            intent.putExtra("name", favoriteShopModel.getName());
            intent.putExtra("webId", favoriteShopModel.getId());
            startActivityForResult(intent, 20);
        }else{

            //选择对应的链接
            FavoriteShopModel favoriteShopModel = favoriteShopModels.get(position);
            if (favoriteShopModel.isSelect()) {//已经选中的，取消选中
                selectNumber--;
            }else{

                selectNumber++;
            }
            favoriteShopModel.setSelect(!favoriteShopModel.isSelect());
            adapter.notifyDataSetChanged();
            tvSelectNumber.setText(String.valueOf(selectNumber));
        }
    }

    /**
     * Takes either a single id or a comma-joined list of ids; the cancel button's listener has an
     * empty body, and only the delete button calls deleteLetter.
     */
    private void showDelDialog( final String selectShops) {
        final ViewDialog viewDialog = new ViewDialog(MyCollectActivity.this,
                true, "");
        viewDialog.setCustomerTitle("温馨提示");
        viewDialog.setContentText("确定删除?");
        viewDialog.setLeftBtnListener("取消", new View.OnClickListener() {


            @Override
            public void onClick(View v) {
            }
        });
        viewDialog.setRightBtnListener("删除", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                deleteLetter(selectShops);
            }
        });
        viewDialog.show();
    }

    private void deleteLetter( String selectShops) {
        // The progress dialog is dismissed first in both callbacks. Code 1 refetches the list,
        // which also returns the screen to browse mode; 10001 shows a toast; any other code shows
        // the server's message field.
        showProgress(R.string.progressdialog_loading, true);
        OkGo.<String>post(WebApi.COLLECT_DELETE_COLLECT) //
                .tag(this)
                .params("websiteId", selectShops)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (pd != null) {

                            pd.dismiss();
                        }
                        LogUtils.e(s);

                        int code = WebApiUtils.getCode(s);
                        if (code==1) {

                            GetWebCollected();

                        }else if (code == 10001) {

                            ToastUtil.showShort(MyCollectActivity.this,"尚未登录！");

                        }else {
                            OneResponse<String> model = WebApiUtils.getGson().fromJson(s,
                                    new TypeToken<OneResponse<String>>(){}.getType()
                            );
                            ToastUtil.showShort(MyCollectActivity.this,model.message);
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (pd != null) {

                            pd.dismiss();
                        }
                        LogUtils.e(e.toString());

                    }
                });
    }

    /**
     * 显示进度条
     *  --------这里说明一下封装抽取属性只是为了显示自定义的进度条提示文本
     * @param resID
     *            要显示的 String.xml 的文本ID
     * @param canBack 未使用
     *
     */
    public void showProgress(int resID, boolean canBack) {

        // Any earlier dialog is cancelled before the reference is replaced, so the field always
        // points at the dialog now showing; canBack is not read.
        if (pd != null) {

            pd.cancel();
        }
        pd = new ViewProgressDialog(this, getResources().getString(resID));

        pd.show();
    }
    /**
     * 重写点击回退键处理
     */
    private View.OnKeyListener  backlistener= new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acts only on ACTION_DOWN of Back while in selection mode, leaving selection instead
            // of closing the activity; returning true consumes the key, and false lets the default
            // handling run.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (!isEdit) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        editDown(favoriteShopModels.size());
                        return true;
                    }
                }
            }

            return false;
        }
    };
    @Override
    public void onClick(View v) {
        int shopSize =favoriteShopModels.size();
        switch (v.getId()) {
            case R.id.ib_goto_top://回到顶部
                lvCollection.setSelection(0);
                mGotoTop.setVisibility(View.GONE);
                break;
            case R.id.btn_delete://删除收藏
                // Builds the id list from the selected rows. Once the builder is non-empty, a
                // comma follows each appended id, so selected ids a and c give "a,c,", and the
                // substring below drops the trailing comma to give "a,c".
                if (selectNumber >0) {

                    StringBuilder sb = new StringBuilder("");

                    for (int i = 0; i < shopSize; i++) {

                        FavoriteShopModel shopModel = favoriteShopModels.get(i);

                        if (shopModel.isSelect()) {

                            sb.append(shopModel.getId());

                            if (sb.length()>0) {

                                sb.append(",");
                            }
                        }
                    }
                    String selectShops = "";
                    // The length must be at least 2, so even a single one-character id ("a,")
                    // yields "a".
                    if (sb.length()-1 > 0) {

                        selectShops = sb.substring(0, sb.length() - 1);
                    }

                    if (!"".equals(selectShops)) {

                        LogUtils.e("selectShops:" + selectShops);
                        showDelDialog(selectShops);//删除dialog
                    }
                }else {

                    // Gravity 17 equals Gravity.CENTER; the toast is centred and shifted 200dp
                    // downward.
                    Toast toast = Toast.makeText(MyCollectActivity.this, "请勾选要取消收藏的商家", Toast.LENGTH_SHORT);
                    toast.setGravity(17,0, DensityUtils.dp2px(MyCollectActivity.this,200));
                    toast.show();
                }
                break;
            case R.id.left_image://返回键
                finish();
                break;

            // Request 10 lets onActivityResult reload the list after a successful login.
            case R.id.tv_login://跳转登录界面
                Intent intent = new Intent();
                intent.putExtra("flag",21);
                intent.setClass(MyCollectActivity.this,LoginActivity.class);
                startActivityForResult(intent, 10);
                break;

        }
    }

    /**
     * 点击编辑
     */
    private void editDown(int shopSize) {
        // Entering selection mode hides the back icon, shows every row's checkbox unselected and
        // slides in the delete panel. Leaving restores the browse title, hides the checkboxes and
        // clears the selection, then slides the panel out. Both paths reset selectNumber and flip
        // isEdit.
        if (isEdit) {//点击 编辑
            mIvBack.setVisibility(View.GONE);//返回键
            mTitle.setLeftTextVisible(View.VISIBLE);//显示左上角按钮
            mTitle.setRightText("取消");//右上角为"取消"
            llCollection.setVisibility(View.GONE);//收藏隐藏
            llSelect.setVisibility(View.VISIBLE);//显示已选
            tvSelectNumber.setText("0");//选中条数0条
            if (shopSize>0) {

                adapterDataSetChanged(false, true,-1);
            }
            llOperation.setVisibility(View.VISIBLE);  //显示删除

            startAnim(llOperation);
        } else {//点击 取消
            mIvBack.setVisibility(View.VISIBLE);//返回键
            mTitle.setLeftTextVisible(View.INVISIBLE);//隐藏左上角按钮
            mTitle.setLeftText("全选");//左上角为"全选"
            mTitle.setRightText("编辑");//右上角为"编辑"

            llCollection.setVisibility(View.VISIBLE);//收藏显示
            llSelect.setVisibility(View.GONE);//已选隐藏
            tvSelectNumber.setText("0");//选中条数0条
            isAllSelect=false;
            if (shopSize>0) {
                adapterDataSetChanged(false, false,-1);
            }

            endAnim(llOperation);
        }
        selectNumber = 0;
        isEdit=!isEdit;
    }

    /**
     * 适配器刷新
     *
     * @param isSelect 是否前面按钮被选中
     * @param isShowCheckBox 是否显示多选按钮
     */

    private void adapterDataSetChanged(boolean isSelect, boolean isShowCheckBox, int position ) {
        // Position -1 applies the flags to every row, and any other value to that one row; every
        // call in this class passes -1.
        if (position==-1) {
            for (int i = 0; i < favoriteShopModels.size(); i++) {

                FavoriteShopModel favoriteShopModel = favoriteShopModels.get(i);
                favoriteShopModel.setSelect(isSelect);
                favoriteShopModel.setShowCheckBox(isShowCheckBox);

            }
        }else{//点反选

            FavoriteShopModel favoriteShopModel = favoriteShopModels.get(position);
            favoriteShopModel.setSelect(isSelect);
            favoriteShopModel.setShowCheckBox(isShowCheckBox);
        }

        // The adapter must already exist; callers reach this only when the list is non-empty,
        // which happens only after a load has created it.
        adapter.notifyDataSetChanged();
    }
    /**
     * Slides the view up from one own-height below into place while fading it in over 200 ms;
     * fillAfter keeps the final position and opacity.
     */
    private void startAnim(View view) {
        AnimationSet set = new AnimationSet(false);
        TranslateAnimation animation =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.f,
                        Animation.RELATIVE_TO_SELF, 0.f,
                        Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setFillAfter(true);
        set.addAnimation(animation);
        set.addAnimation(alphaAnimation);
        view.startAnimation(set);
    }

    /**
     * The reverse slide and fade. Because fillAfter leaves the panel transparent and shifted, the
     * listener sets it to GONE when the animation ends, so it no longer takes space or clicks.
     */
    private void endAnim(View view) {
        AnimationSet set = new AnimationSet(false);
        TranslateAnimation animation =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.f,
                        Animation.RELATIVE_TO_SELF, 0.f,
                        Animation.RELATIVE_TO_SELF, 0.f,
                        Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setFillAfter(true);
        set.addAnimation(animation);
        set.addAnimation(alphaAnimation);
        view.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llOperation.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("requestCode:"+requestCode +"resultCode:" + resultCode);
        // Request 10 is the login started from the login text and 20 is the web view. Either one
        // returning RESULT_OK reloads the list, and a login result also switches to the logged-in
        // panel.
        if(requestCode ==10 && resultCode ==RESULT_OK){
            llNoLogin.setVisibility(View.GONE);//尚未登录
            llLogin.setVisibility(View.VISIBLE);//已登录
                LogUtils.e("aaaaaaaaaaa");
                initDatass();

         }

        if(requestCode ==20 && resultCode ==RESULT_OK){//收藏操作
            initDatass();

        }

    }

}
