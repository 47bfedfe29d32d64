/*
 * Full-screen popup for buying entries in one treasure period. showBuyWindow inflates the layout
 * and binds views; initData fills in the title, image, purchase limit and coupon balance;
 * setListener wires the buttons and a quantity watcher. The quantity is kept between 0 and
 * maxBuyNum and priced at one unit per entry. Buying sends an HTTP request whose reply goes to
 * buyHandler as what=1. A -5 reply triggers getLeftCount, whose reply returns as what=2. The
 * context must be a TreasureDetailActivity, because onClick and the handler cast it.
 */
package com.valbevan.rebate.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbevan.rebate.R;
import com.valbevan.rebate.RebateApplication;
import com.valbevan.rebate.activity.MyTreasureActivity;
import com.valbevan.rebate.activity.TreasureDetailActivity;
import com.valbevan.rebate.model.TreasureDetailModel;
import com.valbevan.rebate.model.WardLeftCountModel;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.JsonNullString.NullStringToEmptyAdapterFactory;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.utils.ToastUtils;

import java.util.List;

public class BuyPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private TreasureDetailModel detailModel;
    private TextView mTitle, mNeedPay, mMaxJoinNumber, mTvMyMoney, mTvMoneyLow;
    private EditText mEtBuyNum;
    private Button mBtnSub, mBtnAdd, mBtnBuy, mBtnQueryLuck, mBtnGotoBuy;
    private ImageView mClose, mGoods;
    private LinearLayout mLlNoBuy;
    private LinearLayout mLlYetBuy;
    /**
     * Upper bound for the quantity field; it starts from the goods' max frequency and is replaced
     * by userMaxLottery when that value is 0 or more.
     */
    private int maxBuyNum = -1;
    /**
     * Sent as PeriodsID in both the buy request and the remaining-count request.
     */
    private int periodsID = -1;
    /**
     * Coupon balance as a string, read once in initData and compared with the typed quantity on
     * every edit.
     */
    private String myMoney;
    /**
     * A negative value keeps the goods limit, 0 blocks buying, and a positive value becomes the
     * new quantity cap.
     */
    private int userMaxLottery = -1;

    /**
     * Only stores the arguments; no view exists until showBuyWindow runs, so showBuyWindow must be
     * called before the popup is shown.
     */
    public BuyPopupWindow(Context context, TreasureDetailModel detailModel, int periodsID, int userMaxLottery) {
        super();
        this.context = context;
        this.detailModel = detailModel;
        this.periodsID = periodsID;
        this.userMaxLottery = userMaxLottery;
        LogUtils.e("userMaxLottery" + userMaxLottery + "periodsID" + periodsID);
    }

    //显示弹窗
    public void showBuyWindow() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.activity_buy, null);
        mClose = (ImageView) contentView.findViewById(R.id.iv_close);
        mGoods = (ImageView) contentView.findViewById(R.id.iv_good);
        mTitle = (TextView) contentView.findViewById(R.id.tv_title);
        mNeedPay = (TextView) contentView.findViewById(R.id.tv_need_pay);
        mEtBuyNum = (EditText) contentView.findViewById(R.id.et_buy_num);
        mMaxJoinNumber = (TextView) contentView.findViewById(R.id.tv_join_number);
        mTvMyMoney = (TextView) contentView.findViewById(R.id.tv_my_money);
        mTvMoneyLow = (TextView) contentView.findViewById(R.id.tv_money_low_buy);
        mBtnSub = (Button) contentView.findViewById(R.id.btn_sub);
        mBtnAdd = (Button) contentView.findViewById(R.id.btn_add);
        mBtnBuy = (Button) contentView.findViewById(R.id.btn_buy);
        mBtnQueryLuck = (Button) contentView.findViewById(R.id.btn_query_luck);
        mBtnGotoBuy = (Button) contentView.findViewById(R.id.btn_goto_buy);
        mLlNoBuy = (LinearLayout) contentView.findViewById(R.id.ll_no_buy);
        mLlYetBuy = (LinearLayout) contentView.findViewById(R.id.ll_yet_buy);
        // The content view is set and every view field is bound before initData and setListener
        // run, because both dereference those fields.
        setContentView(contentView);
        initData();
        setListener();
    }

    //初始化数据
    private void initData() {
        // Matching the parent in both directions plus a partly transparent black background makes
        // the popup cover and dim the whole screen.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focus lets the quantity EditText take keyboard input inside the popup, and ADJUST_RESIZE
        // shrinks the layout when the keyboard opens.
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x50000000);
        this.setBackgroundDrawable(dw);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Example: period 12 of goods "X" gives the title "第12期 | X".
        StringBuilder title = new StringBuilder("第");
        title.append(detailModel.getPeriodNum()).append("期 | ").append(detailModel.getGoodsName());
        mTitle.setText(title);
        ImageLoader.getInstance().displayImage(
                detailModel.getGoodsPhoto(), mGoods, null, null, null);
        maxBuyNum = detailModel.getMaxFrequency();//初始化最大购买次数

        // Moves the cursor past any text the layout preset in the quantity field.
        int length = mEtBuyNum.getText().length();
        if (length > 0) {
            mEtBuyNum.setSelection(length);
        }
        // Shows the goods-level limit; the per-user adjustment below changes maxBuyNum after this
        // text is set.
        mMaxJoinNumber.setText(String.format("(该商品最高限参与%s次)", maxBuyNum));
        // Falls back to "0.00" when no balance is stored, so an unknown balance disables buying
        // for any quantity above 0.
        myMoney = SharedPreferencesUtil.getData(context, "coupon", "0.00");
        mTvMyMoney.setText(myMoney);
        /*判断夺宝币是否够买*/
        myMoneyCanBuy(mEtBuyNum.getText().toString(), myMoney);
        /*判断是否达到了上限*/
        if (userMaxLottery >= 0) {//大于等于0的数据视为正确
            if (userMaxLottery == 0) {//已经达到购买上限了
                mBtnBuy.setEnabled(false);
                maxBuyNum = userMaxLottery;
            } else {//没达到上限
                maxBuyNum = userMaxLottery;
            }
        }
    }

    /**
     * Treats the quantity string as the price, since each entry costs one unit; an empty string
     * counts as 0. Example: balance "5.00" with "8" shows the low-balance hint and disables
     * buying, while "5" is allowed because only a strictly larger amount blocks it.
     */
    private void myMoneyCanBuy(String buyMoney, String myMoney) {
        float buy_money = 0f;
        if (!"".equals(buyMoney)) {
            buy_money = Float.parseFloat(buyMoney);
        }
        float my_meney = Float.parseFloat(myMoney);
        mTvMoneyLow.setVisibility((my_meney < buy_money) ? View.VISIBLE : View.GONE);
        mBtnBuy.setEnabled(!(my_meney < buy_money));
    }

    private void setListener() {
        mClose.setOnClickListener(this);
        mBtnSub.setOnClickListener(this);
        mBtnAdd.setOnClickListener(this);
        mBtnBuy.setOnClickListener(this);
        mBtnQueryLuck.setOnClickListener(this);
        mBtnGotoBuy.setOnClickListener(this);
        mEtBuyNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example with maxBuyNum 10: typing "15" rewrites the field to "10". That rewrite
                // fires this watcher again with "10", which shows "10.00元". An empty field shows
                // "0.00元".
                if (s.length() > 0) {
                    int etText = Integer.parseInt(s.toString());
                    if (etText < 0) {
                        mEtBuyNum.setText("0");
                        mNeedPay.setText("0.00元");
                    } else if (etText > maxBuyNum) {
                        mEtBuyNum.setText(String.valueOf(maxBuyNum));
                        mNeedPay.setText(maxBuyNum + ".00元");
                    } else {
                        mNeedPay.setText(etText + ".00元");
                    }
                } else {
                    mNeedPay.setText("0.00元");
                }
                // Runs after any clamping so the balance check sees the corrected quantity.
                myMoneyCanBuy(mEtBuyNum.getText().toString(), myMoney);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText moves the cursor back to the start, so this keeps it at the end after
                // the clamps and the +/- buttons change the text.
                if (mEtBuyNum.getText().length() > 0) {
                    mEtBuyNum.setSelection(mEtBuyNum.getText().length());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The cast runs before the switch on every click, so even the close button needs a
        // TreasureDetailActivity context.
        String text = mEtBuyNum.getText().toString();
        TreasureDetailActivity act = (TreasureDetailActivity) context;
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_sub:
                // An empty field is left unchanged; "1" becomes "0", but "0" stays, because -1
                // fails the check.
                if (text.length() > 0) {
                    int num = Integer.parseInt(text);
                    num--;
                    if (num > -1) {
                        mEtBuyNum.setText(String.valueOf(num));
                    }
                }
                break;
            case R.id.btn_add:
                // Example with maxBuyNum 5: "4" becomes "5", and "5" stays because 6 exceeds the
                // cap.
                if (text.length() > 0) {
                    int num = Integer.parseInt(text);
                    num++;
                    if (num <= maxBuyNum) {
                        mEtBuyNum.setText(String.valueOf(num));
                    }
                }
                break;
            case R.id.btn_buy:
                buyGoods();
                break;
            case R.id.btn_query_luck:
                // Opens the user's treasure list and closes the detail screen behind the popup.
                dismiss();
                act.startActivity(new Intent(act, MyTreasureActivity.class));
                act.finish();
                break;
            case R.id.btn_goto_buy:
                dismiss();
                // Closes the popup and the detail screen, returning to whatever screen launched
                // the detail screen.
                act.finish();
                break;
        }
    }

    private void buyGoods() {
        // Example query: BuyCount=3&PeriodsID=7&GoodsId= followed by the goods' id; the count is
        // sent exactly as typed.
        StringBuilder address = new StringBuilder(IDatas.WebService.WEB_INDIANA_BUY);
        address.append("?BuyCount=").append(mEtBuyNum.getText().toString())
                .append("&PeriodsID=").append(periodsID)
                .append("&GoodsId=").append(detailModel.getGoodsID());
        LogUtils.e("address:" + address.toString());
        HttpUtil.sendHttpRequest(address.toString(), new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                // The reply is forwarded through buyHandler so that view changes run on the
                // handler's thread; onError sends nothing, so a failed request leaves the popup as
                // it was.
                Message message = new Message();
                message.what = 1;
                // Trimmed so the handler's Integer.parseInt gets a bare number.
                message.obj = response.trim().toString();
                buyHandler.sendMessage(message);
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /*
  >0成功
 -5超过最大参与份数
 -8本期卖完了
  */
    private Handler buyHandler = new Handler() {
        // buyHandler is built with the no-argument Handler constructor, so it binds to the looper
        // of the thread that creates the popup. what=1 carries the buy result code and what=2
        // carries the JSON reply about remaining entries.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Example: "12" counts as success, "-5" asks for the remaining count, "-8"
                    // reports sold out, and any other code at or below 0 shows a generic failure.
                    int result = Integer.parseInt((String) msg.obj);
                    LogUtils.e("response"+(String) msg.obj);
                    if (result > 0) {
                        // On success the form panel is swapped for the bought panel, and the
                        // user's coupon balance is refreshed through the application.
                        mLlNoBuy.setVisibility(View.GONE);
                        mLlYetBuy.setVisibility(View.VISIBLE);
                        TreasureDetailActivity activity = (TreasureDetailActivity) context;
                        RebateApplication application = (RebateApplication) activity.getApplication();
                        String username = application.getUserModel().getUserName();
                        application.getCouponByUsername(username);
                    } else {
                        //失败
                        if (result == -5) {//超过最大购买限制，查询本期剩余次数
                            getLeftCount();
                        } else if (result == -8) {
                            ToastUtils.showShort(context, "本期宝贝已被抢完了，请继续关注哦~");
                        } else {
                            ToastUtils.showShort(context, "购买失败");
                        }
                    }
                    break;
                case 2:
                    Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
                    // Only the first element's left count is shown; an empty list produces no
                    // toast.
                    List<WardLeftCountModel> listData = gson.fromJson((String) msg.obj, new TypeToken<List<WardLeftCountModel>>() {
                    }.getType());
                    if (listData.size() > 0) {
                        String content = String.format("您已超过本期剩余次数(本期剩余%s人次)", listData.get(0).getLeftCount());
                        ToastUtils.showShort(context, content);
                    }
                    break;
            }
        }
    };

    /*
    获取本期剩余次数
     */
    private void getLeftCount() {
        // Unlike the buy reply, this response is forwarded without trimming, because it is parsed
        // as JSON rather than as an integer.
        String address = IDatas.WebService.WEB_GET_INDIANA_LEFT_COUNT + "?PeriodsID=" + periodsID;
        HttpUtil.sendHttpRequest(address, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                LogUtils.e("response" + response);
                Message message = new Message();
                message.what = 2;
                message.obj = response;
                buyHandler.sendMessage(message);
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }
}
