/*
 * Fills the lower half of a product detail screen with three tabs: picture details, a parameter
 * list, and a page built from transport and after-sales text. initData reads the product id, a
 * horizontal-scroll flag and out_wap from the arguments, sizes the content frame, then starts
 * three independent GET requests keyed by that id. Each callback fills only its own view, and only
 * when the response code is 10200 and the result list is non-empty. out_wap decides whether
 * pictures go into a RecyclerView (empty value) or into one HTML page in webViewPic (any other
 * value). The first tab's click listener applies the same choice.
 */
package com.valbevan.rebate.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.RecyclerView.adapter.ShopParameterAdapter;
import com.pelnelix.RecyclerView.adapter.ShopPictureDetailAdapter;
import com.pelnelix.RecyclerView.view.ScrollRecyclerView;
import com.pelnelix.myutils.unitConversion.DensityUtil;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.TitleWebViewActivity;
import com.valbevan.rebate.model.GoodsImg;
import com.valbevan.rebate.model.ShopInfoModel;
import com.valbevan.rebate.model.ShopParameterModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.AppUtils;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.ScrollWebView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ShopDetailIntroduceTwoNewFragment extends BaseFragment{


    private RadioGroup mRadioGroup;
    private RadioButton mRbShopIntroduce;
    private RadioButton mRbShopParameter;
    private RadioButton mRbShopEvaluation;
    private FrameLayout mFlContent;
    private ScrollRecyclerView mRecyclerViewOne;
    private RelativeLayout mRlTwo;
    private ScrollWebView webView;
    private ScrollWebView webViewPic;

    private int pid;
    private boolean canHorizontal;
    private LinearLayoutManager layoutManagerOne;
    private LinearLayoutManager layoutManagerTwo;
    private ShopPictureDetailAdapter adapter;
    private ScrollRecyclerView mRecyclerViewTwo;
    private View topLine;
    private String out_wap;
    /**
     * Rebuilt from header on every successful response; webDataPic feeds webViewPic and webData
     * feeds webView.
     */
    private StringBuilder webData, webDataPic;
    /**
     * A shared HTML head for both web views. Its style stretches images inside a record_pho
     * element to the full width, which the picture page relies on.
     */
    private String header =  "<html><head><meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge,chrome=1\">" +
            "<meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\">"+
            "<style type=\"text/css\">.record_pho img {width: 100%;}.record_pho{width: 100%;}</style></head>";
    /**
     * Used only by the after-sales page; the picture page writes its own body tag.
     */
    private String body = "<body style=\"margin:10px;\">";
    private String end = "</body></html>";



    /**
     * The three keys written here are the ones initData reads back.
     */
    public static ShopDetailIntroduceTwoNewFragment newInstance(int shopID,boolean canHorizontal,String out_wap) {
        ShopDetailIntroduceTwoNewFragment ShopDetailIntroduceTwoNewFragment = new ShopDetailIntroduceTwoNewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("shopID",shopID);
        bundle.putBoolean("canHorizontal",canHorizontal);
        bundle.putString("out_wap",out_wap);
        ShopDetailIntroduceTwoNewFragment.setArguments(bundle);
        return ShopDetailIntroduceTwoNewFragment;
    }

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_shop_detail_introduce_two_new, null);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        mRbShopIntroduce = (RadioButton) view.findViewById(R.id.rb_shop_introduce);
        mRbShopParameter = (RadioButton) view.findViewById(R.id.rb_shop_parameter);
        mRbShopEvaluation = (RadioButton) view.findViewById(R.id.rb_shop_evaluation);
        mFlContent = (FrameLayout) view.findViewById(R.id.fl_content);
        topLine = view.findViewById(R.id.view_top);
        mRlTwo = (RelativeLayout) view.findViewById(R.id.rl_two);
        mRecyclerViewOne = (ScrollRecyclerView) view.findViewById(R.id.rv_picture_detail);//图文详情
        mRecyclerViewTwo = (ScrollRecyclerView) view.findViewById(R.id.rv_para_detail);//商品参数
        webView = (ScrollWebView) view.findViewById(R.id.webView);//售后说明
        webViewPic = (ScrollWebView) view.findViewById(R.id.web_view);//商品详情
        return view;
    }

    @Override
    public void initData() {
        // This only marks the first radio button as checked. Which content view is visible before
        // the first response arrives is decided by the layout.
        mRadioGroup.check(R.id.rb_shop_introduce);

        Bundle bundle = getArguments();
        pid= bundle.getInt("shopID");
        canHorizontal = bundle.getBoolean("canHorizontal");
        // The default also applies when the parent stored null, so a missing out_wap means
        // picture-list mode in every later check.
        out_wap =  bundle.getString("out_wap","");
        // The same flag goes to all four scrolling views; the parent fragment passes false.
        mRecyclerViewOne.setCanHorizontal(canHorizontal);
        mRecyclerViewTwo.setCanHorizontal(canHorizontal);
        webView.setCanHorizontal(canHorizontal);
        webViewPic.setCanHorizontal(canHorizontal);

        // The content frame is the screen height minus 160 dp converted to pixels. For example, on
        // a 1920 px tall screen where 160 dp is 480 px, the frame is 1440 px tall and as wide as
        // its parent.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
        DisplayMetrics displayMetrics = AppUtils.getDisplayMetrics(mActivity);
        params.height = displayMetrics.heightPixels - DensityUtil.dp2px(mActivity, 160);
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;

        initIntroduce();
        setListener();
    }

    public void initIntroduce() {
        // Only the parameter list is declared fixed-size. Both lists get their own vertical
        // LinearLayoutManager.
        mRecyclerViewTwo.setHasFixedSize(true);
        layoutManagerOne = new LinearLayoutManager(mActivity);
        layoutManagerOne.setOrientation(OrientationHelper.VERTICAL);
        layoutManagerTwo = new LinearLayoutManager(mActivity);
        layoutManagerTwo.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerViewOne.setLayoutManager(layoutManagerOne);
        mRecyclerViewTwo.setLayoutManager(layoutManagerTwo);

        // The three requests are sent without waiting on each other and may finish in any order. A
        // failure in one leaves the other views as they were.
        GetProductDetail();
        GetProductSpecification();
        GetProductSaledpolicy();
        mRecyclerViewOne.setItemAnimator(new DefaultItemAnimator());
        mRecyclerViewTwo.setItemAnimator(new DefaultItemAnimator());
    }

    private void GetProductDetail() {//商品详情图片
        String url = "https://m.shop.example/api/mall/GetProductDetail";
        OkGo.get(url).tag(this).
                params("productid", pid).
                execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("s:" + s);
                        LzyResponse<GoodsImg> lzyResponse =  WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<GoodsImg>>() {}.getType());
                        // The condition reads result.size(), so it relies on the parsed response
                        // carrying a result list. Any other code, or an empty list, leaves the
                        // picture views unchanged.
                        if (lzyResponse.code == 10200 && lzyResponse.result.size() > 0) {
                            // With no out_wap, the image URLs are collected in response order and
                            // shown as a list, and the web view is hidden.
                            if ("".equals(out_wap)){
                                List<String> imgUrls = new ArrayList<>();
                                for (GoodsImg model :lzyResponse.result){
                                    imgUrls.add(model.getImg());
                                }

                                adapter = new ShopPictureDetailAdapter(mActivity, imgUrls);
                                mRecyclerViewOne.setAdapter(adapter);
                                mRecyclerViewOne.setVisibility(View.VISIBLE);
                                webViewPic.setVisibility(View.GONE);
                            }else{
                                // Otherwise a single page is built: the header, a record_pho div
                                // with out_wap appended right after its class attribute, then one
                                // img tag per image in response order, then the closing tags. For
                                // example, a response with two images yields two img tags inside
                                // the div.
                                webDataPic = new StringBuilder(header);
                                webDataPic.append("<body><div class=\"record_pho\"").append(out_wap);
                                for (GoodsImg model :lzyResponse.result){
                                    webDataPic.append("<img src=\"").append(model.getImg()).append("\"/>");
                                }
                                webDataPic.append("</div>").append(end);
                                // The page is loaded from a string with no base URL, so relative
                                // links in it have nothing to resolve against.
                                webViewPic.loadDataWithBaseURL(null, webDataPic.toString(), "text/html", "utf-8", null);
                                webViewPic.setWebViewClient(new WebViewClient(){
                                                                @Override
                                                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                                                    Intent myWebview = new Intent(mActivity, TitleWebViewActivity.class);
                                                                    myWebview.putExtra("url", url);
                                                                    myWebview.putExtra("name", "");
                                                                    startActivity(myWebview);
                                                                    return true;
                                                                }

                                                                @Override
                                                                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                                                    super.onPageStarted(view, url, favicon);
                                                                }

                                                                @Override
                                                                public void onPageFinished(WebView view, String url) {
                                                                    super.onPageFinished(view, url);
                                                                }
                                                            });
                                // Shows the web version and hides the list, which is the reverse
                                // of the empty-out_wap branch.
                                mRecyclerViewOne.setVisibility(View.GONE);
                                webViewPic.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // Network errors are only logged, so the views keep whatever they showed
                    // before.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    private void GetProductSpecification() {//商品参数
        String url = "https://m.shop.example/api/mall/GetProductSpecification";
        OkGo.get(url).tag(this).
                params("productid", pid).
                execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        LzyResponse<ShopParameterModel> lzyResponse =  WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<ShopParameterModel>>() {}.getType());
                        // A non-empty result fills the parameter list and shows the divider above
                        // it. Any other outcome, including a code other than 10200, hides the
                        // divider and leaves the list unchanged.
                        if (lzyResponse.code == 10200 && lzyResponse.result.size() > 0) {
                            ShopParameterAdapter adapter = new ShopParameterAdapter(mActivity, lzyResponse.result);
                            mRecyclerViewTwo.setAdapter(adapter);
                            topLine.setVisibility(View.VISIBLE);
                        }else{
                            topLine.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    private void GetProductSaledpolicy() {//售后说明
        String url = "https://m.shop.example/api/mall/GetProductById";
        OkGo.get(url).tag(this).
                params("productid", pid).
                execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        LzyResponse<ShopInfoModel> lzyResponse =  WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<ShopInfoModel>>() {}.getType());
                        if (lzyResponse.code == 10200 && lzyResponse.result.size() > 0) {
                            // Only the first result is used. Its transport text, then its
                            // after-sales text, are joined inside a body with a 10px margin. A
                            // null getter value would be appended as the text "null" by
                            // StringBuilder.
                            ShopInfoModel model = lzyResponse.result.get(0);
                            webData = new StringBuilder(header);
                            webData.append(body).append(model.getTransDescription()).append(model.getAfterSalesDescription()).append(end);
                            webView.loadDataWithBaseURL(null, webData.toString(), "text/html", "utf-8", null);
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
     * Each button marks itself checked, then sets all four content views so that only its own pane
     * shows. The parameter tab shows mRlTwo, and the third tab shows webView with the transport
     * and after-sales page.
     */
    private void setListener() {
        mRbShopIntroduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRadioGroup.check(R.id.rb_shop_introduce);
                mRlTwo.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                // Repeats the out_wap choice from GetProductDetail, so returning to this tab shows
                // whichever picture view was filled.
                if ("".equals(out_wap)){
                    mRecyclerViewOne.setVisibility(View.VISIBLE);
                    webViewPic.setVisibility(View.GONE);
                }else{
                    mRecyclerViewOne.setVisibility(View.GONE);
                    webViewPic.setVisibility(View.VISIBLE);
                }
            }
        });

        mRbShopParameter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRadioGroup.check(R.id.rb_shop_parameter);
                mRecyclerViewOne.setVisibility(View.GONE);
                mRlTwo.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                webViewPic.setVisibility(View.GONE);
            }
        });

        // Despite the button's name, this tab shows the page built by GetProductSaledpolicy.
        mRbShopEvaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRadioGroup.check(R.id.rb_shop_evaluation);
                mRecyclerViewOne.setVisibility(View.GONE);
                mRlTwo.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webViewPic.setVisibility(View.GONE);
            }
        });
    }

}
