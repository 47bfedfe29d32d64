/*
 * Shows the logged-in user's favourite shops in a list and lets them open a shop, select several,
 * and delete them. Becoming visible triggers a fetch from the web service, and the HTTP callback
 * posts the trimmed response to the handler as message 4, which parses it with Gson and rebuilds
 * the adapter. Opening a row or toggling edit mode first calls SignInUtils.signIn with code 2 or 1
 * and the handler, and the sign-in dialog's listener then performs the action. Deletion gathers
 * the selected ids, asks for confirmation, sends a request and handles the reply as message 600 or
 * 601, refetching on success. The fields isEdit and selectNumber, together with each model's
 * select and showCheckBox flags, are shared state that the edit toggle, the title-bar listeners
 * and the row clicks must keep in step.
 */
package com.valbevan.rebate.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.pelnelix.view.TextTitleBar;
import com.pelnelix.view.TextTitleBar.OnLeftClickListener;
import com.pelnelix.view.TextTitleBar.OnRightClickListener;
import com.umeng.analytics.MobclickAgent;
import com.valbevan.rebate.R;
import com.valbevan.rebate.RebateApplication;
import com.valbevan.rebate.activity.LoginActivity;
import com.valbevan.rebate.activity.MainActivity;
import com.valbevan.rebate.activity.TaoBaoWebActivity;
import com.valbevan.rebate.activity.WebViewActivity;
import com.valbevan.rebate.adapter.CollectionAdapter;
import com.valbevan.rebate.model.FavoriteShopModel;
import com.valbevan.rebate.model.SignDialogModel;
import com.valbevan.rebate.utils.DensityUtils;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.JsonNullString.NullStringToEmptyAdapterFactory;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.SignInUtils;
import com.valbevan.rebate.utils.ToastUtils;
import com.valbevan.rebate.view.ViewDialog;
import com.valbevan.rebate.view.ViewProgressDialog;
import com.valbevan.rebate.view.ViewSignDialog;
import com.valbevan.rebate.view.ViewSignDialog.OnTestListening;
import com.valbevan.rebate.view.ViewSignDialogRewards;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏选项视图
 */
public class CollectionFragment extends BaseFragment implements OnClickListener {
	private static final String TAG = "CollectionFragment";
	private TextTitleBar mTitle; // 标题

	private TextView tvCollectionNumber;
	private TextView tvSelectNumber;
	private LinearLayout llCollection;
	private LinearLayout llSelect;
	private LinearLayout llNoLogin;
	private LinearLayout llLogin;
	private ListView lvCollection;

	private boolean isEdit = true; // 为true时可进入编辑状态
	private boolean isAllSelect = false; // 是否全选，默认为false
	/**
	 * Count of checked rows shown in tvSelectNumber. It is updated by the select-all click, by row
	 * taps in edit mode and by editDown. Because it is static, every instance of this fragment
	 * shares it.
	 */
	private static int selectNumber = 0;

	// 显示动画的控件
	private LinearLayout llOperation;
	private Button btnDelete; // 确定删除按钮

	private TextView tvLogin; // 登录按钮

	private CollectionAdapter adapter;

	/**
	 * Re-read from SignInUtils at the start of every handler message; only element 0 is used, for
	 * its month days and sign days.
	 */
	private static List<SignDialogModel> signDialogList;
	/**
	 * Starts empty so size() is 0 before the first fetch. Each successful fetch replaces it with a
	 * new list from Gson, which is why the adapter is rebuilt then rather than notified.
	 */
	private List<FavoriteShopModel> favoriteShopModels = new ArrayList<FavoriteShopModel>();
	/**
	 * Replaced by showProgress and dismissed by handler messages 600 and 601.
	 */
	private ViewProgressDialog pd;
	/**
	 * Row index saved by the item click before the asynchronous sign-in, so handler cases 2 and 12
	 * can still act on it afterwards. A value of -1 means no row has been tapped yet, and case 2
	 * then shows nothing.
	 */
	private static int itemPosition=-1;
	// 回到顶部
	private ImageButton mGotoTop;

	@Override
	protected View initView() {
		View view = View.inflate(mActivity, R.layout.fragment_collection, null);
		mTitle = (TextTitleBar) view.findViewById(R.id.collection_title);
		tvCollectionNumber = (TextView) view.findViewById(R.id.tv_collection_number); // 收藏数量
		tvSelectNumber = (TextView) view.findViewById(R.id.tv_select_number); // 选中数量
		llCollection = (LinearLayout) view.findViewById(R.id.ll_collection); // 收藏布局显示
		llSelect = (LinearLayout) view.findViewById(R.id.ll_select); // 选择布局显示
		llNoLogin = (LinearLayout) view.findViewById(R.id.ll_no_login); // 没有登录布局
		llLogin = (LinearLayout) view.findViewById(R.id.ll_login); // 登录布局
		lvCollection = (ListView) view.findViewById(R.id.lv_collection);
		// 让当前视图获取焦点,防止弹出虚拟键盘
		mTitle.setFocusable(true);
		mTitle.setFocusableInTouchMode(true);
		// Back-key presses reach backlistener only while the focused title bar holds focus.
		mTitle.setOnKeyListener(backlistener);

		llOperation = (LinearLayout) view.findViewById(R.id.ll_operation);
		btnDelete = (Button) view.findViewById(R.id.btn_delete);

		tvLogin = (TextView) view.findViewById(R.id.tv_login); // 登录

		mGotoTop = (ImageButton) view.findViewById(R.id.ib_goto_top);

		// Must run after all findViewById calls, because the listeners are attached to the views
		// bound above.
		setListner();
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// On each switch to this page, picks the login or no-login layout from the application's
		// login flag and refetches favourites when logged in. It relies on the views already bound
		// by initView.
		if (isVisibleToUser) {
			if (!((RebateApplication) mActivity.getApplicationContext()).isLogin()) {
				llNoLogin.setVisibility(View.VISIBLE);
				llLogin.setVisibility(View.GONE);

			} else {
				llNoLogin.setVisibility(View.GONE);
				llLogin.setVisibility(View.VISIBLE);
				initDatass();
			}

		}
	}

	public void initDatass() {
		GetWebCollected();
	}

	/**
	 * 获取网站收藏
	 */
	private void GetWebCollected() {
		// Parsing and UI changes are left to the handler. A failed request posts nothing, so the
		// list keeps its last contents.
		HttpUtil.sendHttpRequest(IDatas.WebService.WEB_GET_WEB_COLLECTED, new HttpCallbackListener() {
			@Override
			public void onFinish(String response) {
				LogUtils.e(TAG, "response____________" + response);
				Message message = new Message();
				message.what = 4;
				message.obj = response.trim();
				handler.sendMessage(message);

			}

			@Override
			public void onError(Exception e) {

			}
		});
	}

	private Handler handler = new Handler() {
		private ViewSignDialog sign_dialog;
		private ViewSignDialogRewards sign_dialog_reward;

		public void handleMessage(Message msg) {
			// Built fresh for every message. The registered factory turns null strings into empty
			// ones while the favourites JSON is parsed.
			Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<SignDialogModel>()).create();
			signDialogList = SignInUtils.getSignDialogModels();
			switch (msg.what) {
			case 1:
				// If no sign-in data is available, no dialog appears and edit mode does not
				// toggle.
				if (signDialogList != null) {
					sign_dialog = new ViewSignDialog(mActivity, signDialogList.get(0).getMonthDays(), signDialogList.get(0).getSignDays());
					sign_dialog.setOnTestListening(new OnTestListening() {

						@Override
						public void TestListening() {
							editDown(favoriteShopModels.size());
						}
					});
					sign_dialog.show();
				}

				break;
			case 2:
				if (signDialogList != null&&itemPosition!=-1) {
					/**
					 * 签到成功后响应所点击的收藏项
					 */
					sign_dialog = new ViewSignDialog(mActivity, signDialogList.get(0).getMonthDays(), signDialogList.get(0).getSignDays());
					sign_dialog.setOnTestListening(new OnTestListening() {

						@Override
						public void TestListening() {
							// Reads the static itemPosition when the listener fires, so a later
							// tap that happens before this fires changes which row opens.
							collectionItemClick(itemPosition);

						}
					});
					sign_dialog.show();
				}
				
				break;
			case 100: // 签到奖励对话框
				// Reward dialog for a sign-in, shown with no follow-up action.
				sign_dialog_reward = new ViewSignDialogRewards(mActivity);
				sign_dialog_reward.show();
				break;
			case 4:

				// Every fetch result first resets the screen to non-edit mode, so a refetch during
				// editing leaves edit mode. The 4 passed below is the value of View.INVISIBLE.
				mTitle.setRightText("编辑");
				mTitle.setLeftTextVisible(4);
				llOperation.setVisibility(View.GONE);
				llCollection.setVisibility(View.VISIBLE);
				llSelect.setVisibility(View.GONE);
				MainActivity mainActivity = (MainActivity) getActivity();
				if (mainActivity != null) {
					mainActivity.getmRadioGroup().setVisibility(View.VISIBLE);
				}
				isEdit = true;

				String result1 = (String) msg.obj;

				if ("-1".equals(result1)) {
					// The size check also ensures the adapter exists, because the list only gains
					// items in the parsing branch, which creates the adapter.
					if (favoriteShopModels.size() > 0) {
						favoriteShopModels.clear();
						adapter.notifyDataSetChanged();
						tvCollectionNumber.setText("0");
					}
					ToastUtils.showShort(mActivity, "尚未登录");
				} else if ("0".equals(result1)) {
					if (favoriteShopModels.size() > 0) {
						favoriteShopModels.clear();
						adapter.notifyDataSetChanged();
						tvCollectionNumber.setText("0");
					}
					ToastUtils.showShort(mActivity, "尚未收藏");
				} else {
					LogUtils.e(TAG, "result1" + result1);
					// Any other body is treated as a JSON array of shops. For example, a
					// two-element array gives two models and a count of "2".
					favoriteShopModels = gson.fromJson(result1, new TypeToken<List<FavoriteShopModel>>() {
					}.getType());

					adapter = new CollectionAdapter(mActivity, favoriteShopModels);
					lvCollection.setAdapter(adapter);
					tvCollectionNumber.setText(String.valueOf(favoriteShopModels.size()));
				}

				break;

			// Cases 11 and 12 run the same actions as the sign-in dialog listeners of cases 1 and
			// 2, without showing a dialog.
			case 11: // 点击确定，编辑状态
				editDown(favoriteShopModels.size());
				break;
			case 12:
				collectionItemClick(itemPosition);
				break;
			case 600: // 删除
				pd.dismiss();
				String ret = (String) msg.obj;
				// Reply codes: "1" means deleted and triggers a refetch, "-2" means the minimum
				// favourite count would be broken, "0" means failure, and anything else is treated
				// as not logged in.
				if ("1".equals(ret)) {
					/**
					 * 重新获取收藏列表
					 */
					GetWebCollected();
				} else if ("-2".equals(ret)) {
					ToastUtils.showShort(mActivity, "删除失败，收藏数量不能低于收藏下限数！");
				} else if ("0".equals(ret)) {
					ToastUtils.showShort(mActivity, "删除失败！");
				} else {
					ToastUtils.showShort(mActivity, "尚未登录！");
				}
				break;
			case 601: // 删除错误
				// On a network error only the progress dialog is closed; the list is unchanged.
				pd.dismiss();
				break;
			default:
				break;
			}

		}

	};

	private void setListner() {
		btnDelete.setOnClickListener(this);
		mGotoTop.setOnClickListener(this);
		tvLogin.setOnClickListener(this);
		mTitle.setOnLeftClickListener(new OnLeftClickListener() {

			@Override
			public void onLeftClick() {
				// 全选,全部不选,取消全选
				int shopSize = favoriteShopModels.size();
				// Toggles select-all. For example, with 5 shops and isAllSelect false,
				// selectNumber becomes 5 and every row is checked; the next click sets it to 0 and
				// unchecks them all.
				if (!isAllSelect) {
					mTitle.setLeftText("取消全选");
					selectNumber = shopSize;
					if (shopSize > 0) {
						adapterDataSetChanged(true, true, -1); // 全选
					}
				} else {
					mTitle.setLeftText("全选");
					selectNumber = 0;
					if (shopSize > 0) {
						adapterDataSetChanged(false, true, -1); // 取消全选
					}
				}
				tvSelectNumber.setText(String.valueOf(selectNumber));
				isAllSelect = !isAllSelect;
			}
		});

		mTitle.setOnRightClickListener(new OnRightClickListener() {

			@Override
			public void onRightClick() {
				// Code 1 routes through handler case 1, whose dialog listener calls editDown.
				SignInUtils.signIn(mActivity,1,handler);
			}
		});

		lvCollection.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// A long press deletes one shop by its own id, after confirmation. Returning true
				// consumes the event so a normal click does not also fire.
				FavoriteShopModel model = favoriteShopModels.get(position);
				showDelDialog(model.getId());

				return true;
			}
		});
		lvCollection.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?>arg0, View arg1, int position, long arg3) {

				// Saved before sign-in because the actual open or select happens later, from the
				// handler.
				itemPosition = position;
				SignInUtils.signIn(mActivity,2,handler);

			}

		});

		lvCollection.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE || scrollState == OnScrollListener.SCROLL_STATE_FLING) {
					// The go-to-top button appears only when a row at index 16 or later is
					// visible. This is checked when scrolling goes idle or starts a fling.
					if (lvCollection.getLastVisiblePosition() > 15) {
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

	}

	/**
	 * 点击收藏Item事件监听
	 * 
	 * @param position
	 */
	protected void collectionItemClick(int position) {
		// 非编辑状态跳转到对应商家界面，编辑状态下选中与取消
		if (isEdit) {

			// Outside edit mode (isEdit true), the shop's details are passed as extras. Shops with
			// big class id 3 open in TaoBaoWebActivity and all others in WebViewActivity. Request
			// code 20 makes onActivityResult refetch when the page returns RESULT_OK.
			FavoriteShopModel shopModel = favoriteShopModels.get(position);
			Intent webview = new Intent();
			webview.putExtra("url", shopModel.getUrl());
			webview.putExtra("name", shopModel.getName());
			webview.putExtra("fan", shopModel.getMaxRebate());
			webview.putExtra("logo", shopModel.getLogourl());
			webview.putExtra("notice", "");
			webview.putExtra("webId", shopModel.getId());

			if (shopModel.getBigClassId() == 3) {
				webview.setClass(mActivity, TaoBaoWebActivity.class);
			} else {
				webview.setClass(mActivity, WebViewActivity.class);
			}
			startActivityForResult(webview, 20);
		} else {
			FavoriteShopModel shopModel = favoriteShopModels.get(position);
			// In edit mode a tap flips the row's check and adjusts the count. For example, with 2
			// checked, tapping a checked row leaves 1.
			if (shopModel.isSelect()) {
				selectNumber--;
			} else {
				selectNumber++;
			}

			shopModel.setSelect(!shopModel.isSelect());
			adapter.notifyDataSetChanged();
			tvSelectNumber.setText(String.valueOf(selectNumber));

		}
	}

	// 点击事件响应
	@Override
	public void onClick(View v) {
		int shopSize = favoriteShopModels.size();
		switch (v.getId()) {
		case R.id.ib_goto_top: // 回滚到顶部
			lvCollection.setSelection(0);
			mGotoTop.setVisibility(View.GONE);
			break;

		case R.id.tv_edit: // 跳转到编辑状态
			// Same path as the title bar's right button: sign-in with code 1, then editDown.
			SignInUtils.signIn(mActivity,1,handler);
			break;

		case R.id.btn_delete: // 删除收藏
			if (selectNumber > 0) {
				StringBuilder sb = new StringBuilder("");
				// Builds a comma list of the checked ids, then drops the trailing comma. For
				// example, ids 7 and 9 give "7,9," and then "7,9".
				for (int i = 0; i < shopSize; i++) {
					FavoriteShopModel shopModel = favoriteShopModels.get(i);
					if (shopModel.isSelect()) { // 选中执行删除
						sb.append(shopModel.getId());
						if (sb.length() > 0) {
							sb.append(",");
						}
					}
				}
				String selectShops = "";
				if (sb.length() - 1 > 0) {
					selectShops = sb.substring(0, sb.length() - 1);
				}

				if (!"".equals(selectShops)) { // 如果选择了删除的的收藏，弹出删除对话框
					LogUtils.e(TAG, "selectShops:" + selectShops);
					showDelDialog(selectShops);
				}

			} else {
				Toast toast = Toast.makeText(mActivity, "请勾选要取消收藏的商家", Toast.LENGTH_SHORT);
				// Centred toast shifted 200dp downward, converted to pixels for the current screen
				// density.
				toast.setGravity(Gravity.CENTER, 0, DensityUtils.dp2px(mActivity, 200));
				toast.show();
			}
			break;

		case R.id.tv_login: // 跳转到登录页面
			Intent login = new Intent();
			// 登录返回
			login.putExtra("flag", 21);
			login.setClass(mActivity, LoginActivity.class);
			startActivityForResult(login, 10);
			break;
		}

	}

	// 切换编辑状态
	private void editDown(int shopSize) {
		// When isEdit is true, edit mode is entered: the bottom navigation and the oval are
		// hidden, the title shows select-all and "取消", all rows show unchecked boxes, and the
		// operation bar slides in. Otherwise the title and layouts are restored and the boxes are
		// hidden. The operation bar and the navigation are only restored in endAnim once the
		// slide-out ends.
		MainActivity mainActivity = (MainActivity) getActivity();
		/**
		 * 改变标题
		 */
		if (isEdit) { // 开始进入编辑状态
			mainActivity.getmRadioGroup().setVisibility(View.GONE);
			mainActivity.getRlOval().setVisibility(View.GONE);
			mTitle.setLeftTextVisible(View.VISIBLE);
			mTitle.setRightText("取消");
			llCollection.setVisibility(View.GONE);
			llSelect.setVisibility(View.VISIBLE);
			tvSelectNumber.setText("0");
			if (shopSize > 0) {
				adapterDataSetChanged(false, true, -1);
			}
			llOperation.setVisibility(View.VISIBLE);
			// 开启View动画
			startAnim(llOperation);
		} else { // 编辑后取消状态
			mTitle.setLeftTextVisible(View.INVISIBLE);
			mTitle.setLeftText("全选");
			mTitle.setRightText("编辑");
			llCollection.setVisibility(View.VISIBLE);
			llSelect.setVisibility(View.GONE);
			tvSelectNumber.setText("0");
			if (shopSize > 0) {
				adapterDataSetChanged(false, false, -1);
			}
			// 结束动画
			endAnim(llOperation, mainActivity);
		}
		// Reset on both branches, because every row has just been unchecked.
		selectNumber = 0; // 选中数量
		isEdit = !isEdit;
	}

	/**
	 * 更新Adapter的数据
	 * 
	 * @param isAllSelect
	 *            是否全选
	 * @param position
	 *            选择操作的位置，position=-1全部更改
	 */
	private void adapterDataSetChanged(boolean isAllSelect, boolean showCheckBox, int position) {
		// Position -1 applies the flags to every row; any other value changes that row alone. The
		// adapter must exist, so callers check that the list is not empty first.
		if (position == -1) {
			for (int i = 0; i < favoriteShopModels.size(); i++) {
				FavoriteShopModel shopModel = favoriteShopModels.get(i);
				shopModel.setSelect(isAllSelect);
				shopModel.setShowCheckBox(showCheckBox);
			}
		} else {

			FavoriteShopModel shopModel = favoriteShopModels.get(position);
			shopModel.setSelect(isAllSelect);
			shopModel.setShowCheckBox(showCheckBox);
		}

		adapter.notifyDataSetChanged();
	}

	// 开启操作显示动画
	private void startAnim(final View view) {
		// Slides the view up from one own height below its place while fading it in over 200 ms.
		// fillAfter keeps the final frame after the animation ends.
		AnimationSet set = new AnimationSet(false);
		// 第一个参数fromYDelta：动画开始的点离当前View Y坐标上的差值；
		// 第二个参数toYDelta： 动画结束的点离当前View Y坐标上的差值；
		TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
		translateAnimation.setDuration(200);
		translateAnimation.setFillAfter(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(200);
		alphaAnimation.setFillAfter(true);
		set.addAnimation(translateAnimation);
		set.addAnimation(alphaAnimation);
		view.startAnimation(set);
	}

	// 结束操作显示动画
	private void endAnim(final View view, final MainActivity mainActivity) {
		// The reverse of startAnim: slides down by one own height while fading out over 200 ms.
		AnimationSet set = new AnimationSet(false);
		// 第一个参数fromYDelta：动画开始的点离当前View Y坐标上的差值；
		// 第二个参数toYDelta： 动画结束的点离当前View Y坐标上的差值；
		TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1);
		translateAnimation.setDuration(200);
		translateAnimation.setFillAfter(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(200);
		alphaAnimation.setFillAfter(true);
		set.addAnimation(translateAnimation);
		set.addAnimation(alphaAnimation);
		view.startAnimation(set);
		set.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// Hidden only after the animation, so the slide-out stays visible while it runs.
				llOperation.setVisibility(View.GONE);
				mainActivity.getmRadioGroup().setVisibility(View.VISIBLE);
				mainActivity.getRlOval().setVisibility(View.VISIBLE);
			}
		});
	}

	private View.OnKeyListener backlistener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean return_value = false;

			// Acting only on ACTION_DOWN gives one toggle per key press. Back is consumed only in
			// edit mode, to leave it; otherwise false lets the activity handle it.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {

				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					if (!isEdit) {
						editDown(favoriteShopModels.size());
						return_value = true;
					}

					break;

				default:
					break;
				}
			}

			return return_value;
		}

	};

	private void showDelDialog(final String selectShops) {
		// Accepts either one id or a comma list from the delete button. The cancel button does
		// nothing beyond what the dialog itself does.
		final ViewDialog dialog = new ViewDialog(mActivity, true, "");
		dialog.setCustomerTitle("温馨提示");
		dialog.setContentText("确定删除?");
		dialog.setLeftBtnListener("取消", new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		dialog.setRightBtnListener("删除", new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteLetter(selectShops);
			}
		});
		dialog.show();

	}

	private void deleteLetter(String ids) {
		// The progress dialog is shown before the request and is dismissed by handler message 600
		// or 601.
		showProgress(R.string.progressdialog_loading, true);
		// The ids are appended as the websiteId query value, for example "websiteId=7,9".
		String url = IDatas.WebService.WEB_DELETE_WEB_COLLECT + "websiteId=" + ids;
		HttpUtil.sendHttpRequest(url, new HttpCallbackListener() {

			@Override
			public void onFinish(String response) {
				handler.sendMessage(handler.obtainMessage(600, response));
			}

			@Override
			public void onError(Exception e) {
				handler.sendMessage(handler.obtainMessage(601));
			}
		});
	}

	public void showProgress(int resID, boolean canBack) {
		// Cancelling the previous dialog keeps only one progress dialog on screen.
		if (pd != null) {
			pd.cancel();
		}
		pd = new ViewProgressDialog(mActivity, this.getResources().getString(resID));
		pd.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.e(TAG, "requestCode:" + requestCode + "resultCode:" + resultCode);

		if (requestCode == 10 && resultCode == Activity.RESULT_OK) { // 登录
			llNoLogin.setVisibility(View.GONE);
			llLogin.setVisibility(View.VISIBLE);
			LogUtils.e("aaaaaaaaaaa");
			initDatass();

		}
		// Returning from a shop page opened by collectionItemClick refreshes the list.
		if (requestCode == 20 && resultCode == Activity.RESULT_OK) { // 从商家页面返回
			initDatass();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onPageStart(CollectionFragment.class.getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();

		// 友盟统计
		MobclickAgent.onPageEnd(CollectionFragment.class.getSimpleName());
	}
}
