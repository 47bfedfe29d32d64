/*
 * Hosts five tab fragments in a non-swiping pager driven by a RadioGroup. changeRadio checks a
 * button; onCheckedChanged maps its id to an index through RADIO_IDS, stores the index in
 * checkPosition and switches the pager without animation. The fragment array is built up front,
 * replaced by restored instances after recreation, and every page is kept alive. onCreate also
 * registers the IWXAPI handle and loads the member-menu links. Activity results are forwarded to
 * the current tab's fragment.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valbevan.rebate.R;
import com.valbevan.rebate.fragment.CategoryNewFragment;
import com.valbevan.rebate.fragment.HomeFragment;
import com.valbevan.rebate.fragment.MemberFragment;
import com.valbevan.rebate.fragment.ShopCouponFragment;
import com.valbevan.rebate.fragment.ShopHomeFragment;
import com.valbevan.rebate.model.MemberMenu;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.NoScrollViewPager;
import com.valbevan.rebate.view.ViewProgressDialog;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 主界面：首页、分类、商城、优惠券、我的 五个标签
 * 其他界面用 extra "checkPosition" 回到指定标签
 */
public class MainActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    /** 首页、我的 两个按钮（旧版页面直接点击它们切换标签） */
    public static RadioButton menu_home, menu_myrebate;
    /** 当前标签 */
    public int checkPosition;
    /** 会员中心菜单链接，空串时用内置地址 */
    public MemberMenu memberMenu = new MemberMenu();

    /**
     * Index i means the same tab everywhere: in checkPosition, in fragments[i], as the pager item
     * and as the "checkPosition" extra. The order runs from home (0) to member (4).
     */
    private static final int[] RADIO_IDS = {R.id.menu_home, R.id.menu_category, R.id.menu_mall, R.id.menu_coupon, R.id.menu_myrebate};
    /**
     * The order must match RADIO_IDS.
     */
    private final Fragment[] fragments = {new HomeFragment(), new CategoryNewFragment(), new ShopHomeFragment(),
            new ShopCouponFragment(), new MemberFragment()};
    private NoScrollViewPager mNoScrollViewPager;
    private RadioGroup mRadioGroup;
    private View rlOval;
    private IWXAPI api;
    private ViewProgressDialog progressDialog;
    /** 商家标签页的子标签：0 旅游 1 商城 2 名品 3 店铺 */
    private int sellerFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        api = WXAPIFactory.createWXAPI(this, IDatas.APP_ID, true);
        api.registerApp(IDatas.APP_ID);

        mNoScrollViewPager = (NoScrollViewPager) findViewById(R.id.main_viewpager);
        mRadioGroup = (RadioGroup) findViewById(R.id.main_radiogroup);
        rlOval = findViewById(R.id.rl_oval);
        menu_home = (RadioButton) findViewById(R.id.menu_home);
        menu_myrebate = (RadioButton) findViewById(R.id.menu_myrebate);
        // 重建后用 FragmentManager 恢复的标签页，保证结果交给界面上的那个
        for (int i = 0; savedInstanceState != null && i < fragments.length; i++) {
            // "android:switcher:<viewId>:<position>" is the tag FragmentPagerAdapter gives its
            // fragments, so this finds the instances the FragmentManager recreated. Without this
            // step the array would hold new, unattached fragments, and forwarded results would
            // reach them instead of the visible pages. On a first launch the loop does not run.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_viewpager + ":" + i);
            if (restored != null) {
                fragments[i] = restored;
            }
        }
        // A limit equal to the tab count keeps all five fragments alive, so switching tabs never
        // rebuilds them.
        mNoScrollViewPager.setOffscreenPageLimit(fragments.length);
        mNoScrollViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                // 标签页的 setUserVisibleHint 要用到宿主和自己的视图：页面建好后（下一次 populate）再告诉它可见
                if (((Fragment) object).isAdded()) {
                    super.setPrimaryItem(container, position, object);
                }
            }
        });
        mRadioGroup.setOnCheckedChangeListener(this);
        rlOval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeRadio(2);
            }
        });
        // With no extra, the home tab (0) is chosen. A value outside 0..4 throws an
        // ArrayIndexOutOfBoundsException in changeRadio.
        changeRadio(getIntent().getIntExtra("checkPosition", 0));
        getMemberMenu();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // When the new intent has no extra, the current tab is kept.
        changeRadio(intent.getIntExtra("checkPosition", checkPosition));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A checkedId that is not in RADIO_IDS changes nothing.
        for (int i = 0; i < RADIO_IDS.length; i++) {
            if (RADIO_IDS[i] == checkedId) {
                checkPosition = i;
                // false switches without the scroll animation.
                mNoScrollViewPager.setCurrentItem(i, false);
            }
        }
    }

    /** 切换到第 position 个标签 */
    public void changeRadio(int position) {
        // Checking the button fires onCheckedChanged, which updates checkPosition and the pager.
        mRadioGroup.check(RADIO_IDS[position]);
    }

    /** 取会员中心菜单链接 */
    private void getMemberMenu() {
        OkGo.get(WebApi.MEMBER_MENU).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Any other code, and any request error, leaves memberMenu as its default
                // instance.
                if (WebApiUtils.getCode(s) == 10200) {
                    OneResponse<MemberMenu> result = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<MemberMenu>>() {
                    }.getType());
                    memberMenu = result.result;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 标签页用 mActivity.startActivityForResult 打开的页面，结果交给当前标签
        fragments[checkPosition].onActivityResult(requestCode, resultCode, data);
    }

    public void showProgress(String message) {
        // Any earlier dialog is dismissed first, so it is not left showing once its reference is
        // replaced.
        dissProgress();
        progressDialog = new ViewProgressDialog(this, message);
        progressDialog.show();
    }

    public void dissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void setToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_LONG).show();
    }

    public IWXAPI getWxApi() {
        return api;
    }

    public RadioGroup getmRadioGroup() {
        return mRadioGroup;
    }

    public View getRlOval() {
        return rlOval;
    }

    public NoScrollViewPager getmNoScrollViewPager() {
        return mNoScrollViewPager;
    }

    public int getSellerFlag() {
        return sellerFlag;
    }

    public void setSellerFlag(int sellerFlag) {
        // Holds the seller tab's sub-tab index from 0 to 3; this class only stores it.
        this.sellerFlag = sellerFlag;
    }
}
