/*
 * Order list screen where a drop-down popup of radio buttons picks the order status to show. Two
 * pages sit in a NoScrollViewPager: index 0 is a ShopOrderOtherPager that switches between
 * statuses through changePage(n), and index 1 is a ShopOrderPayPager. The menu button opens the
 * popup and shows an up arrow, and every dismissal restores the down arrow. The intent extra
 * "page" (default 0) sets the starting filter twice: through the ShopOrderOtherPager constructor
 * and through mergePay. Results from child screens refresh one page or the other, and leaving by
 * the back key or the back icon reports RESULT_OK.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.pager.BasePager;
import com.valbevan.rebate.pager.ShopOrderOtherPager;
import com.valbevan.rebate.pager.ShopOrderPayPager;
import com.valbevan.rebate.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class ShopOrderActivity extends BaseStatusBarActivity implements View.OnClickListener{

    private ImageView mIvBack;
    private RadioButton mRbMenu;
    private PopupWindow popu;
    private View popu_view;
    private RadioGroup mRadioGroup;
    private RadioButton mRbAll;
    private RadioButton mRbWaitPay;
    private RadioButton mRbDelivery;
    private RadioButton mRbGetGoods;
    private RadioButton mRbFinish;
    private RadioButton mRbCancel;
    private RadioButton mRbNowCancel;
    /**
     * Insertion order in initData fixes the pager index: 0 is allPager and 1 is WaitPayPager.
     */
    private List<BasePager> mainPagers=null;
    private TextView mTvClose;
    private NoScrollViewPager mNoScrollViewPager;
    private ShopOrderOtherPager allPager;
    private ShopOrderPayPager WaitPayPager;
    private ShopOrderOtherPager deliveryPager;
    private ShopOrderOtherPager getGoodsPager;
    private ShopOrderOtherPager finishPager;
    private ShopOrderOtherPager cancelPager;
    private ShopOrderOtherPager nowCancelPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        // The layout must be set before the lookups below, and initView must run before initData,
        // which uses these views.
        setContentView(R.layout.fragment_shop_my);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mRbMenu = (RadioButton) findViewById(R.id.rb_menu);
        mNoScrollViewPager = (NoScrollViewPager) findViewById(R.id.no_scroll_view_pager);
        popu = new PopupWindow();
        // The popup view is inflated with no parent, so its buttons are found on popu_view and not
        // through the activity.
        popu_view = LayoutInflater.from(this).inflate(R.layout.popu_shop_my, null);
        mRadioGroup = (RadioGroup) popu_view.findViewById(R.id.radio_group);
        mRbAll = (RadioButton) popu_view.findViewById(R.id.rb_all);
        mRbWaitPay = (RadioButton) popu_view.findViewById(R.id.rb_wait_pay);
        mRbDelivery = (RadioButton) popu_view.findViewById(R.id.rb_delivery);
        mRbGetGoods = (RadioButton) popu_view.findViewById(R.id.rb_get_goods);
        mRbFinish = (RadioButton) popu_view.findViewById(R.id.rb_finish);
        mRbCancel = (RadioButton) popu_view.findViewById(R.id.rb_cancel);
        mRbNowCancel = (RadioButton) popu_view.findViewById(R.id.rb_now_cancel);
        mTvClose = (TextView) popu_view.findViewById(R.id.tv_close);
        popu.setContentView(popu_view);
        popu.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup receives key events, so the back key closes it before it reaches the
        // activity.
        popu.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x0b000000);
        // 设置弹出窗体的背景
        popu.setBackgroundDrawable(dw);
    }

    private void initData() {
        mainPagers = new ArrayList<>();
        // The constructor gets the same "page" value that mergePay uses, so the first page loads
        // the requested status without a separate changePage call.
        allPager = new ShopOrderOtherPager(this,getIntent().getIntExtra("page",0));
        WaitPayPager = new ShopOrderPayPager(this);
        mainPagers.add(allPager);
        mainPagers.add(WaitPayPager);
        // The adapter is set after both pagers are added, because getCount reads
        // mainPagers.size(), which is 2 here.
        mNoScrollViewPager.setAdapter(new ShopMyViewPager());
        mRbMenu.setOnClickListener(this);
        mRbAll.setOnClickListener(this);
        mRbDelivery.setOnClickListener(this);
        mRbGetGoods.setOnClickListener(this);
        mRbFinish.setOnClickListener(this);
        mRbCancel.setOnClickListener(this);
        mRbNowCancel.setOnClickListener(this);
        mRbWaitPay.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvClose.setOnClickListener(this);
        // Runs however the popup closes: a filter pick, the close text, or the back key. setBounds
        // is needed because setCompoundDrawables draws with the bounds it is given and does not
        // measure the drawable itself.
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawableLeft = getResources().getDrawable(R.mipmap.shop_arr_bottom);
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                mRbMenu.setCompoundDrawables(null, null, drawableLeft, null);
            }
        });
        // Called after the adapter is set, so setCurrentItem has pages to move to.
        mergePay(getIntent().getIntExtra("page",0));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports RESULT_OK and finishes, then still passes the event to super; other keys go
        // straight to super.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            setResult(RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // Each filter button is wired on its own, so the group is checked by hand. Every status
        // except waiting-for-payment reuses page 0 with a status code: all is 0, delivery 2, get
        // goods 3, finish 4, cancel 5 and now cancel 6. For example, rb_get_goods calls
        // changePage(3) and shows page 0, while rb_wait_pay only shows page 1.
        switch (view.getId()) {
            case R.id.iv_back:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.rb_menu:
                Drawable drawableLeft = getResources().getDrawable(R.mipmap.shop_arr_top);
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                mRbMenu.setCompoundDrawables(null, null, drawableLeft, null);
                // Drops the popup directly below the back icon with no offset.
                popu.showAsDropDown(mIvBack, 0, 0);
                break;
            case R.id.rb_all:
                mRadioGroup.check(R.id.rb_all);
                mRbMenu.setText("全部");
                allPager.changePage(0);
                mNoScrollViewPager.setCurrentItem(0, false);
                popu.dismiss();
                break;
            case R.id.rb_wait_pay:
                mRadioGroup.check(R.id.rb_wait_pay);
                mRbMenu.setText("待支付");
                mNoScrollViewPager.setCurrentItem(1, false);
                popu.dismiss();
                break;
            case R.id.rb_delivery:
                mRadioGroup.check(R.id.rb_delivery);
                mRbMenu.setText("待发货");
                allPager.changePage(2);
                mNoScrollViewPager.setCurrentItem(0, false);
                popu.dismiss();
                break;
            case R.id.rb_get_goods:
                mRadioGroup.check(R.id.rb_get_goods);
                mRbMenu.setText("待收货");
                allPager.changePage(3);
                mNoScrollViewPager.setCurrentItem(0, false);
                popu.dismiss();
                break;

            case R.id.rb_finish:
                mRadioGroup.check(R.id.rb_finish);
                mRbMenu.setText("已完成");
                allPager.changePage(4);
                mNoScrollViewPager.setCurrentItem(0, false);
                popu.dismiss();
                break;
            case R.id.rb_cancel:
                mRadioGroup.check(R.id.rb_cancel);
                mRbMenu.setText("已取消");
                allPager.changePage(5);
                mNoScrollViewPager.setCurrentItem(0, false);
                popu.dismiss();
                break;
            case R.id.rb_now_cancel:
                mRadioGroup.check(R.id.rb_now_cancel);
                mRbMenu.setText("正在取消");
                allPager.changePage(6);
                mNoScrollViewPager.setCurrentItem(0, false);
                popu.dismiss();
                break;
            case R.id.tv_close:
                popu.dismiss();
                break;
        }
    }
    /**
     * Syncs only the popup selection, the menu label and the pager index, without calling
     * changePage, since allPager already got the status in its constructor. Only 0, 1 and 3 are
     * handled; any other value leaves the selection, label and page unchanged, although allPager
     * was still built with that value.
     */
    public void mergePay(int position){
        switch (position){
            case 0:
                mRadioGroup.check(R.id.rb_all);
                mRbMenu.setText("全部");
                mNoScrollViewPager.setCurrentItem(0, false);
                break;
            case 1:
                mRadioGroup.check(R.id.rb_wait_pay);
                mRbMenu.setText("待支付");
                mNoScrollViewPager.setCurrentItem(1, false);
                break;
            case 3:
                mRadioGroup.check(R.id.rb_get_goods);
                mRbMenu.setText("待收货");
                mNoScrollViewPager.setCurrentItem(0, false);
                break;
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 1) && (resultCode == RESULT_OK)) {
            if(allPager!=null){
               allPager.changePage(4);
            }
        }else if ((requestCode == 2) && (resultCode == RESULT_OK)) {
            if(WaitPayPager!=null){
                WaitPayPager.resetData();
            }
        }else if ((requestCode == 3) && (resultCode == 1)) {
            if(allPager!=null){
                allPager.changePage(5);
            }
        }
    }
    /**
     * Pages are plain views, not fragments. instantiateItem adds the pager's root view, calls
     * initData each time the page is created, and returns that same view as the key, so
     * isViewFromObject compares by identity. The pager objects stay in mainPagers after
     * destroyItem removes their views, so re-creating a page calls initData again on the same
     * object.
     */
    class ShopMyViewPager extends PagerAdapter {

        @Override
        public int getCount() {
            return mainPagers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BasePager pager = mainPagers.get(position);
            container.addView(pager.mRootView);
            pager.initData();
            return pager.mRootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }

    }
}
