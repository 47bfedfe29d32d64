/*
 * Shows the first tab of a product detail page: image banner, name and subtitle, price, freight
 * row, rating summary, one review, and a limited-time points offer. newInstance packs the product
 * values into arguments, and initData reads them back, fills the static views, then starts
 * separate async requests whose callbacks fill in the rest. The address results set areaId and
 * call changeArea, which looks up the province for that area and tells the host activity whether
 * the product can be delivered there. A tap on the freight row goes through a login check that
 * posts to mHandler, whose address picker can change the area again. Callbacks cast mActivity to
 * ShopDetailNewActivity, so the fragment only works when hosted by that activity.
 */
package com.valbevan.rebate.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.ImageSelector.activity.EvaPhotoPreviewActivity;
import com.pelnelix.ImageSelector.adapter.GridImageAdapter;
import com.pelnelix.RecyclerView.bean.ShopAddressModel;
import com.pelnelix.RecyclerView.view.countDownView.CountdownView;
import com.pelnelix.VerticalSlide.BottomScrollView;
import com.pelnelix.myutils.date.DateUtil;
import com.pelnelix.view.BaseCompositeView;
import com.pelnelix.view.TwoTextImage;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.LoginActivity;
import com.valbevan.rebate.activity.ShopDetailNewActivity;
import com.valbevan.rebate.adapter.NetworkImageHolderView;
import com.valbevan.rebate.model.GoodsImg;
import com.valbevan.rebate.model.ShopCommentModel;
import com.valbevan.rebate.model.ShopDetailGradeModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.AppUtils;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.ShopAddressWindow;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import okhttp3.Call;
import okhttp3.Response;

public class ShopDetailIntroduceOneFragment extends BaseFragment
{

	/**
	 * Image carousel, filled with pages by GetProductHeadImgList once the image URLs arrive.
	 */
	public ConvenientBanner vp_item_goods_img;
	protected ImageLoader loader;

	private int pid;
	private String name;
	private String subTitle;
	private LinearLayout llComment;
	private TextView tvShopPrice;
	private TextView tvShopName;
	private TextView tvShopDescribe;
	private TwoTextImage ttiShoFreight;
	private GridView gridView;
	private BottomScrollView bottomScrollView;
	private MaterialRatingBar sbvSverageStar;
	private MaterialRatingBar sbvEvaluationStar;
	private TextView tvEvaluationNum;
	private TextView tvEvaluationScore;
	private TextView tvEvaluationPerson;
	private TextView tvEvaluationContent;
	private TextView tvEvaluationTime;
	private LinearLayout llEvaluation;
	/**
	 * Replaced as a whole by GetUserAddress results; the address window and its dismiss listener
	 * index into this list, so positions in the window must match positions here.
	 */
	private List<ShopAddressModel> addressModels = new ArrayList<>();
	/**
	 * Comma-separated area values compared by exact string match against the province id the
	 * server returns in changeArea; split is called on it there, so it must be non-null by then.
	 */
	private String noGoodArea;
	/**
	 * Area used for delivery checks; set from the default address, the current-location fallback,
	 * or the picker choice, then sent by changeArea.
	 */
	private int areaId;
	private RadioButton mRbFirstSecond;
	private TextView tvNowChangeJf;
	private TextView tvPreChangeJf;
	private LinearLayout llTimeChangeJf; //限时积分
	private CountdownView mCvCountdownView; //时间
	/**
	 * Offer start and end in epoch milliseconds, parsed in initData and compared with server time
	 * in getServiceCurrentTime.
	 */
	private long startTime;
	private long endTime;
	/**
	 * Must be positive for the limited-time offer to be shown.
	 */
	private int specialAppSKUId;
	/**
	 * Offer points and normal points, kept so the offer callback can redraw both prices after
	 * initData has finished.
	 */
	private double specialAppJF;
	private double totalJf;

	/**
	 * Stores every value under fixed keys that initData reads back, so a key renamed here must be
	 * renamed there too. startTime and endTime must be in yyyy-MM-dd HH:mm:ss form, because
	 * initData parses them with that pattern and calls getTime() on the result.
	 */
	public static ShopDetailIntroduceOneFragment newInstance(int pid,String name,String subTitle,double partialJF,double partialPrice,double totalJF,double freight,String noGoodArea,int type
			,String startTime,String endTime,int specialAppSKUId,double specialAppJF)
	{
		ShopDetailIntroduceOneFragment ve = new ShopDetailIntroduceOneFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("goodsId", pid);
		bundle.putString("goodsName", name);
		bundle.putString("goodsSubtitle", subTitle);
		bundle.putDouble("partialJF",partialJF);
		bundle.putDouble("partialPrice",partialPrice);
		bundle.putDouble("totalJF",totalJF);
		bundle.putDouble("freight", freight);
		bundle.putString("noGoodArea", noGoodArea);
		bundle.putInt("goodsType", type);
		bundle.putString("startTime",startTime);
		bundle.putString("endTime",endTime);
		bundle.putInt("specialAppSKUId",specialAppSKUId);
		bundle.putDouble("specialAppJF",specialAppJF);
		ve.setArguments(bundle);
		return ve;
	}

	/**
	 * Inflates the layout and caches every view reference; initData and all network callbacks
	 * dereference these fields, so they must be bound before initData runs.
	 */
	@Override
	protected View initView()
	{
		View view = View.inflate(mActivity, R.layout.fragment_shop_detail_introduce_one, null);
		mCvCountdownView = (CountdownView) view.findViewById(R.id.cv_countdownView);
		vp_item_goods_img = (ConvenientBanner) view.findViewById(R.id.vp_item_goods_img);
		mRbFirstSecond = (RadioButton) view.findViewById(R.id.rb_first_second);
		bottomScrollView = (BottomScrollView) view.findViewById(R.id.bottom_scrollview);
		tvShopName = (TextView) view.findViewById(R.id.tv_shop_name);
		tvShopDescribe = (TextView) view.findViewById(R.id.tv_shop_describe);
		tvShopPrice = (TextView) view.findViewById(R.id.tv_shop_price);
		tvEvaluationNum = (TextView) view.findViewById(R.id.tv_evaluation_num);
		tvEvaluationScore = (TextView) view.findViewById(R.id.tv_evaluation_score);
		llComment = (LinearLayout) view.findViewById(R.id.ll_comment);
		sbvSverageStar = (MaterialRatingBar) view.findViewById(R.id.sbv_average_star);
		sbvEvaluationStar = (MaterialRatingBar) view.findViewById(R.id.sbv_new_evaluation_star);
		tvEvaluationPerson = (TextView) view.findViewById(R.id.tv_evaluation_person);
		tvEvaluationContent = (TextView) view.findViewById(R.id.tv_evaluation_content);
		tvEvaluationTime = (TextView) view.findViewById(R.id.tv_evaluation_time);
		llEvaluation = (LinearLayout) view.findViewById(R.id.ll_evaluation);
		ttiShoFreight = (TwoTextImage) view.findViewById(R.id.tti_shop_freight);
		gridView = (GridView) view.findViewById(R.id.gridview_image);
		tvNowChangeJf = (TextView) view.findViewById(R.id.tv_now_change_jf);//现在积分
		tvPreChangeJf = (TextView) view.findViewById(R.id.tv_pre_change_jf);//原积分
		llTimeChangeJf = (LinearLayout) view.findViewById(R.id.ll_time_change_jf);//限时布局
		return view;
	}

	@Override
	public void initData()
	{
		loader = ImageLoader.getInstance();
		Bundle bundle = getArguments();
		pid = bundle.getInt("goodsId");
		name = bundle.getString("goodsName");
		subTitle = bundle.getString("goodsSubtitle");
		noGoodArea = bundle.getString("noGoodArea");

		LogUtils.e("startTime:" + bundle.getString("startTime"));
		LogUtils.e("endTime:" + bundle.getString("endTime"));
		// Both bounds are parsed up front; the offer check treats a non-positive value as no
		// offer.
		startTime = DateUtil.getDateByFormat(bundle.getString("startTime"),"yyyy-MM-dd HH:mm:ss").getTime();
		endTime = DateUtil.getDateByFormat(bundle.getString("endTime"),"yyyy-MM-dd HH:mm:ss").getTime();
		specialAppSKUId = bundle.getInt("specialAppSKUId");

		// Type 3 hides the freight row. Otherwise zero freight shows the free-shipping label, and
		// any other amount is cut to whole yuan by the int cast, e.g. 12.8 shows as 12.
		if (bundle.getInt("goodsType") == 3){
			ttiShoFreight.setVisibility(View.GONE);
		}else{
			StringBuilder fright = new StringBuilder();
			if (bundle.getDouble("freight") == 0){
				fright.append("免运费");
			}else{
				fright.append("运费:").append((int) bundle.getDouble("freight")).append("元");
			}
			ttiShoFreight.setCenterText(fright.toString());
		}
		totalJf = bundle.getDouble("totalJF",0);
		specialAppJF = bundle.getDouble("specialAppJF",0);
		// The normal price is an HTML string built by WebApiUtils from total points, partial
		// points and partial price, rendered through Html.fromHtml.
		tvShopPrice.setText(Html.fromHtml(WebApiUtils.
				getJfAndPrice(bundle.getDouble("totalJF",0),
						bundle.getDouble("partialJF",0),bundle.getDouble("partialPrice",0))));
		// Both rating bars only display values and ignore touch.
		sbvSverageStar.setIsIndicator(true);
		sbvEvaluationStar.setIsIndicator(true);
		tvShopName.setText(name);
		tvShopDescribe.setText(subTitle);
		//设置指示器居中
		vp_item_goods_img.setPageIndicator(new int[]{ R.drawable.shape_oval_solid_white_stroke_transpant, R.drawable.shape_oval_solid_blue_stroke_transpant});
		vp_item_goods_img.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

		// These requests run independently and may finish in any order; each callback touches only
		// its own views, except GetUserAddress, which goes on to changeArea.
		GetProductHeadImgList();
		GetProductGrade();
		GetCommentByTop();
		GetUserAddress();
		ttiShoFreight.setOnClickListener(new BaseCompositeView.OnClickListener()
		{
			@Override
			public void OnClick(BaseCompositeView compositeView)
			{
				// Passes mHandler and the value 1 to the login check; mHandler answers what 1 by
				// opening the address picker and 100 by starting LoginActivity.
				AppUtils.isLogin(mActivity, mHandler, 1, true);
			}
		});
		// Tapping the comment area asks the host activity to switch to page index 2.
		llComment.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				((ShopDetailNewActivity)mActivity).changePager(2);
			}
		});

		mRbFirstSecond.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });

		//限时兑换
		getServiceCurrentTime();
	}

	//获取限时兑换时间
	public void getServiceCurrentTime(){
		// The offer window is checked against the time returned by the server, not the device
		// clock.
		OkGo.get(WebApi.INDIANA_SERVER_TIME)
				.tag(this)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						LogUtils.e(s);
						OneResponse<String> models = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {}.getType());
						// Any code other than 10200 falls through to showing the normal price.
						if (models.code == 10200) {
							long nowTime = DateUtil.getDateByFormat(models.result,"yyyy-MM-dd HH:mm:ss").getTime();
							// The offer shows only when both bounds are positive, server time lies
							// within start and end inclusive, and an offer SKU id is set. Example:
							// start 10:00, end 12:00, server time 11:15 gives a countdown of 45
							// minutes, i.e. 2,700,000 ms.
							if (startTime > 0 && endTime > 0 && nowTime >= startTime && nowTime <= endTime && specialAppSKUId > 0){
								mCvCountdownView.start(endTime - nowTime);

								// When the countdown runs out, the offer block is hidden, the
								// normal price returns, and the host is told the offer has ended.
								mCvCountdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
									@Override
									public void onEnd(CountdownView cv) {
										llTimeChangeJf.setVisibility(View.GONE);
										tvShopPrice.setVisibility(View.VISIBLE);
										((ShopDetailNewActivity)mActivity).timeChangeJf(false);
									}
								});

								StringBuilder nowPrice = new StringBuilder();
								// Font tags colour the labels white and the offer points yellow.
								nowPrice.append("<font color='#ffffff'>" + " 限时兑换：" + "</font>")
										.append("<font color='#F2F920'>" + WebApiUtils.decimalFormat.format(specialAppJF) + "</font>")
										.append("<font color='#ffffff'>" + " 中民积分" + "</font>");
								tvNowChangeJf.setText(Html.fromHtml(nowPrice.toString()));

								StringBuilder prePrice = new StringBuilder();
								prePrice.append("积分兑换：")
										.append(WebApiUtils.decimalFormat.format(totalJf))
										.append(" 中民积分");
								SpannableString spanText = new SpannableString(prePrice.toString());
								// The strike starts at index 5, right after the five-character
								// prefix 积分兑换：, so only the old points and unit are crossed out.
								spanText.setSpan(new StrikethroughSpan(), 5, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								tvPreChangeJf.setText(spanText);
								// Swaps the normal price for the offer block and tells the host
								// the offer is active.
								tvShopPrice.setVisibility(View.GONE);
								llTimeChangeJf.setVisibility(View.VISIBLE);
								((ShopDetailNewActivity)mActivity).timeChangeJf(true);

							}else{
								// Outside the offer window only the normal price is shown.
								llTimeChangeJf.setVisibility(View.GONE);
								tvShopPrice.setVisibility(View.VISIBLE);
							}
						}else{
							llTimeChangeJf.setVisibility(View.GONE);
							tvShopPrice.setVisibility(View.VISIBLE);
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
	 * A no-argument Handler binds to the Looper of the constructing thread, so messages are
	 * handled on that thread, which can update views when it is the main thread.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 1:
					// A new window is built on every tap from the current addressModels.
					final ShopAddressWindow shopAddressWindow = new ShopAddressWindow(mActivity, addressModels);
					shopAddressWindow.showBuyWindow();
					shopAddressWindow.showAtLocation(bottomScrollView, Gravity.BOTTOM, 0, 0);
					shopAddressWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
					{
						@Override
						public void onDismiss()
						{
							// A negative position means nothing was picked. Otherwise the first
							// entry flagged default is cleared, the picked entry becomes default,
							// and the area and freight label follow it before changeArea runs.
							if (shopAddressWindow.getCheckPosition() >= 0){
								for (ShopAddressModel model : addressModels){
									if (model.isdefault()){
										model.setIsdefault(false);
										break;
									}
								}
								// The position is used directly as an index into addressModels, so
								// the window must list addresses in the same order.
								ShopAddressModel model = addressModels.get(shopAddressWindow.getCheckPosition());
								model.setIsdefault(true);
								areaId = model.getAreaId();
								ttiShoFreight.setLeftText("配送至："+model.getAddress());
								changeArea();
							}
						}
					});
					break;
				// Login is started through the activity with request code 2 and flag 28, so the
				// result goes to the activity's onActivityResult, not to this fragment.
				case 100:
					Intent it = new Intent();
					it.putExtra("flag", 28);
					it.setClass(getActivity(), LoginActivity.class);
					mActivity.startActivityForResult(it, 2);
					break;
			}
		}
	};

	/**
	 * Fetches image records for pid and passes their URLs to the banner; a failure, a non-success
	 * code or an empty list leaves the banner without pages.
	 */
	private void GetProductHeadImgList()
	{
		OkGo.get("https://m.mall-host.example/api/mall/GetProductHeadImgList")
				.tag(this)
				.params("productid", pid)
				.execute(new StringCallback()
				{
					@Override
					public void onSuccess(String s, Call call, Response response)
					{
						LogUtils.e(s);
						LzyResponse<GoodsImg> models = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<GoodsImg>>() {}.getType());
						if (models.code == 10200 && models.result.size()>0)
						{
							List<String> imgUrls = new ArrayList<>();
							for (GoodsImg model : models.result){
								imgUrls.add(model.getImg());
							}
							vp_item_goods_img.setPages(new CBViewHolderCreator()
							{
								@Override
								public Object createHolder()
								{
									// Each banner page gets its own NetworkImageHolderView, one
									// per URL.
									return new NetworkImageHolderView();
								}
							} , imgUrls);

						}
					}

					@Override
					public void onError(Call call, Response response, Exception e)
					{
						super.onError(call, response, e);
						LogUtils.e(e.toString());
					}
				});
	}

	/**
	 * Only the first record is used: it gives the review count for the heading and the average
	 * grade for both the score text and the rating bar.
	 */
	private void GetProductGrade()
	{
		OkGo.get("https://m.mall-host.example/api/mall/GetProductGrade")
				.tag(this)
				.params("productid", pid)
				.execute(new StringCallback()
				{
					@Override
					public void onSuccess(String s, Call call, Response response)
					{
						LogUtils.e(s);
						LzyResponse<ShopDetailGradeModel> models = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<ShopDetailGradeModel>>() {}.getType());
						if (models.code == 10200 && models.result.size()>0)
						{
							ShopDetailGradeModel model = models.result.get(0);
							tvEvaluationNum.setText(String.format("商品评价(%s条)", model.getNum()));
							tvEvaluationScore.setText(model.getGrade()+"分");
							sbvSverageStar.setRating(model.getGrade());
						}
					}

					@Override
					public void onError(Call call, Response response, Exception e)
					{
						super.onError(call, response, e);
						LogUtils.e(e.toString());
					}
				});
	}

	/**
	 * Asks for a single review (topNum 1) for pid and fills the review block from it.
	 */
	private void GetCommentByTop()
	{
		OkGo.get("https://m.mall-host.example/api/mall/GetCommentByTop")
				.tag(this)
				.params("topNum", 1)
				.params("productid", pid)
				.execute(new StringCallback()
				{
					@Override
					public void onSuccess(String s, Call call, Response response)
					{
						LogUtils.e(s);
						LzyResponse<ShopCommentModel> models = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<ShopCommentModel>>() {}.getType());
						if (models.code == 10200)
						{
							if (models.result.size()>0){
								llEvaluation.setVisibility(View.VISIBLE);
								final ShopCommentModel model = models.result.get(0);
								sbvEvaluationStar.setRating(model.getGrade());
								String userName = "";
								// Names of 11 or more characters are masked as first three, ****,
								// last four, e.g. abcdefghijk becomes abc****hijk; shorter names
								// show blank.
								if (model.getUsername().length()>=11){
									userName = String.format("%s****%s", model.getUsername().substring(0,3), model.getUsername().substring(model.getUsername().length()-4, model.getUsername().length()));
									tvEvaluationPerson.setText(userName);
								}else{
									tvEvaluationPerson.setText("");
								}

								tvEvaluationContent.setText(model.getContent());
								// Keeps only the first ten characters, the yyyy-MM-dd part, of a
								// longer order timestamp.
								tvEvaluationTime.setText("购买时间:"+(model.getOrderdate().length()>10?model.getOrderdate().substring(0,10):model.getOrderdate()));

								// The picture grid is filled only when the review has pictures;
								// dataList is final so the click listener can pass it on.
								if (model.getPicture().size()>0){
									gridView.setVisibility(View.VISIBLE);
									int length = model.getPicture().size();
									final ArrayList<String> dataList = new ArrayList<>();
									for (int i = 0; i < length; i++)
									{
										dataList.add(model.getPicture().get(i).getImg());
									}
									GridImageAdapter gridImageAdapter = new GridImageAdapter(mActivity, dataList,loader, WebApiUtils.getLoadImg(), false);
									gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
									{
										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id)
										{
											// The preview gets the full URL list, the tapped
											// position, and the review's grade, time and content.
											Intent intent = new Intent(mActivity, EvaPhotoPreviewActivity.class);
											intent.putExtra("list", dataList);
											intent.putExtra("position", position);
											intent.putExtra("isEvaluate", true);
											intent.putExtra("startNum", model.getGrade());
											intent.putExtra("evaluateTime", model.getAddtime());
											intent.putExtra("evaluateContent", model.getContent());
											mActivity.startActivity(intent);
										}
									});
									gridView.setAdapter(gridImageAdapter);
								}

							}else{
								// With no review the whole review block is hidden.
								llEvaluation.setVisibility(View.GONE);
							}

						}
					}

					@Override
					public void onError(Call call, Response response, Exception e)
					{
						super.onError(call, response, e);
						LogUtils.e(e.toString());
					}
				});
	}

	/**
	 * Picks the delivery area: the first address flagged default if the user has any, otherwise
	 * the current location from WebApi, which is also used on a non-success code. When addresses
	 * exist but none is default, areaId, the freight label and changeArea are all left untouched.
	 */
	public void GetUserAddress()
	{
		OkGo.get("https://m.mall-host.example/api/mall/GetUserAddress")
				.tag(this)
				.execute(new StringCallback()
				{
					@Override
					public void onSuccess(String s, Call call, Response response)
					{
						LogUtils.e(s);
						if (WebApiUtils.getCode(s) == 10200) {
							LzyResponse<ShopAddressModel> models = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<ShopAddressModel>>() {}.getType());
							if (models.result.size()>0){
								addressModels = models.result;
								for (ShopAddressModel model : models.result){
									if (model.isdefault()){
										areaId = model.getAreaId();
										ttiShoFreight.setLeftText("配送至："+model.getAddress());
										changeArea();
										break;
									}
								}
							}else{
								areaId = WebApi.CUR_PROVINCE_ID;
								ttiShoFreight.setLeftText("配送至："+WebApi.CUR_LOCATION);
								changeArea();
							}
						}else{
							areaId = WebApi.CUR_PROVINCE_ID;
							ttiShoFreight.setLeftText("配送至："+WebApi.CUR_LOCATION);
							changeArea();
						}
					}
					// Failure is only logged; areaId keeps its earlier value and changeArea is not
					// called.
					@Override
					public void onError(Call call, Response response, Exception e)
					{
						super.onError(call, response, e);
						LogUtils.e(e.toString());

					}
				});
	}


	/**
	 * Sets the pull hint and its left icon: true gives the pull-up prompt, false the pull-down
	 * prompt. setBounds is needed because setCompoundDrawables, unlike the intrinsic-bounds
	 * variant, draws nothing without bounds.
	 */
	public void loadFirstSecond(boolean isFirst){
		Drawable drawableLeft = null;
		if (isFirst){
			drawableLeft = mActivity.getResources().getDrawable(R.mipmap.more_coupon_popu);
			mRbFirstSecond.setText("上拉查看图文详情");
		}else{
			drawableLeft = mActivity.getResources().getDrawable(R.mipmap.more_coupon_type);
			mRbFirstSecond.setText("下拉收起图文详情");
		}

		if (drawableLeft!=null)
		{
			drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
			mRbFirstSecond.setCompoundDrawables(drawableLeft, null, null, null);
		}
	}

    /**
     * Asks the server for the province of areaId and reports to the host whether the product ships
     * there. Example: noGoodArea "11,23" and a server answer "23" give areaChange(false, areaId);
     * an answer "31" gives true.
     */
    private void changeArea()
    {
		LogUtils.e("noGoodArea:"+noGoodArea);
		LogUtils.e("areaId:"+areaId);
		final String[] areas = noGoodArea.split(",");
		if (areas.length > 0 ){
			OkGo.get("https://m.mall-host.example/api/mall/GetProviceIdByAreaId")
					.tag(this)
					.params("areaid", areaId)
					.execute(new StringCallback() {
						@Override
						public void onSuccess(String s, Call call, Response response) {
							LogUtils.e(s);
							OneResponse<String> models = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {}.getType());
							// On a non-success code the host is not notified and keeps its
							// previous delivery state.
							if (models.code == 10200) {
								boolean hasGood = true;
								for (int i = 0; i < areas.length; i++){
									// Exact equality, so spaces around the commas in noGoodArea
									// would stop a match.
									if (areas[i].equals(models.result)){
										hasGood = false;
										LogUtils.e("areas[i]:"+areas[i]+"_result:"+models.result);
										break;
									}
								}
								LogUtils.e("hasGood:"+hasGood);
								ShopDetailNewActivity activity = (ShopDetailNewActivity)mActivity;

								activity.areaChange(hasGood, areaId);

							}
						}

						@Override
						public void onError(Call call, Response response, Exception e) {
							super.onError(call, response, e);
							LogUtils.e(e.toString());
						}
					});
		}

    }

}
