/*
 * Shows the user's in-site letters fetched from the server and lets them open, mark as read or
 * delete letters, either one at a time by tap or long press, or in bulk through a checkbox
 * selection mode. initLetter loads up to 100 letters into letterList and builds the adapter. Tap,
 * long-press and bulk-button handlers send OkGo requests, and their success callbacks change
 * letters in place (status, select and checkbox flags) and the shared counters noRead and
 * selectNumber, then refresh the adapter and header labels. A connectivity receiver and EventBus
 * are registered in onCreate and both are unregistered in onDestroy; a reconnect after a
 * disconnect reloads the list.
 */
package com.valbevan.rebate.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.RepeatClick.ItemOnClickFastListener;
import com.pelnelix.myutils.base.ToastUtil;
import com.pelnelix.myutils.netConnection.NetEvent;
import com.pelnelix.myutils.netConnection.NetReceiver;
import com.pelnelix.myutils.netConnection.NetUtils;
import com.valbevan.rebate.R;
import com.valbevan.rebate.adapter.LetterAdapter;
import com.valbevan.rebate.model.LetterModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.DensityUtils;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.ViewDialog;
import com.valbevan.rebate.view.ViewProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/*
 * 类名：站内信Activity
 */
public class LetterActivity extends BaseStatusBarActivity implements View.OnClickListener {
    private static final String TAG = "LetterActivity";
    private ListView lv;
    private LetterAdapter adapter;
    /**
     * Replaced wholesale by the server result on each successful load, so the adapter is rebuilt
     * then; between loads its items are changed in place and rows are removed on delete.
     */
    private List<LetterModel> letterList = new ArrayList<>();
    /**
     * Index of the letter last opened or marked read from the list; onResume sets that row to
     * status 2 again. -1 means none yet.
     */
    private int readpos = -1;
    private ImageView myrebate_back_btn;
    private TextView tvLetterNumber;//站内信
    private TextView tvNoReadNumber;//未读数量
    private TextView tvEdit;
    private TextView tvSelectAll;
    /**
     * By the code, true means browse mode (a tap opens the letter) and false means checkbox
     * selection mode; editChange flips it.
     */
    private boolean isEdit = true;//标识当前是否是编辑状态
    private boolean isAllSelect = false;//标识是否是全选状态
    private LinearLayout llOpration;
    private LinearLayout llSelect;
    private RelativeLayout rlLetter;
    private TextView tvSelectNumber;
    /**
     * Count of checked letters shown in tvSelectNumber; being static, one value is shared by every
     * instance of this activity.
     */
    private static int selectNumber = 0;
    /**
     * Recounted from status 1 on each load, then lowered locally on mark-read and delete;
     * setNoReadNumberText clamps it at zero.
     */
    private int noRead;//未读数量
    private Button mReadYet;//标记已读
    private Button mDelete;
    private ImageButton mGotoTop;//返回顶部
    /**
     * The single progress dialog; showProgress cancels the previous one before creating a new one.
     */
    private ViewProgressDialog pd;
    /**
     * Row of the last long press, read by the single-delete branch of deleteLetter once the server
     * confirms.
     */
    private int currentPosition;

    //广播
    private RelativeLayout no_network_rl;//无网络情况下的布局
    /**
     * Set on a disconnect and not cleared anywhere in this class, so every later connect event
     * after the first drop reloads the list.
     */
    private boolean netDisConnect = false;//没网标识
    private NetReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the connectivity receiver before the layout exists; setNetState null-checks
        // its banner view for that reason.
        initReceive();//广播
        EventBus.getDefault().register(this);
        // initView must run before initData and setListner, because both use the views it looks
        // up.
        initView();
        initData();
        setListner();
    }

    /**
     * 控件绑定
     */
    private void initView() {
        // The layout must be set before any findViewById call below, or they return null.
        setContentView(R.layout.activity_letter);
        lv = (ListView) findViewById(R.id.listView1);
        myrebate_back_btn = (ImageView) findViewById(R.id.myrebate_back_btn);
        tvLetterNumber = (TextView) findViewById(R.id.tv_letter_number);//站内信
        tvSelectNumber = (TextView) findViewById(R.id.tv_select_number);//选中数量
        llSelect = (LinearLayout) findViewById(R.id.ll_select);
        rlLetter = (RelativeLayout) findViewById(R.id.rl_letter);
        tvNoReadNumber = (TextView) findViewById(R.id.tv_letter_no_read);//未读数量
        tvEdit = (TextView) findViewById(R.id.tv_edit);//编辑
        tvSelectAll = (TextView) findViewById(R.id.tv_select_all);//全选
        llOpration = (LinearLayout) findViewById(R.id.ll_operation);//操作
        mReadYet = (Button) findViewById(R.id.btn_read_yet);//标记已读
        mDelete = (Button) findViewById(R.id.btn_delete);//删除
        mGotoTop = (ImageButton) findViewById(R.id.ib_goto_top);
        no_network_rl = (RelativeLayout) findViewById(R.id.net_view_rl);
    }

    public void initData() {
        initLetter();
    }

    /**
     * 站内信数据
     */
    private void initLetter() {
        // The dialog is dismissed in both onSuccess and onError of this request.
        showProgress(R.string.progressdialog_loading, true);
        // GET asking the server for its top 100 letters via the _top parameter.
        OkGo.<String>get(WebApi.NOTE_LETTER_TOP).tag(this)
                .params("_top", 100).execute(new StringCallback() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                if (pd != null) {
                    pd.dismiss();
                }
                LogUtils.e(result);
                // Any successful HTTP response resets the screen to browse mode, even when the
                // body's code is not a success.
                tvEdit.setText("编辑");
                llOpration.setVisibility(View.GONE);
                rlLetter.setVisibility(View.VISIBLE);
                llSelect.setVisibility(View.GONE);
                isEdit = true;
                // 10200 is the body code treated as success by every request in this class.
                if (WebApiUtils.getCode(result) == 10200) {
                    LzyResponse<LetterModel> lzyResponse = WebApiUtils.getGson().fromJson(result, new TypeToken<LzyResponse<LetterModel>>() {
                    }.getType());
                    // With an empty result or a failure code, letterList and the adapter are left
                    // as they were; only the total label becomes 0.
                    if (lzyResponse.result.size() > 0) {
                        // The clear empties the old list object that the previous adapter still
                        // holds, before the reference is replaced.
                        if (letterList.size()>0){
                            letterList.clear();//清空
                        }
                        letterList = lzyResponse.result;
                        int letterSize = letterList.size();
                        // Unread means status 1; for statuses [1, 2, 1] the loop gives noRead = 2.
                        noRead = 0;
                        for (int i = 0; i < letterSize; i++) {
                            LetterModel letterModel = letterList.get(i);
                            if (letterModel.getStatus() == 1) {//未读
                                noRead++;
                            }
                        }
                        tvLetterNumber.setText(String.valueOf(letterSize));
                        setNoReadNumberText();
                        // A new adapter is needed because letterList now points at a different
                        // list object than the old adapter holds.
                        adapter = new LetterAdapter(LetterActivity.this, letterList);
                        lv.setAdapter(adapter);
                    } else {
                        tvLetterNumber.setText("0");
                        setNoReadNumberText();
                    }
                } else {
                    tvLetterNumber.setText("0");
                    setNoReadNumberText();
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
     * 点击事件
     */
    private void setListner() {
        lv.setOnItemClickListener(new ItemOnClickFastListener() {
            @Override
            public void onFastClick(AdapterView<?> parent, View view, int position, long id) {
                LetterModel letterModel = letterList.get(position);
                // Browse mode: an unread letter is set to status 2 locally first, then the server
                // update is sent and the detail screen opens.
                if (isEdit) {
                    // Saved so onResume can mark this row read again after the detail screen
                    // closes.
                    readpos = position;
                    if (letterModel.getStatus() == 1) {
                        letterModel.setStatus(2);
                        // noRead drops only if the server confirms; the local status change above
                        // stays regardless.
                        UpdateUserNote(letterModel.getId(), letterModel.getType());
                    }
                    Intent intent = new Intent(LetterActivity.this, LetterDetailActivity.class);
                    intent.putExtra("app_id", letterModel.getId());
                    intent.putExtra("app_type", letterModel.getType());
                    startActivity(intent);
                } else {
                    // The counter moves before the flag flips, so it matches the new state: with 2
                    // checked, tapping an unchecked row gives 3.
                    if (letterModel.isSelect()) {
                        selectNumber--;
                    } else {
                        selectNumber++;
                    }
                    letterModel.setSelect(!letterModel.isSelect());
                    adapter.notifyDataSetChanged();
                    tvSelectNumber.setText(String.valueOf(selectNumber));
                }
            }
        });

        // Returning true consumes the long press, so the normal item click does not also fire.
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Stored for deleteLetter, because the delete dialog passes on only the id and
                // type.
                currentPosition = position;
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(LetterActivity.this);
                String[] items = {"标为已读", "删除"};
                // A single-choice list with item 0 preselected; picking either entry acts at once
                // and closes the dialog.
                alertDialog.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        LetterModel letterModel = letterList.get(position);
                        // Marks read the same way a tap does, but stays on the list; the toast
                        // appears before the server answers.
                        if (item == 0) {
                            readpos = position;
                            if (letterModel.getStatus() == 1) {
                                letterModel.setStatus(2);
                                UpdateUserNote(letterModel.getId(), letterModel.getType());
                            }
                            ToastUtil.showShort(LetterActivity.this, "已将选择的站内信标为已读");
                        } else {
                            // isCheckBox false sends the delete result to the single-row branch
                            // that removes currentPosition.
                            showDelDialog(letterModel.getId(), String.valueOf(letterModel.getType()), false);
                        }
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
                return true;
            }
        });
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The go-to-top button is updated only when scrolling stops or flings: a last
                // visible index of 16 shows it, 15 hides it.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    if (lv.getLastVisiblePosition() > 15) {
                        mGotoTop.setVisibility(View.VISIBLE);
                    } else {
                        mGotoTop.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });


        // All these clicks are dispatched by view id in this activity's onClick.
        myrebate_back_btn.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        tvSelectAll.setOnClickListener(this);
        mReadYet.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mGotoTop.setOnClickListener(this);
    }

    //更新站内信为已读
    protected void UpdateUserNote(String id, int type) {

        // Posts one letter's id and type; on code 10200 it refreshes the list and lowers noRead,
        // while any other code changes nothing locally.
        OkGo.<String>post(WebApi.NOTE_UPDATE_LETTER).tag(this)
                .params("_id", id)
                .params("_type", String.valueOf(type)).execute(new StringCallback() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                LogUtils.e(result);
                OneResponse<String> oneResponse = WebApiUtils.getGson().fromJson(result, new TypeToken<OneResponse<String>>() {
                }.getType());
                if (oneResponse.code == 10200) {
                    adapter.notifyDataSetChanged();
                    noRead--;
                    setNoReadNumberText();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LogUtils.e(e.toString());
            }
        });
    }

    /**
     * Cancelling the earlier dialog first keeps at most one progress dialog on screen at a time.
     */
    public void showProgress(int resID, boolean canBack) {
        if (pd != null) {
            pd.cancel();
        }
        pd = new ViewProgressDialog(this, getResources().getString(resID));
        pd.show();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // The bounds check covers a list that shrank through a reload or delete while the detail
        // screen was open; on the first resume readpos is -1, so nothing runs.
        if (readpos >= 0 && readpos < letterList.size()) {
            letterList.get(readpos).setStatus(2);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Read once before the switch; a size above 0 also means initLetter has already created
        // the adapter.
        int letterSize = letterList.size();
        switch (v.getId()) {
            case R.id.ib_goto_top:
                lv.setSelection(0);
                mGotoTop.setVisibility(View.GONE);
                break;
            case R.id.myrebate_back_btn:
                LetterActivity.this.finish();
                break;
            case R.id.tv_select_all:
                // Select-all sets the counter to the whole list size and checks every row; the
                // second press sets it to 0 and unchecks all, with checkboxes kept visible in both
                // cases.
                if (!isAllSelect) {
                    tvSelectAll.setText("取消全选");
                    selectNumber = letterSize;
                    if (letterSize > 0) {
                        adapterDataSetChanged(true, true, -1);
                    }
                } else {
                    tvSelectAll.setText("全选");
                    selectNumber = 0;
                    if (letterSize > 0) {
                        adapterDataSetChanged(false, true, -1);
                    }
                }
                tvSelectNumber.setText(String.valueOf(selectNumber));
                // Flipped after the labels are set, so the next press takes the other branch.
                isAllSelect = !isAllSelect;
                break;
            case R.id.tv_edit:
                editChange(letterSize);

                break;
            case R.id.btn_read_yet:
                yetOrDeleteClick(true);
                break;
            case R.id.btn_delete:
                yetOrDeleteClick(false);
                break;
        }
    }

    /**
     * Entering selection mode hides the back button, shows select-all, unchecks every row, shows
     * the checkboxes and slides the operation bar in; leaving undoes each of these and slides the
     * bar out.
     */
    private void editChange(int letterSize) {
        if (isEdit) {
            myrebate_back_btn.setVisibility(View.GONE);
            tvSelectAll.setVisibility(View.VISIBLE);
            tvEdit.setText("取消");
            rlLetter.setVisibility(View.GONE);
            llSelect.setVisibility(View.VISIBLE);
            tvSelectNumber.setText("0");
            if (letterSize > 0) {
                // Starts selection mode with no rows checked, matching the 0 label and the reset
                // of selectNumber below.
                adapterDataSetChanged(false, true, -1);
            }
            llOpration.setVisibility(View.VISIBLE);
            startAnim(llOpration);
        } else {

            tvSelectAll.setText("全选");
            tvEdit.setText("编辑");
            myrebate_back_btn.setVisibility(View.VISIBLE);
            tvSelectAll.setVisibility(View.GONE);
            rlLetter.setVisibility(View.VISIBLE);
            llSelect.setVisibility(View.GONE);
            tvSelectNumber.setText("0");

            if (letterSize > 0) {
                adapterDataSetChanged(false, false, -1);
            }
            endAnim(llOpration);
            llOpration.setVisibility(View.GONE);
        }
        // Both directions leave no row counted as checked, then the mode flips.
        selectNumber = 0;
        isEdit = !isEdit;
    }

    /**
     * Builds comma-joined id and type strings from the checked rows in list order, so the nth id
     * pairs with the nth type. Checked ids a and b with types 1 and 3 give "a,b," and "1,3,",
     * trimmed to "a,b" and "1,3".
     */
    private void yetOrDeleteClick(boolean isYet) {
        if (selectNumber > 0) {
            int letterSize = letterList.size();
            StringBuilder builderId = new StringBuilder("");
            StringBuilder builderType = new StringBuilder("");
            for (int i = 0; i < letterSize; i++) {
                LetterModel letterModel = letterList.get(i);
                if (letterModel.isSelect()) {
                    builderId.append(letterModel.getId());
                    builderType.append(letterModel.getType());
                    // A comma follows every appended id, so the substring below only has to drop
                    // the final one.
                    if (builderId.length() > 0) {
                        builderId.append(",");
                    }
                    if (builderType.length() > 0) {
                        builderType.append(",");
                    }
                }
            }
            String selectLetterId = "";
            // Trims only when there is more than the lone trailing comma.
            if (builderId.length() - 1 > 0) {
                selectLetterId = builderId.substring(0, builderId.length() - 1);
            }
            String selectLetterType = "";
            if (builderType.length() - 1 > 0) {
                selectLetterType = builderType.substring(0, builderType.length() - 1);
            }
            // The request is sent only when both lists are non-empty; delete goes through a
            // confirmation dialog first, while mark-read is posted at once.
            if (!"".equals(selectLetterId) && !"".equals(selectLetterType)) {
                //请求webapi去更新/删除
                if (isYet) {
                    updateNotes(selectLetterId, selectLetterType);
                } else {
                    showDelDialog(selectLetterId, selectLetterType, true);
                }
            }

        } else {
            Toast toast = Toast.makeText(LetterActivity.this, "请勾选消息", Toast.LENGTH_SHORT);
            // Centres the toast, shifted 150 dp downward after conversion by DensityUtils.
            toast.setGravity(Gravity.CENTER, 0, DensityUtils.dp2px(LetterActivity.this, 150));
            toast.show();
        }
    }

    //标为已读（多选）
    private void updateNotes(String selectLetterId, String selectLetterType) {
        // Bulk mark-read. On success each checked unread row becomes status 2 and lowers noRead,
        // then editChange returns to browse mode, since these buttons only show in selection mode.
        OkGo.<String>post(WebApi.NOTE_UPDATE_LETTERS).tag(this)
                .params("_id", selectLetterId)
                .params("_type", selectLetterType).execute(new StringCallback() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                LogUtils.e(result);
                OneResponse<String> oneResponse = WebApiUtils.getGson().fromJson(result, new TypeToken<OneResponse<String>>() {
                }.getType());
                if (oneResponse.code == 10200) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    int size = letterList.size();
                    for (int i = 0; i < size; i++) {
                        LetterModel letterModel = letterList.get(i);
                        if (letterModel.isSelect() && letterModel.getStatus() == 1) {
                            noRead--;
                            letterModel.setStatus(2);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    setNoReadNumberText();
                    ToastUtil.showShort(LetterActivity.this, "已将选择的站内信标为已读");
                    // editChange also unchecks every row and hides the checkboxes.
                    editChange(letterList.size());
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
     * Asks for confirmation; only the right button goes on to deleteLetter, with the same
     * arguments.
     */
    private void showDelDialog(final String selectLetterId, final String selectLetterType, final boolean isCheckBox) {
        ViewDialog dialog = new ViewDialog(this, true, "");
        dialog.setCustomerTitle("温馨提示");
        dialog.setContentText("确定删除?");
        dialog.setLeftBtnListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog.setRightBtnListener("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteLetter(selectLetterId, selectLetterType, isCheckBox);
            }
        });
        dialog.show();
    }

    //删除站内信（多选或长按单条）
    private void deleteLetter(final String selectLetterId, final String selectLetterType, final boolean isCheckBox) {
        LogUtils.e(TAG, "*****selectLetterId:" + selectLetterId.toString());
        LogUtils.e(TAG, "*****selectLetterType:" + selectLetterType.toString());
        showProgress(R.string.progressdialog_loading, true);
        OkGo.<String>post(WebApi.NOTE_DELETE_LETTERS).tag(this)
                .params("_id", selectLetterId)
                .params("_type", selectLetterType).execute(new StringCallback() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                if (pd != null) {
                    pd.dismiss();
                }
                LogUtils.e(result);
                OneResponse<String> oneResponse = WebApiUtils.getGson().fromJson(result, new TypeToken<OneResponse<String>>() {
                }.getType());
                if (oneResponse.code == 10200) {
                    //删除成功
                    if (isCheckBox) {
                        int size = letterList.size();
                        // i counts the original rows and j is the read index: a removal shifts the
                        // next row into j, so j moves on only past kept rows. For [A checked, B, C
                        // checked]: A is removed at 0, B is kept and j becomes 1, then C is
                        // removed at 1, leaving [B].
                        for (int i = 0, j = 0; i < size; i++) {
                            LetterModel letterModel = letterList.get(j);
                            if (letterModel.isSelect()) {
                                letterList.remove(j);
                                // Both counters are lowered only when the removed letter was
                                // unread.
                                if (letterModel.getStatus() == 1) {
                                    noRead--;
                                    selectNumber--;
                                }
                            } else {
                                j++;
                            }
                        }
                        // Unchecks the remaining rows and hides their checkboxes.
                        adapterDataSetChanged(false, false, -1);
                        tvSelectNumber.setText(String.valueOf(selectNumber));
                        tvLetterNumber.setText(String.valueOf(letterList.size()));
                        // Repeats editChange's exit steps inline and flips isEdit back to browse
                        // mode.
                        tvSelectAll.setText("全选");
                        tvEdit.setText("编辑");
                        myrebate_back_btn.setVisibility(View.VISIBLE);
                        tvSelectAll.setVisibility(View.GONE);
                        rlLetter.setVisibility(View.VISIBLE);
                        llSelect.setVisibility(View.GONE);
                        tvSelectNumber.setText("0");
                        endAnim(llOpration);
                        llOpration.setVisibility(View.GONE);
                        isEdit = !isEdit;
                        setNoReadNumberText();
                    } else {
                        // Single delete from the long-press menu. The row comes from
                        // currentPosition saved at long-press time, because showDelDialog passes
                        // on only the id and type. Other rows keep their selection.
                        LetterModel removed = letterList.remove(currentPosition);
                        if (removed.getStatus() == 1) {
                            noRead--;
                        }
                        if (removed.isSelect()) {
                            selectNumber--;
                        }
                        adapter.notifyDataSetChanged();
                        tvSelectNumber.setText(String.valueOf(selectNumber));
                        tvLetterNumber.setText(String.valueOf(letterList.size()));
                        setNoReadNumberText();
                    }
                } else {
                    // Shown only for a failure code in the body; a network error is just logged in
                    // onError.
                    Toast.makeText(LetterActivity.this, "删除失败！", Toast.LENGTH_SHORT).show();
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
     * 刷新adapter里的数据以及adapter
     *
     * @param isSelect
     */
    private void adapterDataSetChanged(boolean isSelect, boolean isShowCheckBox, int position) {
        // position -1 applies the flags to every row, any other value to that row alone.
        if (position == -1) {
            int size = letterList.size();
            for (int i = 0; i < size; i++) {
                LetterModel letterModel = letterList.get(i);
                letterModel.setSelect(isSelect);
                letterModel.setShowCheckBox(isShowCheckBox);
            }
        } else {
            LetterModel letterModel = letterList.get(position);
            letterModel.setSelect(isSelect);
            letterModel.setShowCheckBox(isShowCheckBox);
        }
        // Needs a non-null adapter; callers call this only when the list is non-empty, which
        // happens only after initLetter has built it.
        adapter.notifyDataSetChanged();
    }

    /**
     * Slides the view up from one own height below into place while fading in over 200 ms;
     * fillAfter keeps the final frame.
     */
    private void startAnim(View view) {
        AnimationSet animationSet = new AnimationSet(false);
        TranslateAnimation translateAnimation = new TranslateAnimation
                (Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(200);
        translateAnimation.setFillAfter(true);
        animationSet.addAnimation(translateAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setFillAfter(true);
        animationSet.addAnimation(alphaAnimation);
        view.startAnimation(animationSet);
    }

    /**
     * The reverse of startAnim: slides down by its own height while fading out over 200 ms.
     */
    private void endAnim(View view) {
        AnimationSet animationSet = new AnimationSet(false);
        TranslateAnimation translateAnimation = new TranslateAnimation
                (Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f);
        translateAnimation.setDuration(200);
        translateAnimation.setFillAfter(true);
        animationSet.addAnimation(translateAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setFillAfter(true);
        animationSet.addAnimation(alphaAnimation);
        view.startAnimation(animationSet);
    }

    private void setNoReadNumberText() {
        // Local decrements can push the count below zero, so it is clamped before it is shown.
        if (noRead < 0) {
            noRead = 0;
        }
        // Grey text for no unread letters, blue with the count otherwise.
        if (noRead == 0) {
            tvNoReadNumber.setText("无    未读");
            tvNoReadNumber.setTextColor(Color.rgb(128, 128, 128));
        } else {
            tvNoReadNumber.setText(noRead + "条  未读");
            tvNoReadNumber.setTextColor(Color.rgb(42, 146, 233));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in onCreate, so the destroyed activity receives no more
        // broadcasts or events.
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * By EventBus's naming rule, this runs on the main thread for each NetEvent posted while the
     * activity is registered.
     */
    public void onEventMainThread(NetEvent event) {
        setNetState(event.isNet());
    }

    public void setNetState(boolean netState) {
        if (no_network_rl != null) {
            // The no-network banner is shown when offline, and tapping it opens the system
            // settings through NetUtils.
            no_network_rl.setVisibility(netState ? View.GONE : View.VISIBLE);
            no_network_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NetUtils.startToSettings(LetterActivity.this);
                }
            });
        }
    }

    private void initReceive() {
        mReceiver = new NetReceiver();
        IntentFilter mFilter = new IntentFilter();
        // Listens for system connectivity broadcasts; the callbacks below turn them into connect
        // and disconnect events.
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, mFilter);
        mReceiver.setOnNetConnect(new NetReceiver.OnNetConnect() {
            @Override
            public void onNetConnect() {
                // Reloads only if a disconnect was seen earlier, so the first connect report does
                // not repeat the load made in onCreate.
                if (netDisConnect) {
                    initLetter();
                }
            }

            @Override
            public void onNetDisConnect() {
                netDisConnect = true;
            }
        });
    }
}
