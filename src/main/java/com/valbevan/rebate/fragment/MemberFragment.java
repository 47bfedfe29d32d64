/*
 * Drives the member tab screen: it binds the header, order and menu views, sends taps on to other
 * screens, and refreshes per-user figures from the server each time the fragment resumes. Most
 * taps do not start a screen directly; they hand a numeric message code and mHandler to
 * AppUtils.isLogin, and the handler's switch turns each code into an action. Refresh code 14, sent
 * from onResume, fires four OkGo requests whose callbacks write straight into the bound views, and
 * an unread-letter check runs alongside it. All views are found in initView, so every callback and
 * handler case assumes initView has already run.
 */
package com.valbevan.rebate.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.RepeatClick.CompositeOnClickFastListener;
import com.pelnelix.RepeatClick.OnClickFastListener;
import com.pelnelix.view.BaseCompositeView;
import com.pelnelix.view.TopImageBottomText;
import com.pelnelix.view.TwoTextImage;
import com.umeng.analytics.MobclickAgent;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.CouponMyActivity;
import com.valbevan.rebate.activity.GiveJfActivity;
import com.valbevan.rebate.activity.HelpActivity;
import com.valbevan.rebate.activity.IntegralActivity;
import com.valbevan.rebate.activity.LetterActivity;
import com.valbevan.rebate.activity.LoginActivity;
import com.valbevan.rebate.activity.MainActivity;
import com.valbevan.rebate.activity.MyCollectActivity;
import com.valbevan.rebate.activity.MyWebViewActivity;
import com.valbevan.rebate.activity.OrderActivity;
import com.valbevan.rebate.activity.SetActivity;
import com.valbevan.rebate.activity.ShopAustinActivity;
import com.valbevan.rebate.activity.ShopEvaluationShareActivity;
import com.valbevan.rebate.activity.ShopOrderActivity;
import com.valbevan.rebate.activity.UserInfoActivity;
import com.valbevan.rebate.model.CouponUserModel;
import com.valbevan.rebate.model.UserInfoModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.AppUtils;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.utils.Util;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.CircleImageView;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements BaseCompositeView.OnClickListener so the fragment itself receives taps from the four
 * order-status tiles; the other clickable views get one of the two listener fields declared
 * further down.
 */
public class MemberFragment extends BaseFragment implements BaseCompositeView.OnClickListener {
    private Button btnJfDetail;
    private ImageButton myRebateInsuranceGo;
    private ImageButton myRebateWineGo;
    private CircleImageView mIvHead;
    private ImageView mIvSet;
    private ImageView mIvLogin;
    private ImageView mIvLetter;
    private TwoTextImage myViewTreasure;
    private TwoTextImage myViewOrder;
    private TwoTextImage myViewJfGive;
    private TwoTextImage myViewCoupon;
    private TwoTextImage myAllOrder;
    private TwoTextImage myViewJc;
    private TextView myRebateUserName;
    private TextView mTvJf;
    /**
     * Separate view that getCoupon shows and hides together with the coupon row myViewCoupon.
     */
    private View viewCoupon;
    private TopImageBottomText mTibtPayment;
    private TopImageBottomText mTibtGetGoods;
    private TopImageBottomText mTibtEvaluation;
    private TopImageBottomText mTibtExchangeGoods;
    /**
     * Unread-letter marker; getLetters makes it visible only when the server reports "1", and
     * handler case 24 hides it.
     */
    private ImageView mIvTips;
    private LinearLayout mLlZmCredit;
    /**
     * Label whose text getZmCredit picks from the sign of the returned score; handler case 24
     * resets it.
     */
    private TextView mTvZmCredit;

    /**
     * Central dispatcher for the message codes passed to AppUtils.isLogin. Each case is either a
     * screen launch or a view update, so the click listeners only have to choose a code. Code 14
     * is the refresh sent from onResume, and codes 100 and 24 are handled here though no listener
     * in this class passes them.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Codes are not contiguous: 2, 12, 13 and 20 to 23 have no case, so such a message
            // falls through the switch and does nothing.
            switch (msg.what) {
                // Code 0 comes from a tap on the round head image and opens the user info screen.
                case 0:
                    Intent intent = new Intent(mActivity, UserInfoActivity.class);
                    startActivity(intent);
                    break;
                case 1:
                    Intent letter = new Intent();
                    letter.setClass(getActivity(), LetterActivity.class);
                    startActivity(letter);
                    break;
                // Codes 3 and 4 delegate to helper methods that build web view intents whose URLs
                // can come from the host activity.
                case 3:
                    myrebate_insurance();
                    break;
                case 4:
                    myrebate_wine();
                    break;
                case 5:
                    Intent order = new Intent();
                    order.setClass(getActivity(), OrderActivity.class);
                    startActivity(order);
                    break;
                case 6:
                    Intent couponMy = new Intent();
                    couponMy.setClass(getActivity(), CouponMyActivity.class);
                    startActivity(couponMy);
                    break;
                case 7:
                    Intent integral = new Intent();
                    integral.setClass(getActivity(), IntegralActivity.class);
                    startActivity(integral);
                    break;
                // Opens the login screen with flag 7, the same extra that checkBindPhone sends
                // when the server answers with code 10001.
                case 100: {
                    Intent login = new Intent();
                    login.putExtra("flag", 7);
                    login.setClass(getActivity(), LoginActivity.class);
                    startActivity(login);
                }
                    break;
                case 8:
                    home_sign_click();
                    break;
                case 9:
                    break;
                case 10:
                    gotoCredit();
                    break;

                case 11:
                    startActivity(new Intent(mActivity, MyCollectActivity.class));
                    break;
                // Refresh path: the four requests run independently and finish in any order.
                // getZmJf also chains GetNickNameAndHeadImg, so the name, head image and stored Jf
                // value are all redrawn after the Jf request completes.
                case 14:
                    getCoupon();
                    getZmJf();
                    getOrderCount();
                    getZmCredit();
                    break;
                // Codes 15, 16 and 17 all open ShopOrderActivity and differ only in the "page"
                // extra. For example, code 15 sets none, a tap on tibt_payment sends 16 and gives
                // page 1, and tibt_get_goods sends 17 and gives page 3.
                case 15: {
                    Intent intent15 = new Intent();
                    intent15.setClass(mActivity, ShopOrderActivity.class);
                    startActivity(intent15);
                }
                break;
                case 16: {
                    Intent intent16 = new Intent();
                    intent16.putExtra("page", 1);
                    intent16.setClass(mActivity, ShopOrderActivity.class);
                    startActivity(intent16);
                }
                break;
                case 17: {
                    Intent intent17 = new Intent();
                    intent17.putExtra("page", 3);
                    intent17.setClass(mActivity, ShopOrderActivity.class);
                    startActivity(intent17);
                }
                break;
                case 18: {
                    Intent intent18 = new Intent();
                    intent18.setClass(mActivity, ShopEvaluationShareActivity.class);
                    startActivity(intent18);

                }
                break;
                case 19: {
                    Intent intent19 = new Intent();
                    intent19.setClass(mActivity, ShopAustinActivity.class);
                    startActivity(intent19);
                }
                break;
                // Resets the header to its logged-out look: the not-logged-in name, zero Jf, zero
                // order badges, the default head image, a hidden letter marker and a hidden coupon
                // row.
                case 24: {
                    myRebateUserName.setText(getActivity().getResources().getString(R.string.notlogin_text));
                    mTvJf.setText("0");
                    setOrderNum(0, 0, 0);
                    mIvHead.setImageResource(R.mipmap.member_head);
                    mIvTips.setVisibility(View.INVISIBLE);
                    myViewCoupon.setVisibility(View.GONE);
                    // Same label text that getZmCredit chooses when the score is zero or below.
                    mTvZmCredit.setText("\u83b7\u53d6\u7279\u6743");
                }
                break;
            }
            // Returning false means the message is not marked as consumed, so the Handler's own
            // handleMessage also runs after this callback.
            return false;
        }
    });

    @Override
    protected View initView() {
        // Inflates without a parent view, so layout parameters are attached later by whoever adds
        // the returned view.
        View view = View.inflate(mActivity, R.layout.fragment_member, null);
        mIvSet = ((ImageView) view.findViewById(R.id.iv_set));
        mIvLogin = ((ImageView) view.findViewById(R.id.iv_login));

        myViewTreasure = ((TwoTextImage) view.findViewById(R.id.my_view_treasure));
        myViewOrder = ((TwoTextImage) view.findViewById(R.id.my_view_order));
        myViewJfGive = ((TwoTextImage) view.findViewById(R.id.my_view_je_give));
        myViewCoupon = ((TwoTextImage) view.findViewById(R.id.my_view_coupon));
        myAllOrder = ((TwoTextImage) view.findViewById(R.id.my_all_order));
        myViewJc = ((TwoTextImage) view.findViewById(R.id.my_view_jc));

        mIvLetter = ((ImageView) view.findViewById(R.id.iv_letter));
        viewCoupon = view.findViewById(R.id.view_coupon);
        mIvHead = ((CircleImageView) view.findViewById(R.id.myrebate_balance_head));
        mTibtPayment = ((TopImageBottomText) view.findViewById(R.id.tibt_payment));
        mTibtGetGoods = ((TopImageBottomText) view.findViewById(R.id.tibt_get_goods));
        mTibtEvaluation = ((TopImageBottomText) view.findViewById(R.id.tibt_evaluation));
        mTibtExchangeGoods = ((TopImageBottomText) view.findViewById(R.id.tibt_exchange_goods));
        myRebateUserName = ((TextView) view.findViewById(R.id.myrebate_username));
        mTvJf = ((TextView) view.findViewById(R.id.tv_my_jf));
        myRebateInsuranceGo = ((ImageButton) view.findViewById(R.id.myrebate_insurance_go));
        myRebateWineGo = ((ImageButton) view.findViewById(R.id.myrebate_wine_go));
        btnJfDetail = ((Button) view.findViewById(R.id.btn_jf_detail));
        mIvTips = ((ImageView) view.findViewById(R.id.iv_red_tip));
        mLlZmCredit = ((LinearLayout) view.findViewById(R.id.ll_zm_credit));
        mTvZmCredit = ((TextView) view.findViewById(R.id.tv_zm_credit));
        // Must come after every findViewById above, because setListener dereferences these fields.
        setListener();
        return view;
    }

    private void setListener() {
        // Clears the top margin of the centre part of each order tile before the listeners are
        // attached.
        mTibtPayment.setCenterMarginTop(0);
        mTibtGetGoods.setCenterMarginTop(0);
        mTibtEvaluation.setCenterMarginTop(0);
        mTibtExchangeGoods.setCenterMarginTop(0);

        // The four TopImageBottomText tiles report to this fragment's OnClick, which maps each
        // tile to codes 16 to 19.
        mTibtPayment.setOnClickListener(this);
        mTibtGetGoods.setOnClickListener(this);
        mTibtEvaluation.setOnClickListener(this);
        mTibtExchangeGoods.setOnClickListener(this);
        // Plain views share onClickListener, and the TwoTextImage rows below share
        // compositeOnClickFastListener. Each of the three paths switches on the view id.
        mIvHead.setOnClickListener(onClickListener);
        mIvLetter.setOnClickListener(onClickListener);
        mIvSet.setOnClickListener(onClickListener);
        mIvLogin.setOnClickListener(onClickListener);
        myRebateUserName.setOnClickListener(onClickListener);

        myViewTreasure.setOnClickListener(compositeOnClickFastListener);
        myViewOrder.setOnClickListener(compositeOnClickFastListener);
        myViewJfGive.setOnClickListener(compositeOnClickFastListener);
        myViewCoupon.setOnClickListener(compositeOnClickFastListener);
        myAllOrder.setOnClickListener(compositeOnClickFastListener);
        myViewJc.setOnClickListener(compositeOnClickFastListener);
        myRebateInsuranceGo.setOnClickListener(onClickListener);
        myRebateWineGo.setOnClickListener(onClickListener);

        btnJfDetail.setOnClickListener(onClickListener);
        mLlZmCredit.setOnClickListener(onClickListener);

    }

    /**
     * Handles taps on the TwoTextImage menu rows by mapping each row id to a handler code, except
     * the two rows noted below.
     */
    private CompositeOnClickFastListener compositeOnClickFastListener = new CompositeOnClickFastListener() {
        @Override
        public void onFastClick(BaseCompositeView baseCompositeView) {
            switch (baseCompositeView.getId()) {
                case R.id.my_all_order:
                    AppUtils.isLogin(mActivity, mHandler, 15, true);
                    break;
                case R.id.my_view_order:
                    AppUtils.isLogin(mActivity, mHandler, 5, true);
                    break;
                case R.id.my_view_je_give:
                    // The Jf give row does not go through AppUtils.isLogin; the server's reply in
                    // checkBindPhone decides whether to show login, the give screen or the Jf
                    // screen.
                    checkBindPhone();
                    break;
                case R.id.my_view_coupon:
                    AppUtils.isLogin(mActivity, mHandler, 6, true);
                    break;
                case R.id.my_view_treasure:
                    AppUtils.isLogin(mActivity, mHandler, 11, true);
                    break;
                // The help row opens its screen directly, with no login check.
                case R.id.my_view_jc:
                    Intent course = new Intent();
                    course.setClass(getActivity(), HelpActivity.class);
                    startActivity(course);
                    break;
            }
        }
    };
    /**
     * Handles taps on the plain header and menu views. Every case except settings goes through
     * AppUtils.isLogin with a handler code.
     */
    private OnClickFastListener onClickListener = new OnClickFastListener() {
        @Override
        public void onFastClick(View v) {
            switch (v.getId()) {
                // Settings opens straight away, whatever the login state.
                case R.id.iv_set: {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), SetActivity.class);
                    startActivity(intent);
                }
                break;
                case R.id.iv_letter:
                    AppUtils.isLogin(mActivity, mHandler, 1, true);
                    break;
                case R.id.iv_login:
                    AppUtils.isLogin(mActivity, mHandler, 8, true);
                    break;
                case R.id.myrebate_balance_head:
                    AppUtils.isLogin(mActivity, mHandler, 0, true);
                    break;
                case R.id.myrebate_username:
                    AppUtils.isLogin(mActivity, mHandler, 9, true);
                    break;
                case R.id.btn_jf_detail:
                    AppUtils.isLogin(mActivity, mHandler, 7, true);
                    break;
                case R.id.myrebate_insurance_go:
                    AppUtils.isLogin(mActivity, mHandler, 3, true);
                    break;
                case R.id.myrebate_wine_go:
                    AppUtils.isLogin(mActivity, mHandler, 4, true);
                    break;
                case R.id.ll_zm_credit:
                    AppUtils.isLogin(mActivity, mHandler, 10, true);
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Sends refresh code 14 on every resume; unlike the click handlers, it passes false as the
        // last argument.
        AppUtils.isLogin(mActivity, mHandler, 14, false);
        // The unread-letter check is started here directly, outside the AppUtils.isLogin call, so
        // it runs on each resume.
        getLetters();
        // Paired with MobclickAgent.onPageEnd in onPause, so page time is measured for each
        // visible span of the fragment.
        MobclickAgent.onPageStart(MemberFragment.class.getSimpleName());
    }

    /**
     * Fetches the user's nickname and head image and also redraws the Jf total from the value
     * getZmJf stored in shared preferences. It runs after that request completes, so the stored
     * value is as fresh as the last response allowed.
     */
    public void GetNickNameAndHeadImg() {
        OkGo.get(WebApi.USER_INFO_GET_NAME_IMG)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        int code = WebApiUtils.getCode(s);
                        // Any code other than 10200 leaves the header untouched.
                        if (code == 10200) {
                            LzyResponse<UserInfoModel> userInfoModes = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<UserInfoModel>>() {
                            }.getType());
                            // Only the first element of the result list is used; an empty list
                            // changes nothing.
                            if (userInfoModes.result.size() > 0) {
                                UserInfoModel model = userInfoModes.result.get(0);
                                // A null or empty head image URL falls back to the bundled default
                                // head; otherwise ImageLoader loads the URL with the options from
                                // WebApiUtils.getUserImg.
                                if (model.getHeadimg() == null || "".equals(model.getHeadimg())) {
                                    mIvHead.setBackgroundResource(R.mipmap.member_head);
                                } else {
                                    ImageLoader.getInstance().displayImage(model.getHeadimg(), mIvHead, WebApiUtils.getUserImg(), null, null);
                                }
                                // An empty or null nickname falls back to the username.
                                if (model.getNickname() == null || "".equals(model.getNickname())) {
                                    myRebateUserName.setText(model.getUsername());
                                } else {
                                    myRebateUserName.setText(model.getNickname());
                                }

                                // Reads "zmjf" with "0" as the default, parses it as a float and
                                // formats it again. For example, with nothing saved yet, "0" is
                                // parsed to 0.0 and shown through decimalFormat.
                                mTvJf.setText(WebApiUtils.decimalFormat.format(Float.parseFloat(SharedPreferencesUtil.getData(getActivity(), "zmjf", "0"))));
                            }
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
     * Shows the coupon row and its companion view only when the server answers 10200 with at least
     * one coupon. A non-10200 code or an empty list hides both, and a network error leaves them as
     * they were.
     */
    public void getCoupon() {
        OkGo.get(WebApi.COUPON_GET_USER_COUNPON)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        int code = WebApiUtils.getCode(s);
                        if (code == 10200) {
                            LzyResponse<CouponUserModel> couponUserModes = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<CouponUserModel>>() {
                            }.getType());
                            // The row is shown for any non-empty list; the count is not displayed
                            // here.
                            if (couponUserModes.result.size() > 0) {
                                myViewCoupon.setVisibility(View.VISIBLE);
                                viewCoupon.setVisibility(View.VISIBLE);
                            } else {
                                myViewCoupon.setVisibility(View.GONE);
                                viewCoupon.setVisibility(View.GONE);
                            }
                        } else {
                            myViewCoupon.setVisibility(View.GONE);
                            viewCoupon.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }

                });

    }

    //获取订单数量
    private void getOrderCount() {
        // Fetches the counts for the first three order tiles as one pipe-separated string.
        OkGo.get("https://m.rebate.example/api/mall/GetAboutOrderCount")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        int code = WebApiUtils.getCode(s);
                        if (code == 10200) {
                            OneResponse<String> stringOneResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {
                            }.getType());
                            // The pipe is escaped because String.split takes a regular expression.
                            // For example, a result of "3|1|0" gives payment 3, get goods 1 and
                            // evaluation 0.
                            String[] split = stringOneResponse.result.split("\\|");
                            // With fewer than three parts, the badges keep their previous numbers
                            // instead of being zeroed.
                            if (split != null && split.length >= 3) {
                                setOrderNum(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
                            }
                        } else {
                            // Any non-10200 code clears all three badges.
                            setOrderNum(0, 0, 0);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A network error also clears the badges to zero.
                        setOrderNum(0, 0, 0);
                        LogUtils.e(e.toString());
                    }
                });
    }

    /**
     * Sets the badge numbers on the payment, get goods and evaluation tiles; the exchange goods
     * tile's badge is not set here.
     */
    private void setOrderNum(int num1, int num2, int num3) {
        mTibtPayment.setCardNum(num1);
        mTibtGetGoods.setCardNum(num2);
        mTibtEvaluation.setCardNum(num3);
    }

    /**
     * Fetches the Jf total and caches it in shared preferences under "zmjf", which is where
     * GetNickNameAndHeadImg reads it.
     */
    private void getZmJf() {
        OkGo.get(WebApi.USER_INFO_GET_JF_NUM)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        int code = WebApiUtils.getCode(s);
                        if (code == 10200) {
                            OneResponse<String> scoreOneResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {
                            }.getType());
                            // The value is stored already formatted, so the reader parses and
                            // formats it a second time.
                            SharedPreferencesUtil.saveData(getActivity(), "zmjf", WebApiUtils.decimalFormat.format(Float.parseFloat(scoreOneResponse.result)));
                        }
                        // Called whatever the response code, so the name and head image refresh
                        // even when the Jf request fails on the server side.
                        GetNickNameAndHeadImg();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                        // The network error path also chains the name and head image request,
                        // which then shows the previously cached Jf.
                        GetNickNameAndHeadImg();
                    }
                });
    }

    /**
     * Asks the server whether there are unread letters and sets the red marker to match.
     */
    public void getLetters() {

        // The request carries the parameter "_top" set to 100, and like the other requests it is
        // tagged with this fragment for OkGo's tag-based cancellation.
        OkGo.get(WebApi.NOTE_LETTER_NO_READ_TOP)
                .tag(this)
                .params("_top", 100)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        int code = WebApiUtils.getCode(s);
                        if (code == 10200) {
                            OneResponse<String> stringOneResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {
                            }.getType());
                            // Only the exact string "1" counts as unread; any other result hides
                            // the marker.
                            if ("1".equals(stringOneResponse.result)) {
                                mIvTips.setVisibility(View.VISIBLE);
                            } else {
                                mIvTips.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            // INVISIBLE rather than GONE keeps the marker's layout space, so the
                            // header does not shift when the marker toggles.
                            mIvTips.setVisibility(View.INVISIBLE);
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
     * 跳转到信用特权界面
     */
    private void gotoCredit() {
        // Opens the credit page in the in-app web view with a fixed title; the user name is
        // appended as the "u" query parameter.
        Intent intent = new Intent(mActivity, MyWebViewActivity.class);
        intent.putExtra("url", "https://m.rebate.example/ZhiMa/CreditPrivileges" + "?u=" + Util.getUserName(mActivity));
        intent.putExtra("name", "\u4fe1\u7528\u7279\u6743");
        mActivity.startActivity(intent);
    }

    /**
     * Picks the credit label from the user's score; a network error leaves the label unchanged.
     */
    private void getZmCredit() {
        OkGo.get(WebApi.USER_INFO_GET_USER_SCORE)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        // Unlike the other callbacks, this one reads the code from the parsed body
                        // rather than through WebApiUtils.getCode, because the body is parsed
                        // straight into OneResponse with a Float result.
                        OneResponse<Float> response1 = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<Float>>() {
                        }.getType());
                        if (response1.code == 10200) {
                            // A score above zero selects one label, while zero or below selects
                            // the label also used for the logged-out state. For example, 0.0 gives
                            // the logged-out text.
                            mTvZmCredit.setText(response1.result > 0 ? "\u67e5\u770b\u989d\u5ea6" : "\u83b7\u53d6\u7279\u6743");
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
     * 保险网
     */
    private void myrebate_insurance() {
        // Requires the host activity to be a MainActivity, since the URL comes from its memberMenu
        // field; any other host makes the cast fail.
        Intent intent = new Intent(mActivity, MyWebViewActivity.class);
        // An empty string from memberMenu selects the built-in URL, which has type 4 and the user
        // name as "u" query parameters.
        if (!"".equals(((MainActivity) mActivity).memberMenu.getValbevanUrl())) {
            intent.putExtra("url", ((MainActivity) mActivity).memberMenu.getValbevanUrl());
        } else {
            intent.putExtra("url", WebApi.ROOT_INSURANCE + "" + "?type=4&u=" + Util.getUserName(mActivity));
        }
        intent.putExtra("name", "\u793a\u4f8b\u4fdd\u9669\u7f51");
        getActivity().startActivity(intent);
    }

    /**
     * 红酒世界
     */
    private void myrebate_wine() {
        // Same pattern as the insurance entry: the memberMenu wine URL wins unless it is empty, in
        // which case WebApi.ROOT_WINE is used with type 4 and the user name.
        Intent i_wine = new Intent(mActivity, MyWebViewActivity.class);
        if (!"".equals(((MainActivity) mActivity).memberMenu.getWineworldUrl())) {
            i_wine.putExtra("url", ((MainActivity) mActivity).memberMenu.getWineworldUrl());
        } else {
            i_wine.putExtra("url", WebApi.ROOT_WINE + "" + "?type=4&u=" + Util.getUserName(mActivity));
        }
        i_wine.putExtra("name", "\u7ea2\u9152\u4e16\u754c\u00b7\u7f51\u4e0a\u5546\u57ce");
        getActivity().startActivity(i_wine);
    }


    /**
     * 签到有奖
     */
    private void home_sign_click() {
        // Opens the sign-in page from memberMenu, or a fixed sign-in page with type 4 and the user
        // name when that URL is empty.
        Intent intent = new Intent(mActivity, MyWebViewActivity.class);
        if (!"".equals(((MainActivity) mActivity).memberMenu.getSignUrl())) {
            intent.putExtra("url", ((MainActivity) mActivity).memberMenu.getSignUrl());
        } else {
            intent.putExtra("url", "https://m.rebate.example/rebate/SignInWap" + "?type=4&u=" + Util.getUserName(mActivity));
        }
        intent.putExtra("name", "\u7b7e\u5230\u6709\u5956");
        mActivity.startActivity(intent);
    }

    /**
     * Asks the server about the user's bound phone and picks the next screen from the response
     * code alone; a network error opens nothing.
     */
    private void checkBindPhone() {
        OkGo.get(WebApi.USER_OPER_CHECK_BIND_PHONE)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        int code = WebApiUtils.getCode(s);
                        // Code 10130 carries the phone number in result, which is passed to
                        // GiveJfActivity as the "phone" extra.
                        if (code == 10130) {
                            OneResponse<String> response1 = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {
                            }.getType());
                            Intent intent = new Intent(mActivity, GiveJfActivity.class);
                            intent.putExtra("phone", response1.result);
                            mActivity.startActivity(intent);
                        } else if (code == 10001) {
                            Intent login = new Intent();
                            login.putExtra("flag", 7);
                            login.setClass(mActivity, LoginActivity.class);
                            mActivity.startActivity(login);
                        } else {
                            Intent intent = new Intent(mActivity, IntegralActivity.class);
                            mActivity.startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page span opened in onResume.
        MobclickAgent.onPageEnd(MemberFragment.class.getSimpleName());
    }

    /**
     * Receives taps from the four order-status tiles and maps them to handler codes 16 to 19,
     * which open the matching order, evaluation or exchange screens.
     */
    @Override
    public void OnClick(BaseCompositeView baseCompositeView) {

        switch (baseCompositeView.getId()) {
            case R.id.tibt_payment:
                AppUtils.isLogin(mActivity, mHandler, 16, true);
                break;
            case R.id.tibt_get_goods:
                AppUtils.isLogin(mActivity, mHandler, 17, true);
                break;
            case R.id.tibt_evaluation:
                AppUtils.isLogin(mActivity, mHandler, 18, true);
                break;
            case R.id.tibt_exchange_goods:
                AppUtils.isLogin(mActivity, mHandler, 19, true);
                break;
        }
    }
}
