/*
 * Builds the signed-in user's member page: a profile header, points and health-plan figures, order
 * shortcuts with count badges, three vertical menu lists and an auto-turning image banner.
 * setViewData wires the adapters and banner once, then each onResume picks the logged-out
 * placeholders or fetches the user summary, and always re-fetches the menu and banner lists. Both
 * fetches run as OkGo GET requests whose success callbacks parse the JSON envelope and fill the
 * views, while failures only print a stack trace. Most taps check the "islogin" preference and,
 * when logged out, open the login screen unless Consts.SIM_ISOK is set.
 */
package com.valbevan.rebate.fragment.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.LoginActivity;
import com.valbevan.rebate.activity.MessageActivity;
import com.valbevan.rebate.activity.order.MyOrderActivity;
import com.valbevan.rebate.activity.order.MyOrderAppealActivity;
import com.valbevan.rebate.activity.setting.SettingActivity;
import com.valbevan.rebate.activity.webview.WebviewActivity;
import com.valbevan.rebate.adapter.UserCenterInviteAdapter;
import com.valbevan.rebate.adapter.UserCenterMenuBottomAdapter;
import com.valbevan.rebate.adapter.UserCenterMenuTopAdapter;
import com.valbevan.rebate.base.BaseFragment;
import com.valbevan.rebate.base.Consts;
import com.valbevan.rebate.base.SPData;
import com.valbevan.rebate.helper.SPUtils;
import com.valbevan.rebate.javabean.user.UCBannerBean;
import com.valbevan.rebate.javabean.user.UserCenterBean;
import com.valbevan.rebate.javabean.user.UserCenterListBean;
import com.pelnelix.myutils.date.DateUtil;
import com.valbevan.rebate.utils.Util;
import com.valbevan.rebate.view.CircleImageView;
import com.valbevan.rebate.view.DefaultPageTransformer;
import com.valbevan.rebate.view.bannerviewpager.BannerViewPager;
import com.valbevan.rebate.view.bannerviewpager.adapter.ViewHolder;
import com.valbevan.rebate.view.bannerviewpager.indicator.DotIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MemberFragment extends BaseFragment {

    @BindView(R.id.iv_user_head)
    CircleImageView iv_user_head;
    @BindView(R.id.tv_user_nick_name)
    TextView tv_name;
    @BindView(R.id.tv_user_numId)
    TextView tv_num;
    @BindView(R.id.tv_user_jf)
    TextView tv_user_jf;
    @BindView(R.id.tv_user_health_num)
    TextView tv_user_health_num;
    @BindView(R.id.tv_u_health_pick_btn)
    TextView tv_u_health_pick_btn;
    @BindView(R.id.iv_jf_close)
    ImageView iv_jf_close;
    @BindView(R.id.tv_jf_dismiss)
    TextView tv_jf_dismiss;
    @BindView(R.id.rv_user_menu_a)
    RecyclerView rv_user_menu_a;
    @BindView(R.id.rv_user_menu_b)
    RecyclerView rv_user_menu_b;
    @BindView(R.id.rv_user_menu_c)
    RecyclerView rv_user_menu_c;
    @BindView(R.id.tv_user_order_red_a)
    TextView tv_user_order_red_a;
    @BindView(R.id.tv_user_order_red_b)
    TextView tv_user_order_red_b;
    @BindView(R.id.tv_user_order_red_c)
    TextView tv_user_order_red_c;
    @BindView(R.id.tv_user_order_red_d)
    TextView tv_user_order_red_d;
    @BindView(R.id.tv_user_order_red_e)
    TextView tv_user_order_red_e;
    @BindView(R.id.iv_user_msg)
    ImageView iv_user_msg;
    @BindView(R.id.tv_user_center_login)
    TextView tv_user_center_login;
    @BindView(R.id.ll_jf_dismiss)
    LinearLayout ll_jf_dismiss;

    @BindView(R.id.tv_user_all_order)
    TextView tv_user_all_order;
    @BindView(R.id.ll_user_login_head)
    LinearLayout ll_user_login_head;

    /**
     * The three menu adapters are created in setViewData and must exist before onResume runs,
     * because onResume and the list callback call setNewData on them without null checks.
     */
    UserCenterMenuTopAdapter topAdapter;
    UserCenterMenuBottomAdapter bottomAdapter;
    UserCenterInviteAdapter inviteAdapter;

    @BindView(R.id.banner_vp)
    BannerViewPager banner_vp;
    @BindView(R.id.dotView)
    DotIndicator dotView;
    @BindView(R.id.fl_banner_user)
    FrameLayout fl_banner_user;
    @BindView(R.id.rl_top_list)
    RelativeLayout rl_top_list;
    @BindView(R.id.rl_user_invite)
    RelativeLayout rl_user_invite;

    /**
     * Start as empty lists so the adapters have data at bind time; GetUserCenterList later
     * reassigns these fields to freshly parsed lists, so an adapter and its field share a list
     * only until that point.
     */
    private List<UserCenterListBean> listBeans = new ArrayList<UserCenterListBean>();
    private List<UserCenterListBean> topBeans = new ArrayList<UserCenterListBean>();
    private List<UserCenterListBean> inviteBeans = new ArrayList<UserCenterListBean>();

    /**
     * ucBannerBeans and bannerimg are kept index-aligned: bannerimg holds only the image URLs fed
     * to the pager, and a banner click uses its position to read the matching link from
     * ucBannerBeans.
     */
    private List<UCBannerBean> ucBannerBeans = new ArrayList<UCBannerBean>();
    private ArrayList<String> bannerimg = new ArrayList<>();

    @Override
    public void findViewById(View contentView) {
        // ButterKnife fills every @BindView field and hooks the @OnClick handler below; views are
        // null until this runs.
        ButterKnife.bind(this, contentView);
    }

    @Override
    public void setViewData() {
        // Each menu list gets a vertical LinearLayoutManager, and each click handler reads the
        // item from adapter.getData() rather than the field, so it follows whatever list
        // setNewData last installed.
        rv_user_menu_a.setLayoutManager(new LinearLayoutManager(getActivity()));
        topAdapter = new UserCenterMenuTopAdapter(topBeans);
        rv_user_menu_a.setAdapter(topAdapter);
        topAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the top menu is gated on login; when logged out and Consts.SIM_ISOK is
                // true, the tap does nothing at all.
                if (SPUtils.getBooleanData("islogin")) {
                    Intent intent = new Intent(mActivity, WebviewActivity.class);
                    intent.putExtra("url", topAdapter.getData().get(position).getLink());
                    mActivity.startActivity(intent);
                } else {
                    if (!Consts.SIM_ISOK) {
                        Intent intent = new Intent();
                        intent.putExtra("flag", 7);
                        intent.setClass(mActivity, LoginActivity.class);
                        // Started from the host activity, so the result for request code 3 reaches
                        // the activity's onActivityResult, not this fragment's.
                        mActivity.startActivityForResult(intent, 3);
                    }
                }
            }
        });
        rv_user_menu_b.setLayoutManager(new LinearLayoutManager(getActivity()));
        inviteAdapter = new UserCenterInviteAdapter(inviteBeans);
        rv_user_menu_b.setAdapter(inviteAdapter);
        // Invite and bottom menu items open their link in the web view with no login check.
        inviteAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mActivity, WebviewActivity.class);
                intent.putExtra("url", inviteAdapter.getData().get(position).getLink());
                mActivity.startActivity(intent);
            }
        });

        rv_user_menu_c.setLayoutManager(new LinearLayoutManager(getActivity()));
        bottomAdapter = new UserCenterMenuBottomAdapter(listBeans);
        rv_user_menu_c.setAdapter(bottomAdapter);
        bottomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mActivity, WebviewActivity.class);
                intent.putExtra("url", bottomAdapter.getData().get(position).getLink());
                mActivity.startActivity(intent);
            }
        });

        //banner
        banner_vp.setViewHolder(new BannerViewHolder());
        // Banner setup: 10dp gap between pages, the dot indicator tracks the current page, and
        // auto turning starts once setData supplies images.
        banner_vp.setPageMargin(Util.dp2px(10, getActivity()));
        banner_vp.addIndicator(dotView);
        banner_vp.setPageTransformer(true, new DefaultPageTransformer());
        banner_vp.setAutoTurning(true);

    }


    @Override
    public void setOnCreateEvent() {

    }

    @Override
    public void setOnDestroyEvent() {

    }

    @Override
    public int setLayoutId() {
        // The inflated layout must contain every view bound above, or ButterKnife binding fails.
        return R.layout.fragment_user;
    }

    @Override
    public void setClickEvent() {

    }

    @Override
    public String setStatusColor() {
        // Null and zero hand status-bar colour and top padding choices back to BaseFragment, whose
        // handling of these values lives there.
        return null;
    }

    @Override
    public int setContentViewPaddingTop() {
        return 0;
    }

    @OnClick({R.id.tv_user_center_login, R.id.iv_user_setting, R.id.iv_jf_close, R.id.ll_user_order_a,
            R.id.ll_user_order_b, R.id.ll_user_order_c, R.id.ll_user_order_d, R.id.ll_user_order_e,
            R.id.tv_user_all_order, R.id.iv_user_msg, R.id.iv_user_head, R.id.ll_user_zm_jf, R.id.ll_user_health,
            2131296778})
    public void onclick(View view) {
        // Every gated case repeats one pattern: if "islogin" is true, open the target screen;
        // otherwise open LoginActivity with flag 7 and request code 3 through the host activity,
        // but only when Consts.SIM_ISOK is false. An id without a case falls through the switch
        // and does nothing.
        int id = view.getId();
        switch (id) {
            case R.id.ll_user_health:
                if (SPUtils.getBooleanData("islogin")) {
                    Intent intent = new Intent(mActivity, WebviewActivity.class);
                    intent.putExtra("url", "https://m.insure.example/policyplan/zmhealthproplan?joinfrom=123");
                    mActivity.startActivity(intent);
                } else {
                    if (!Consts.SIM_ISOK) {
                        Intent intent = new Intent();
                        intent.putExtra("flag", 7);
                        intent.setClass(mActivity, LoginActivity.class);
                        mActivity.startActivityForResult(intent, 3);
                    }
                }
                break;
            // The avatar opens the profile-edit web page when logged in.
            case R.id.iv_user_head:
                if (SPUtils.getBooleanData("islogin")) {
                    Intent intent = new Intent(mActivity, WebviewActivity.class);
                    intent.putExtra("url", "https://m.shop.example/user/edituserinfo");
                    mActivity.startActivity(intent);
                } else {
                    if (!Consts.SIM_ISOK) {
                        Intent intent = new Intent();
                        intent.putExtra("flag", 7);
                        intent.setClass(mActivity, LoginActivity.class);
                        mActivity.startActivityForResult(intent, 3);
                    }
                }
                break;
            case R.id.iv_user_msg:
                if (SPUtils.getBooleanData("islogin")) {
                    startActivity(new Intent(mActivity, MessageActivity.class));
                } else {
                    if (!Consts.SIM_ISOK) {
                        Intent intent = new Intent();
                        intent.putExtra("flag", 7);
                        intent.setClass(mActivity, LoginActivity.class);
                        mActivity.startActivityForResult(intent, 3);
                    }
                }
                break;
            case R.id.iv_user_setting:
                if (SPUtils.getBooleanData("islogin")) {
                    startActivity(new Intent(mActivity, SettingActivity.class));
                } else {
                    if (!Consts.SIM_ISOK) {
                        Intent intent = new Intent();
                        intent.putExtra("flag", 7);
                        intent.setClass(mActivity, LoginActivity.class);
                        mActivity.startActivityForResult(intent, 3);
                    }
                }
                break;
            case R.id.ll_user_zm_jf:
                if (SPUtils.getBooleanData("islogin")) {
                    Intent intent = new Intent(mActivity, WebviewActivity.class);
                    intent.putExtra("url", "https://m.shop.example/jfdetail");
                    mActivity.startActivity(intent);
                } else {
                    if (!Consts.SIM_ISOK) {
                        Intent intent = new Intent();
                        intent.putExtra("flag", 7);
                        intent.setClass(mActivity, LoginActivity.class);
                        mActivity.startActivityForResult(intent, 3);
                    }
                }
                break;
            // The five order entries map to MyOrderActivity "type" values: order_a is 1, order_b
            // 2, order_c 3, order_d 4 and the all-orders link 0; order_e opens
            // MyOrderAppealActivity instead.
            case R.id.ll_user_order_a:
                if (SPUtils.getBooleanData("islogin")) {
                    Intent ma = new Intent(mActivity, MyOrderActivity.class);
                    ma.putExtra("type", 1);
                    startActivity(ma);
                } else {
                    if (!Consts.SIM_ISOK) {
                        Intent intent = new Intent();
                        intent.putExtra("flag", 7);
                        intent.setClass(mActivity, LoginActivity.class);
                        mActivity.startActivityForResult(intent, 3);
                    }
                }

                break;
            case R.id.ll_user_order_b:
                if (SPUtils.getBooleanData("islogin")) {
                    Intent mb = new Intent(mActivity, MyOrderActivity.class);
                    mb.putExtra("type", 2);
                    startActivity(mb);
                } else {
                    if (!Consts.SIM_ISOK) {
                        Intent intent = new Intent();
                        intent.putExtra("flag", 7);
                        intent.setClass(mActivity, LoginActivity.class);
                        mActivity.startActivityForResult(intent, 3);
                    }
                }
                break;
            case R.id.ll_user_order_c:
                if (SPUtils.getBooleanData("islogin")) {
                    Intent mc = new Intent(mActivity, MyOrderActivity.class);
                    mc.putExtra("type", 3);
                    startActivity(mc);
                } else {
                    if (!Consts.SIM_ISOK) {
                        Intent intent = new Intent();
                        intent.putExtra("flag", 7);
                        intent.setClass(mActivity, LoginActivity.class);
                        mActivity.startActivityForResult(intent, 3);
                    }
                }
                break;
            case R.id.ll_user_order_d:
                if (SPUtils.getBooleanData("islogin")) {
                    Intent md = new Intent(mActivity, MyOrderActivity.class);
                    md.putExtra("type", 4);
                    startActivity(md);
                } else {
                    if (!Consts.SIM_ISOK) {
                        Intent intent = new Intent();
                        intent.putExtra("flag", 7);
                        intent.setClass(mActivity, LoginActivity.class);
                        mActivity.startActivityForResult(intent, 3);
                    }
                }
                break;
            case R.id.ll_user_order_e:
                if (SPUtils.getBooleanData("islogin")) {
                    startActivity(new Intent(mActivity, MyOrderAppealActivity.class));
                } else {
                    if (!Consts.SIM_ISOK) {
                        Intent intent = new Intent();
                        intent.putExtra("flag", 7);
                        intent.setClass(mActivity, LoginActivity.class);
                        mActivity.startActivityForResult(intent, 3);
                    }
                }
                break;
            case R.id.tv_user_all_order:
                if (SPUtils.getBooleanData("islogin")) {
                    Intent ma = new Intent(mActivity, MyOrderActivity.class);
                    ma.putExtra("type", 0);
                    startActivity(ma);
                } else {
                    if (!Consts.SIM_ISOK) {
                        Intent intent = new Intent();
                        intent.putExtra("flag", 7);
                        intent.setClass(mActivity, LoginActivity.class);
                        mActivity.startActivityForResult(intent, 3);
                    }
                }
                break;
            // The login button skips the "islogin" check because it is only visible while logged
            // out, as set in onResume.
            case R.id.tv_user_center_login:
                if (!Consts.SIM_ISOK) {
                    Intent intent = new Intent();
                    intent.putExtra("flag", 7);
                    intent.setClass(mActivity, LoginActivity.class);
                    mActivity.startActivityForResult(intent, 3);
                }
                break;
            case R.id.iv_jf_close:
                // Hides the points-expiry notice only until the next setUserData; when the server
                // still reports an amount due to expire, the notice comes back.
                ll_jf_dismiss.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Logged in: show the profile header and request the summary, whose callback fills the
        // views. Logged out: reset every figure and badge to placeholders so nothing from a
        // previous session stays on screen.
        if (SPUtils.getBooleanData("islogin")) {
            tv_user_center_login.setVisibility(View.GONE);
            ll_user_login_head.setVisibility(View.VISIBLE);
            GetUserCenterData();
        } else {
            tv_user_center_login.setVisibility(View.VISIBLE);
            ll_user_login_head.setVisibility(View.GONE);
            iv_user_msg.setImageResource(R.drawable.ic_re_user_information);

            tv_user_health_num.setText("未参与");
            tv_user_jf.setText("0");
            ll_jf_dismiss.setVisibility(View.GONE);
            tv_user_order_red_a.setVisibility(View.GONE);
            tv_user_order_red_b.setVisibility(View.GONE);
            tv_user_order_red_c.setVisibility(View.GONE);
            tv_user_order_red_d.setVisibility(View.GONE);
            tv_user_order_red_e.setVisibility(View.GONE);
            Glide.with(mActivity).load(R.drawable.ic_re_user_icon).into(iv_user_head);
        }
        // Reports the page start to Umeng analytics under the class's simple name.
        MobclickAgent.onPageStart(MemberFragment.class.getSimpleName()); //统计页面
        // Emptying the top and bottom lists before the request means a failed or non-200 response
        // leaves them blank, not showing stale items; the invite list is not cleared here.
        topAdapter.setNewData(null);
        bottomAdapter.setNewData(null);
        GetUserCenterList();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void GetUserCenterData() {

        // Requests order counts and profile data for the saved user id; this request's User-Agent
        // is only the app's marker suffix, while GetUserCenterList prefixes it with the system web
        // view's default agent.
        OkGo.<String>get("https://m.shop.example/api/fanli/order/count")
                .params("userid", SPData.getUserID(getActivity()))
                .headers("User-Agent", " zm123AppAndroid")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("USER_CENTER", response.body().toString());
                        try {
                            JSONObject object = new JSONObject(response.body());
                            // The envelope needs "code", "message" and "data"; a missing key
                            // throws JSONException, which the catch swallows, so the views simply
                            // keep their previous values.
                            String code = object.getString("code");
                            String msg = object.getString("message");
                            String data = object.getString("data");

                            // Only the string code "200" counts as success; any other code leaves
                            // the page unchanged without telling the user.
                            if (code.equals("200")) {
                                UserCenterBean bean = JSON.parseObject(data, UserCenterBean.class);
                                setUserData(bean);
                            }
                        } catch (Exception E) {
                            E.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    private void setUserData(UserCenterBean bean) {
        // Checked again because the user may have logged out while the request was in flight; a
        // logged-out response changes nothing.
        if (SPUtils.getBooleanData("islogin")) {
            // An empty nickname shows a "not set" placeholder and leaves the stored "nickName"
            // preference as it was.
            if (bean.getNickName().length() > 0) {
                tv_name.setText(bean.getNickName());
                SPUtils.saveData("nickName", bean.getNickName());
            } else {
                tv_name.setText("昵称未设置");
            }
            Glide.with(mActivity).load(bean.getHeadImg()).into(iv_user_head);
            // Caches the profile fields in preferences so other screens can read them without a
            // new request.
            SPUtils.saveData("userimg", bean.getHeadImg());
            SPUtils.saveData("username", bean.getUserName());
            SPUtils.saveData("userBirth", bean.getBirth());
            SPUtils.saveData("validestate", bean.getValidestate());
            SPUtils.saveData("validLink", bean.getValidLink());
            tv_num.setText(bean.getUserName());
            SPUtils.saveData("userAccount", bean.getUserName());

            // Message count 0 shows the plain icon; any other value, including a negative one,
            // shows the red-dot icon.
            if (bean.getMessage() == 0) {
                iv_user_msg.setImageResource(R.drawable.ic_re_user_information);
            } else {
                iv_user_msg.setImageResource(R.drawable.ic_re_user_information_red);
            }
            tv_user_jf.setText("" + bean.getAmount());
            // Coverage wins over the coupon price: coverage 300 with couPrice 5000 shows 300, and
            // coverage 0 with couPrice 5000 shows 5000 and attaches the join-dialog listener. The
            // listener is attached only in that second case, while the button's visibility below
            // depends on couPrice alone.
            if (bean.getCoverage() > 0) {
                tv_user_health_num.setText("" + bean.getCoverage());
            } else {
                if (bean.getCouPrice() > 0) {
                    tv_user_health_num.setText("" + bean.getCouPrice());
                    tv_u_health_pick_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The user name is passed as the phone number, and showJoinDialog cuts
                            // it with substring(7).
                            showJoinDialog(bean.getUserName());
                        }
                    });
                } else {
                    tv_user_health_num.setText("未参与");
                }
            }
            if (bean.getCouPrice() > 0) {
                tv_u_health_pick_btn.setVisibility(View.VISIBLE);
            } else {
                tv_u_health_pick_btn.setVisibility(View.GONE);
            }


            // The expiry line joins the amount, the string from DateUtil.getDateFormatYY() and a
            // fixed "-12-31" suffix; with an amount of 0 or less the notice is hidden.
            if (bean.getToEndAmount() > 0) {
                ll_jf_dismiss.setVisibility(View.VISIBLE);
                tv_jf_dismiss.setText("您有" + bean.getToEndAmount() + "中民积分将在" + DateUtil.getDateFormatYY() + "-12-31 过期");
            } else {
                ll_jf_dismiss.setVisibility(View.GONE);
            }
            // Badges a, b and e show their count when it is positive; badges c and d take the
            // count as text but stay hidden in both branches.
            if (bean.getToSureNum() > 0) {
                tv_user_order_red_a.setVisibility(View.VISIBLE);
                tv_user_order_red_a.setText("" + bean.getToSureNum());
            } else {
                tv_user_order_red_a.setVisibility(View.GONE);
            }
            if (bean.getFollowedNum() > 0) {
                tv_user_order_red_b.setVisibility(View.VISIBLE);
                tv_user_order_red_b.setText("" + bean.getFollowedNum());
            } else {
                tv_user_order_red_b.setVisibility(View.GONE);
            }
            if (bean.getSureNum() > 0) {
                tv_user_order_red_c.setVisibility(View.GONE);
                tv_user_order_red_c.setText("" + bean.getSureNum());
            } else {
                tv_user_order_red_c.setVisibility(View.GONE);
            }
            if (bean.getInvalidNum() > 0) {
                tv_user_order_red_d.setVisibility(View.GONE);
                tv_user_order_red_d.setText("" + bean.getInvalidNum());
            } else {
                tv_user_order_red_d.setVisibility(View.GONE);
            }
            if (bean.getComplaintNum() > 0) {
                tv_user_order_red_e.setVisibility(View.VISIBLE);
                tv_user_order_red_e.setText("" + bean.getComplaintNum());
            } else {
                tv_user_order_red_e.setVisibility(View.GONE);
            }
        }
    }


    public void GetUserCenterList() {

        // Fetches the menu configuration, which holds four arrays under "data": "list" for the
        // bottom menu, "inviteMenu", "order" for the top menu and "inviteAd" for the banner.
        OkGo.<String>get("https://m.shop.example/api/vipcenter/androidList")
                .headers("User-Agent", WebSettings.getDefaultUserAgent(mActivity) + " zm123AppAndroid")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("USER_CENTER_LIST", response.body().toString());
                        try {
                            JSONObject object = new JSONObject(response.body());
                            String code = object.getString("code");
                            String msg = object.getString("message");
                            // "data" is read as an object before the code is checked, so a
                            // response whose data is not an object throws and the catch skips all
                            // updates.
                            JSONObject list = object.getJSONObject("data");
                            if (code.equals("200")) {
                                // The old lists are emptied before the fields are pointed at the
                                // parsed ones; a missing array key throws from getString and ends
                                // the update partway, leaving any sections not yet reached as they
                                // were.
                                listBeans.clear();
                                topBeans.clear();
                                ucBannerBeans.clear();
                                inviteBeans.clear();

                                // The bottom menu is set even when empty, while the invite, top
                                // and banner sections hide their container when their array is
                                // empty.
                                listBeans = JSON.parseArray(list.getString("list"), UserCenterListBean.class);
                                bottomAdapter.setNewData(listBeans);

                                inviteBeans = JSON.parseArray(list.getString("inviteMenu"), UserCenterListBean.class);
                                if (inviteBeans.size() > 0) {
                                    inviteAdapter.setNewData(inviteBeans);
                                    rl_user_invite.setVisibility(View.VISIBLE);
                                } else {
                                    rl_user_invite.setVisibility(View.GONE);
                                }

                                topBeans = JSON.parseArray(list.getString("order"), UserCenterListBean.class);
                                if (topBeans.size() > 0) {
                                    topAdapter.setNewData(topBeans);
                                    rl_top_list.setVisibility(View.VISIBLE);
                                } else {
                                    rl_top_list.setVisibility(View.GONE);
                                }
                                ucBannerBeans = JSON.parseArray(list.getString("inviteAd"), UCBannerBean.class);
                                if (ucBannerBeans.size() > 0) {
                                    // Rebuilt from scratch each time so bannerimg's order and
                                    // length match ucBannerBeans, which the click handler relies
                                    // on for positions.
                                    bannerimg.clear();
                                    for (int i = 0; i < ucBannerBeans.size(); i++) {
                                        bannerimg.add(ucBannerBeans.get(i).getImgUrl());
                                    }
                                    banner_vp.setData(bannerimg);
                                    fl_banner_user.setVisibility(View.VISIBLE);
                                } else {
                                    fl_banner_user.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception E) {
                            E.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void showJoinDialog(String phone) {
        // The dialog cannot be dismissed by the back key or an outside tap, so the user must press
        // one of its two buttons.
        final Dialog dialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_user_health_join);
        // substring(7) keeps everything from index 7 onward, so an 11-character number such as
        // "ABCDEFGHIJK" shows "HIJK"; a string of fewer than 7 characters throws
        // StringIndexOutOfBoundsException.
        String text = String.format("请使用当前手机号码（尾号%s）注册并加入中民健康保险计划，加入后，您将自动获得10,000元健康保险计划保额！",
                phone.substring(7));
        TextView tvCancel = dialog.findViewById(R.id.tv_join_cancel);
        TextView tvTips = dialog.findViewById(R.id.tv_join_tips);
        TextView tvOk = dialog.findViewById(R.id.tv_join_ok);
        tvTips.setText(text);
        // Confirm opens the same health-plan web page as the health entry on the main view, then
        // closes the dialog.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, WebviewActivity.class);
                intent.putExtra("url", "https://m.insure.example/policyplan/zmhealthproplan?joinfrom=123");
                mActivity.startActivity(intent);
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Inner class so its views can reach the fragment's activity and ucBannerBeans; the pager
     * calls getView with each image URL from bannerimg and its position.
     */
    public class BannerViewHolder implements ViewHolder<String> {

        private boolean isRoundedCorner = true; //是否有圆角

        public BannerViewHolder() {
        }

        //建议传入是否为圆角
        public BannerViewHolder(boolean isRoundedCorner) {
            this.isRoundedCorner = isRoundedCorner;
        }


        @Override
        public View getView(Context context, final int position, String data) {

            // Inflated with a null parent, so the item layout's root layout parameters are not
            // applied here; the pager sizes the page.
            View view = LayoutInflater.from(context).inflate(R.layout.item_index_banner_list, null);
            ImageView iv = view.findViewById(R.id.banner_iv);
            // Every page uses 7dp rounded corners and shows the placeholder drawable while Glide
            // loads the image.
            RequestOptions options = RequestOptions.bitmapTransform(
                    new RoundedCorners(Util.dp2px(7, getActivity())));
            Glide.with(getActivity()).load(data).apply(options).placeholder(R.drawable.zm_bg).into(iv);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The link is looked up when tapped, not when the page is built, so it comes
                    // from the banner list current at that moment.
                    String link = ucBannerBeans.get(position).getLink();
                    // Logged in: any link opens in the web view, started for result 3 through the
                    // host activity.
                    if (SPUtils.getBooleanData("islogin")) {
                        Intent intent = new Intent(mActivity, WebviewActivity.class);
                        intent.putExtra("url", link);
                        mActivity.startActivityForResult(intent, 3);
                    } else {
                        // Logged out: a link containing the specific credit-card host opens
                        // without login. An "http" link opens plainly; a link that contains the
                        // host but does not start with "http" also opens, with an empty "name"
                        // extra. Every other link goes to the login screen unless Consts.SIM_ISOK
                        // is set.
                        if (SPUtils.getBooleanData("islogin", false) || ucBannerBeans.get(position).getLink().contains("creditcard.ecitic.com")) {
                            if (ucBannerBeans.get(position).getLink().startsWith("http")) {
                                Intent intent = new Intent(mActivity, WebviewActivity.class);
                                intent.putExtra("url", ucBannerBeans.get(position).getLink());
                                mActivity.startActivity(intent);
                            } else if (ucBannerBeans.get(position).getLink().contains("creditcard.ecitic.com")) {  //中信专用
                                Intent intent = new Intent(mActivity, WebviewActivity.class);
                                intent.putExtra("name", "");
                                intent.putExtra("url", ucBannerBeans.get(position).getLink());
                                mActivity.startActivity(intent);
                            }
                        } else {
                            if (!Consts.SIM_ISOK) {
                                Intent intent = new Intent();
                                intent.putExtra("flag", 7);
                                intent.setClass(mActivity, LoginActivity.class);
                                mActivity.startActivityForResult(intent, 3);
                            }
                        }
                    }
                }
            });
            return view;
        }
    }
}
