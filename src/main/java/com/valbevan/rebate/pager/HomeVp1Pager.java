/*
 * Runs the home pager's grid of ten tiles: initViews inflates fragment_home_vp1 and captures the
 * tiles, then initData creates the handle Handler and registers this pager as every tile's click
 * listener. A click passes SignInUtils a tile code from 1 to 10 together with the handler, and
 * handleMessage maps msg.what to a destination. Codes 1 to 10 show a ViewSignDialog built from the
 * first SignDialogModel and open the destination from its callback, codes 11 to 20 open the same
 * destinations at once, and 100 shows the reward dialog. Every destination is launched through
 * mActivity.
 */
package com.valbevan.rebate.pager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.CommitActivity;
import com.valbevan.rebate.activity.CouponNewActivity;
import com.valbevan.rebate.activity.GetTreasureActivity;
import com.valbevan.rebate.activity.HotActivityActivity;
import com.valbevan.rebate.activity.RebateActivity;
import com.valbevan.rebate.activity.ShareActivity;
import com.valbevan.rebate.activity.TaoBaoWebActivity;
import com.valbevan.rebate.activity.WebViewActivity;
import com.valbevan.rebate.model.SignDialogModel;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.SignInUtils;
import com.valbevan.rebate.utils.Util;
import com.valbevan.rebate.view.ViewSignDialog;
import com.valbevan.rebate.view.ViewSignDialogRewards;

import java.util.List;

public class HomeVp1Pager extends BasePager implements View.OnClickListener{

    /**
     * Tag passed to LogUtils.e in home_sign_click; its text differs from the class name, so log
     * filters must match this string.
     */
    private static final String TAG = "HomeVpFragment1";
    /**
     * The shown methods never read this field; home_sign_click declares a local of the same name
     * that shadows it and fetches the name from Util.getUserName on each call.
     */
    protected String userName;
    /**
     * Assigned only in initViews and null until then, so initData, which sets listeners on them,
     * must run after initViews.
     */
    private RelativeLayout home_trip ,home_market,home_tb,home_shop,homeInvite,home_hot_activity,home_sign,home_order,homeTreasure;
    /** 优惠券*/
    private RelativeLayout home_counpons;
    /**
     * Refreshed from SignInUtils.getSignDialogModels at the start of every handled message; only
     * element 0 is read, so a non-null list is expected to hold at least one model.
     */
    private List<SignDialogModel> dialoglist;
    /**
     * Created in initData and passed to SignInUtils on every click, so a click before initData
     * would hand over null.
     */
    private Handler handle;

    public HomeVp1Pager(Activity activity) {
        super(activity);
    }

    @Override
    public View initViews(){
        // Inflated with a null root, so the returned view has no parent yet and the caller is the
        // one that attaches it.
        View view = View.inflate(mActivity, R.layout.fragment_home_vp1,null);
        home_trip = (RelativeLayout)view.findViewById(R.id.home_trip);
        home_market = (RelativeLayout)view.findViewById(R.id.home_market);
        home_tb = (RelativeLayout)view.findViewById(R.id.home_tb);
        home_shop= (RelativeLayout)view.findViewById(R.id.home_shop);
        homeInvite=(RelativeLayout)view.findViewById(R.id.home_invite);
        home_hot_activity=(RelativeLayout)view.findViewById(R.id.home_hot_activity);
        home_sign= (RelativeLayout)view.findViewById(R.id.home_sign);
        homeTreasure=(RelativeLayout)view.findViewById(R.id.home_treasure);
        home_order=(RelativeLayout)view.findViewById(R.id.home_order);
        home_counpons=(RelativeLayout)view.findViewById(R.id.home_counpons);
        return view;
    }

    @Override
    public void initData(){
        // The no-argument Handler constructor binds to the Looper of the calling thread, so
        // handleMessage runs on the thread that ran initData.
        handle = new handle();
        // All ten tiles share this one listener; onClick tells them apart by view id.
        home_trip.setOnClickListener(this);
        home_tb.setOnClickListener(this);
        home_market.setOnClickListener(this);
        home_shop.setOnClickListener(this);
        homeInvite.setOnClickListener(this);
        home_hot_activity.setOnClickListener(this);
        home_sign.setOnClickListener(this);
        homeTreasure.setOnClickListener(this);
        home_order.setOnClickListener(this);
        home_counpons.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tile maps to a fixed code that matches a case from 1 to 10 in handleMessage; for
        // example home_invite sends 9, whose case opens ShareActivity once the sign dialog's
        // callback fires.
        switch (v.getId()){
            case R.id.home_trip:
                // Trip sends 1, which in the handler ends in RebateActivity with pager 0; market
                // (2) gives pager 1 and shop (4) gives pager 2.
                SignInUtils.noLoginSignIn(mActivity,1,handle);
                break;
            case R.id.home_market:
                SignInUtils.noLoginSignIn(mActivity,2,handle);
                break;
            case R.id.home_tb:
                SignInUtils.noLoginSignIn(mActivity,3,handle);
                break;
            case R.id.home_shop:
                SignInUtils.noLoginSignIn(mActivity,4,handle);
                break;
            case R.id.home_sign:
                // Sign, order and invite go through SignInUtils.signIn, the other seven tiles
                // through noLoginSignIn; both take the same activity, code and handler.
                SignInUtils.signIn(mActivity,6,handle);
                break;
            case R.id.home_hot_activity:
                SignInUtils.noLoginSignIn(mActivity,5,handle);
                break;
            case R.id.home_order:
                SignInUtils.signIn(mActivity,7,handle);
                break;
            case R.id.home_counpons:
                SignInUtils.noLoginSignIn(mActivity,8,handle);
                break;
            case R.id.home_invite:
                SignInUtils.signIn(mActivity,9,handle);
                break;
            case R.id.home_treasure:
                SignInUtils.noLoginSignIn(mActivity,10,handle);
                break;
        }
    }
    /**
     * Opens TaoBaoWebActivity with a fixed page, a title and a rebate label; reached from handler
     * cases 3 and 13.
     */
    private void home_tb_click(){
        Intent intent = new Intent(mActivity, TaoBaoWebActivity.class);
        intent.putExtra("url", "http://m.shop.example/WAPrebate/TaobaoSearch.aspx");
        intent.putExtra("name", "淘宝");
        // The rebate label is a fixed string, not computed from any model.
        intent.putExtra("fan", "5%");
        mActivity.startActivity(intent);
    }
    private void home_hot_activity(){
        Intent commit = new Intent();
        commit.setClass(mActivity,HotActivityActivity.class);
        mActivity.startActivity(commit);
    }
    /**
     * Opens WebViewActivity on the sign-in page, with the current user name encrypted into the u
     * query parameter; reached from cases 6 and 16.
     */
    private void home_sign_click(){

        String userName =Util.getUserName();
        // The value encrypted is the user name followed by a pipe, e.g. a name alice becomes
        // alice| before encryption.
        String enrypt =userName+"|";
        try {
            // If encryption throws, the stack trace is printed and enrypt keeps the plain
            // name-and-pipe text, which is then appended to the page address as is.
            enrypt = HttpUtil.EncryptAsDoNet(enrypt,"YOUR_ENCRYPTION_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        intent.putExtra("url", "http://m.shop.example/WAPrebate/SignInWap.aspx?type=4&u="+enrypt);
        // The logged text leaves out the u parameter, so the encrypted value never reaches the
        // log.
        LogUtils.e(TAG,"url         http://m.shop.example/WAPrebate/SignInWap.aspx?type=4");
        intent.putExtra("name", "签到有奖");
        // Passes false under the fooder key to WebViewActivity.
        intent.putExtra("fooder", false);
        mActivity.startActivity(intent);
    }
    /**
     * Opens CommitActivity with no extras; reached from cases 7 and 17.
     */
    private void home_order_click(){
        Intent commit = new Intent();
        commit.setClass(mActivity,CommitActivity.class);
        mActivity.startActivity(commit);
    }
    /**
     * Opens CouponNewActivity with no extras; reached from cases 8 and 18.
     */
    private void home_counpons_click(){
        Intent commit = new Intent();
        commit.setClass(mActivity,CouponNewActivity.class);
        mActivity.startActivity(commit);
    }

    /**
     * The context argument only builds the Intent; the launch always goes through mActivity. The
     * page number travels in the pager extra, and the shown callers pass 0, 1 or 2 to
     * RebateActivity.
     */
    private void startActivity(Context context, Class<?> mClass, int pageNum) {
        Intent commit = new Intent(context,mClass);
        commit.putExtra("pager", pageNum);
        mActivity.startActivity(commit);
    }

    // 1-10：先弹出签到框，确认后跳转；11-20：直接跳转；100：签到奖励
    private class handle extends Handler {
        /**
         * Replaced by a new dialog each time a case from 1 to 10 runs; the earlier reference is
         * simply overwritten.
         */
        private ViewSignDialog sign_dialog;
        /**
         * Created anew for every message 100.
         */
        private ViewSignDialogRewards sign_dialog_reward;
        @Override
        public void handleMessage(Message msg) {
            // Read before the switch on every message, including the cases that never use it.
            dialoglist= SignInUtils.getSignDialogModels();
            switch (msg.what){
                // Shows the reward dialog without consulting dialoglist, so it works even when no
                // sign models are available.
                case 100://签到奖励
                    sign_dialog_reward= new ViewSignDialogRewards(mActivity);
                    sign_dialog_reward.show();
                    break;
                case 20:
                    // Request code 1 means the result comes back through mActivity's
                    // onActivityResult, not through this pager; case 10's callback uses the same
                    // code.
                    mActivity.startActivityForResult(new Intent(mActivity,GetTreasureActivity.class),1);
                    break;
                case 19:
                    Intent share = new Intent();
                    share.setClass(mActivity,ShareActivity.class);
                    mActivity.startActivity(share);
                    break;
                case 18:
                    home_counpons_click();
                    break;
                case 17:
                    home_order_click();
                    break;
                case 16:
                    home_sign_click();
                    break;
                case 15:
                    home_hot_activity();
                    break;
                case 14:
                    // Direct counterpart of case 4: RebateActivity with pager 2, no dialog first.
                    startActivity(mActivity,RebateActivity.class, 2);
                    break;
                case 13:
                    home_tb_click();
                    break;
                case 12:
                    // Direct counterpart of case 2, giving pager 1; case 11 below gives pager 0
                    // like case 1.
                    startActivity(mActivity,RebateActivity.class, 1);
                    break;
                case 11:
                    startActivity(mActivity,RebateActivity.class, 0);
                    break;
                case 10:
                    // With no sign models the case does nothing at all, so the tile's destination
                    // is not opened either.
                    if(dialoglist!=null){
                        // The dialog is sized from the first model's month day count and its
                        // signed days.
                        sign_dialog = new ViewSignDialog(mActivity,dialoglist.get(0).getMonthDays(),dialoglist.get(0).getSignDays());
                        // The destination starts only when the dialog calls TestListening; if it
                        // never does, nothing is launched.
                        sign_dialog.setOnTestListening(new ViewSignDialog.OnTestListening() {
                            @Override
                            public void TestListening() {
                                mActivity.startActivityForResult(new Intent(mActivity,GetTreasureActivity.class),1);
                            }
                        });
                        sign_dialog.show();
                    }
                    break;
                // Same dialog as case 10, but its callback opens ShareActivity as case 19 does.
                case 9:
                    if(dialoglist!=null){
                        sign_dialog = new ViewSignDialog(mActivity, dialoglist.get(0).getMonthDays(),dialoglist.get(0).getSignDays());
                        sign_dialog.setOnTestListening(new ViewSignDialog.OnTestListening() {
                            @Override
                            public void TestListening() {
                                Intent share = new Intent();
                                share.setClass(mActivity,ShareActivity.class);
                                mActivity.startActivity(share);
                            }
                        });
                        sign_dialog.show();
                    }
                    break;
                // Callback matches case 18, the coupon screen.
                case 8:
                    if(dialoglist!=null){
                        sign_dialog = new ViewSignDialog(mActivity, dialoglist.get(0).getMonthDays(),dialoglist.get(0).getSignDays());
                        sign_dialog.setOnTestListening(new ViewSignDialog.OnTestListening() {
                            @Override
                            public void TestListening() {
                                home_counpons_click();
                            }
                        });
                        sign_dialog.show();
                    }
                    break;
                // Callback matches case 17, the order screen.
                case 7:
                    if(dialoglist!=null){
                        sign_dialog = new ViewSignDialog(mActivity, dialoglist.get(0).getMonthDays(),dialoglist.get(0).getSignDays());
                        sign_dialog.setOnTestListening(new ViewSignDialog.OnTestListening() {
                            @Override
                            public void TestListening() {
                                home_order_click();
                            }
                        });
                        sign_dialog.show();
                    }
                    break;
                // Callback matches case 16 and runs home_sign_click, so encryption happens only
                // when the dialog confirms.
                case 6:
                    if(dialoglist!=null){
                        sign_dialog = new ViewSignDialog(mActivity, dialoglist.get(0).getMonthDays(),dialoglist.get(0).getSignDays());
                        sign_dialog.setOnTestListening(new ViewSignDialog.OnTestListening() {
                            @Override
                            public void TestListening() {
                                home_sign_click();
                            }
                        });
                        sign_dialog.show();
                    }
                    break;
                // Callback matches case 15, HotActivityActivity.
                case 5:
                    if(dialoglist!=null){
                        sign_dialog = new ViewSignDialog(mActivity, dialoglist.get(0).getMonthDays(),dialoglist.get(0).getSignDays());
                        sign_dialog.setOnTestListening(new ViewSignDialog.OnTestListening() {
                            @Override
                            public void TestListening() {
                                home_hot_activity();
                            }
                        });
                        sign_dialog.show();
                    }
                    break;
                // Callback opens RebateActivity with pager 2, as case 14 does.
                case 4:
                    if(dialoglist!=null){
                        sign_dialog = new ViewSignDialog(mActivity, dialoglist.get(0).getMonthDays(),dialoglist.get(0).getSignDays());
                        sign_dialog.setOnTestListening(new ViewSignDialog.OnTestListening() {
                            @Override
                            public void TestListening() {
                                startActivity(mActivity,RebateActivity.class,2);
                            }
                        });
                        sign_dialog.show();
                    }
                    break;
                // Callback matches case 13, the TaoBaoWebActivity page.
                case 3:
                    if(dialoglist!=null){
                        sign_dialog = new ViewSignDialog(mActivity, dialoglist.get(0).getMonthDays(),dialoglist.get(0).getSignDays());
                        sign_dialog.setOnTestListening(new ViewSignDialog.OnTestListening() {
                            @Override
                            public void TestListening() {
                                home_tb_click();
                            }
                        });
                        sign_dialog.show();
                    }
                    break;
                // Callback opens RebateActivity with pager 1, as case 12 does.
                case 2:
                    if(dialoglist!=null){
                        sign_dialog = new ViewSignDialog(mActivity, dialoglist.get(0).getMonthDays(),dialoglist.get(0).getSignDays());
                        sign_dialog.setOnTestListening(new ViewSignDialog.OnTestListening() {
                            @Override
                            public void TestListening() {
                                startActivity(mActivity,RebateActivity.class,1);
                            }
                        });
                        sign_dialog.show();
                    }
                    break;
                // Callback opens RebateActivity with pager 0, as case 11 does. Any msg.what
                // outside these cases and 100 falls through the switch with no effect.
                case 1:
                    if(dialoglist!=null){
                        sign_dialog = new ViewSignDialog(mActivity, dialoglist.get(0).getMonthDays(),dialoglist.get(0).getSignDays());
                        sign_dialog.setOnTestListening(new ViewSignDialog.OnTestListening() {
                            @Override
                            public void TestListening() {
                                startActivity(mActivity,RebateActivity.class,0);
                            }
                        });
                        sign_dialog.show();
                    }
                    break;

            }
        }
    }

}
