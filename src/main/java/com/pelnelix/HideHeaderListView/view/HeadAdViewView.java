/*
 * Builds a list header whose three-page ViewPager of coupon grids is filled from a web request.
 * The base class's fillView calls getView, which inflates the header and three page views, starts
 * the request through initData, wires the page listener, and adds the header to the list. The
 * response reaches mHandler as message 2. parseJSONWithJSON then parses it, deals the items into
 * pages of three, and hides the dots of unused pages. The parse step writes straight into gV1 to
 * gV3, vp and the dots, so getView must have set them before any response is handled.
 */
package com.pelnelix.HideHeaderListView.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valbevan.rebate.R;
import com.valbevan.rebate.adapter.CouponHomeGridViewAdapter;
import com.valbevan.rebate.model.CouponHomeModel;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.JsonNullString.NullStringToEmptyAdapterFactory;

import java.util.ArrayList;
import java.util.List;

public class HeadAdViewView extends HeaderViewInterface<Object> {

    private GridView gV1;
    private GridView gV2;
    private GridView gV3;
    private ViewPager vp;
    private View dot1;
    private View dot2;
    private View dot3;
    /**
     * Holds the same Activity as the base class's mContext, which this field hides; it is used for
     * inflation, resources and the grid adapters.
     */
    private Activity mContext;
    private View vp1;
    private View vp2;
    private View vp3;
    /**
     * Supplied by the caller and passed unchanged into every CouponHomeGridViewAdapter built in
     * parseJSONWithJSON.
     */
    private Handler mActivityHandler;

    public HeadAdViewView(Activity context, Handler mActivityHandler) {
        super(context);
        this.mContext = context;
        this.mActivityHandler = mActivityHandler;
    }

    /**
     * Created during construction with the no-argument Handler constructor, so messages run on the
     * looper of the thread that built this object. Only message 2 is acted on; anything else,
     * including the 3 sent from onError, falls to the default branch.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    // An empty body skips parsing, so the pager keeps no adapter.
                    if (((String) msg.obj).length() > 0) {
                        parseJSONWithJSON((String) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void parseJSONWithJSON(String responseString) {
        // The registered adapter factory is applied while the body is read as a list of
        // CouponHomeModel.
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
        List<CouponHomeModel> Gv_list = new ArrayList<CouponHomeModel>();
        Gv_list = gson.fromJson(responseString, new TypeToken<List<CouponHomeModel>>() {
        }.getType());
        final int size = Gv_list.size();
        final List<View> view_List = new ArrayList<View>();
        // The ranges 1–3, 4–6 and 7 or more do not overlap, so exactly one block runs for a
        // non-empty list; with 0 items none runs and the pager gets an adapter with no pages.
        if (size > 0 && 4 > size) {
            gV1.setAdapter(new CouponHomeGridViewAdapter(Gv_list.subList(0, size), mContext, mActivityHandler));
            view_List.add(vp1);
            dot2.setVisibility(View.GONE);
            dot3.setVisibility(View.GONE);

        }
        // For 5 items, gV1 shows items 0–2 and gV2 shows items 3–4; the pager has two pages and
        // dot3 is hidden.
        if (3 < size && 7 > size) {
            gV1.setAdapter(new CouponHomeGridViewAdapter(Gv_list.subList(0, 3), mContext, mActivityHandler));
            gV2.setAdapter(new CouponHomeGridViewAdapter(Gv_list.subList(3, size), mContext, mActivityHandler));
            view_List.add(vp1);
            view_List.add(vp2);
            dot3.setVisibility(View.GONE);
        }

        // The third grid takes everything from index 6 on, so with 10 items gV3 shows 4 items
        // while the first two grids show 3 each.
        if (6 < size) {
            gV1.setAdapter(new CouponHomeGridViewAdapter(Gv_list.subList(0, 3), mContext, mActivityHandler));
            gV2.setAdapter(new CouponHomeGridViewAdapter(Gv_list.subList(3, 6), mContext, mActivityHandler));
            gV3.setAdapter(new CouponHomeGridViewAdapter(Gv_list.subList(6, size), mContext, mActivityHandler));
            view_List.add(vp1);
            view_List.add(vp2);
            view_List.add(vp3);
        }

        // The adapter reads the view_List captured above, and its size is the page count.
        vp.setAdapter(new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // instantiateItem returns the page view itself as the key, so comparing identity
                // is enough.
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return view_List.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view instance that instantiateItem added, so it can be added
                // again when the page returns.
                container.removeView(view_List.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ((ViewPager) container).addView(view_List.get(position));
                return view_List.get(position);
            }
        });

    }

    @Override
    protected void getView(Object obj, ListView listView) {
        // Inflated against listView without attaching, so the list's layout params apply and
        // addHeaderView does the attach at the end.
        View view = mInflate.inflate(R.layout.header_ad_layout, listView, false);
        vp = (ViewPager) view.findViewById(R.id.vp_ad);
        dot1 = view.findViewById(R.id.coupon_dot1);
        dot2 = view.findViewById(R.id.coupon_dot2);
        dot3 = view.findViewById(R.id.coupon_dot3);
        // Page 0 starts with its dot enabled, matching the pager's first page; onPageSelected
        // moves the enabled flag from then on.
        dot1.setEnabled(true);
        dot2.setEnabled(false);
        dot3.setEnabled(false);
        // Each page gets its own inflated copy of coupon_vp_item, so the three grids are distinct
        // views found under the same id.
        vp1 = LayoutInflater.from(mContext).inflate(R.layout.coupon_vp_item, null);
        vp2 = LayoutInflater.from(mContext).inflate(R.layout.coupon_vp_item, null);
        vp3 = LayoutInflater.from(mContext).inflate(R.layout.coupon_vp_item, null);
        gV1 = (GridView) vp1.findViewById(R.id.coupon_vp_gv);
        gV2 = (GridView) vp2.findViewById(R.id.coupon_vp_gv);
        gV3 = (GridView) vp3.findViewById(R.id.coupon_vp_gv);
        // The request starts before setListener runs and before the header is attached; its
        // results come back through mHandler.
        initData();
        setListener();
        listView.addHeaderView(view);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        init_vp_Data();
    }

    /**
     * 初始化vp部分的数据
     */
    private void init_vp_Data() {
        HttpUtil.sendHttpRequest(IDatas.WebService.WEB_COUPON_HOT, new HttpCallbackListener() {

            @Override
            public void onFinish(String response) {
                // Hands the body to mHandler instead of touching views here, so parsing and view
                // updates run on the handler's thread.
                Message message = mHandler.obtainMessage();
                message.what = 2;
                message.obj = response.toString();
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(final Exception e) {
                e.printStackTrace();
                Message message = mHandler.obtainMessage();
                message.what = 3;
                // Sends the error text from resources as message 3.
                message.obj = mContext.getResources().getString(R.string.loaddata_error);
                mHandler.sendMessage(message);
            }
        });
    }

    private void setListener() {
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // One dot is enabled per selected page; a position above 2 leaves all dots as they
                // were.
                switch (position) {
                    case 0:
                        dot1.setEnabled(true);
                        dot2.setEnabled(false);
                        dot3.setEnabled(false);
                        break;
                    case 1:
                        dot1.setEnabled(false);
                        dot2.setEnabled(true);
                        dot3.setEnabled(false);
                        break;
                    case 2:
                        dot1.setEnabled(false);
                        dot2.setEnabled(false);
                        dot3.setEnabled(true);
                        break;
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

}
