/*
 * Loads the sites of one category from the server, using the id passed in the launching intent,
 * and shows them in an indexable list grouped by capital initial. changeData sends the request. On
 * a good reply, filledSortData tags each entry with a letter and builds the section string. The
 * entries are then sorted with PinyinComparator and a new adapter is installed. The list is hidden
 * while the request runs, so a failed or empty reply leaves it invisible. Tapping an entry opens
 * WebViewActivity for that site, and the search button hands the typed text to SearchActivity.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.RepeatClick.ItemOnClickFastListener;
import com.pelnelix.myutils.base.ToastUtil;
import com.valbevan.rebate.R;
import com.valbevan.rebate.adapter.CategotyDetailAdapter;
import com.valbevan.rebate.interf.LetterComparator;
import com.valbevan.rebate.model.CategoryDetailModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.IndexableListView;
import com.valbevan.rebate.view.ViewProgressDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CategoryDetailActivity extends BaseStatusBarActivity {
	private PinyinComparator pinyinComparator;// 根据拼音来排列ListView里面的数据类
	private LetterComparator letterComparator;// 根据首字母来排列集合
	private List<CategoryDetailModel> resultList = new ArrayList<CategoryDetailModel>();// 存放过滤之后所有符合条件的,用于展示的数据结果
	/**
	 * Rebuilt by filledSortData on each good reply, one character per distinct section in sorted
	 * order, and handed to the adapter as a string.
	 */
	private StringBuilder mSections;// 保存首字母列表的集合
	private IndexableListView lv;
	private ImageView mIvBack;
	private EditText mEtSearch;
	private TextView mTvSearch;
	private CategotyDetailAdapter adapter;
	/**
	 * Only one dialog is kept: showProgress cancels the previous one before making a new one, and
	 * both request callbacks dismiss it.
	 */
	private ViewProgressDialog pd;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initView() {
		setContentView(R.layout.activity_category_detail);
		mIvBack = (ImageView) findViewById(R.id.set_back_btn);
		mEtSearch = (EditText) findViewById(R.id.home_search);
		mTvSearch = (TextView) findViewById(R.id.tv_search);
		lv = (IndexableListView) findViewById(R.id.indexableListView1);
		lv.setFastScrollEnabled(true);
		lv.setEnabled(true);
	}

	public void changeData(int webId) {
		// Hidden while the request runs; only a successful, non-empty reply makes the list visible
		// again.
		lv.setVisibility(View.INVISIBLE);
		showProgress(R.string.progressdialog_loading);
		OkGo.get(WebApi.WEB_GET_WEBSITE_BY_ID)//
				.tag(this) // 此请求的tag
				.params("ID", webId)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						if (pd != null) {
							pd.dismiss();
						}
						LogUtils.e(s);
						LzyResponse<CategoryDetailModel> model = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<CategoryDetailModel>>() {
						}.getType());
						// Nothing changes unless the reply code is 10200 and the result has at
						// least one entry; otherwise the list keeps its hidden state.
						if (model.code == 10200 && model.result.size() > 0) {
							resultList.clear();
							resultList = model.result;
							if (resultList.size() > 0) {
								// filledSortData must run before the sort: it sets each entry's
								// letter, which PinyinComparator reads, and it fills mSections,
								// which the adapter takes.
								filledSortData(resultList);
								// 对原list根据首字母进行排序。
								Collections.sort(resultList, pinyinComparator);
								/* 将展示list传入adapter里面，获取adapter实例并加入listview */
								adapter = new CategotyDetailAdapter(CategoryDetailActivity.this, resultList, mSections.toString());
								lv.setAdapter(adapter);
								// The index starts at the first entry's first word, which after
								// sorting belongs to the earliest section.
								lv.setLetterPos(resultList.get(0).getFirstWord());
								lv.setVisibility(View.VISIBLE);
							}
						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						// The dialog is closed and the error logged; the list stays hidden and no
						// retry is made.
						super.onError(call, response, e);
						if (pd != null) {
							pd.dismiss();
						}
						LogUtils.e(e.toString());
					}
				});
	}

	public void initData() { // 初始化操作
		// Both comparators are created before changeData sends the request, so they exist when its
		// callback sorts and builds sections.
		pinyinComparator = new PinyinComparator();
		letterComparator = new LetterComparator();
		// A missing "id" extra requests id 0.
		changeData(getIntent().getIntExtra("id", 0));
		mIvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		mTvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String content = mEtSearch.getText().toString();
				// Empty input only shows a toast; any other text, even spaces, goes to
				// SearchActivity with type 0.
				if(content.length() < 1)
					ToastUtil.showShort(CategoryDetailActivity.this,"请输入您想搜索的积分商家");
				else{
					Intent intent = new Intent(CategoryDetailActivity.this,SearchActivity.class);
					intent.putExtra("searchContent",content);
					intent.putExtra("type",0);
					startActivity(intent);
				}
			}
		});
		// listview刷新的动作
		lv.setOnRefreshListener(new IndexableListView.OnRefreshListener() {
			@Override
			public void onPullRefresh() {
				// 刷新结束,告诉listview
				lv.completeRefresh();
				// 刷新业务逻辑处理
				finish();

			}
		});
		// listview滚动的时候，左侧通告卡显示当前位置是在哪个字母
		lv.setOnCurrentLetter(new IndexableListView.OnCurrentLetter() {
			@Override
			public int setCurrentLetter() {
				// Maps the first visible row to the section letter the adapter reports, for the
				// card shown while scrolling.
				return adapter.getCurrentLetter(lv
						.getFirstVisiblePosition());
			}
		});
		// 单击item选项后的动作
		lv.setOnItemClickListener(new ItemOnClickFastListener() {
			@Override
			public void onFastClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions run one ahead of resultList indices, so position 1 opens
				// resultList.get(0).
				CategoryDetailModel srm = resultList.get(position - 1);
				Intent webview = new Intent();
				webview.putExtra("bigClassId", "2");
				webview.putExtra("url", srm.getUrl());
				webview.putExtra("name", srm.getName());
				webview.putExtra("fan", srm.getMaxRebate());
				webview.putExtra("logo", srm.getLogo());
				// The numeric site id is passed as a string extra.
				webview.putExtra("webId", String.valueOf(srm.getId()));
				webview.setClass(CategoryDetailActivity.this, WebViewActivity.class);
				startActivity(webview);
			}
		});
	}

	/**
	 * 显示进度条
	 *
	 * @param msg
	 */
	public void showProgress(int msg) {
		// Cancelling first keeps at most one dialog on screen when loads overlap.
		if (pd != null) {
			pd.cancel();
		}
		pd = new ViewProgressDialog(this, getResources().getString(msg));
		pd.show();
	}



	/**
	 * 为ListView填充数据
	 *
	 * @param dataList  展示list
	 */
	private void filledSortData(List<CategoryDetailModel> dataList) {
		StringBuilder letter = new StringBuilder();
		for (CategoryDetailModel sortModel : dataList) {
			String sortString = sortModel.getFirstWord().toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				// letter gathers each section once, in the order first met; first words c, a, c, 9
				// give "CA#".
				if (!letter.toString().contains(sortString))
					letter.append(sortString);
				sortModel.setLetter(sortString.toUpperCase());
			} else {
				if (!letter.toString().contains("#")) {
					letter.append("#");
				}
				// 不是字母的都设置为#
				sortModel.setLetter("#");
			}
		}

		// 保存好索引数据
		List<Character> arrLetter = new ArrayList<>();
		for (int i = 0; i < letter.length(); i++) {
			arrLetter.add(letter.charAt(i));
		}
		// The distinct letters are then reordered with letterComparator and joined into mSections.
		Collections.sort(arrLetter, letterComparator);
		mSections = new StringBuilder();
		for (int i = 0; i < arrLetter.size(); i++) {
			mSections.append(arrLetter.get(i));
		}
	}

	/**
	 * 排序方法类
	 *
	 */
	public class PinyinComparator implements Comparator<CategoryDetailModel> {
		/**
		 * "@" sorts before every other letter and "#" after every other letter; the rest use
		 * String order, so sections A, # and B sort as A, B, #. Equal letters give 0, and
		 * Collections.sort is stable, so the entries of one section keep their reply order.
		 */
		public int compare(CategoryDetailModel o1, CategoryDetailModel o2) {
			if (o1.getLetter().equals(o2.getLetter())) {
				return 0;
			}
			// 判断是否为“@”
			if (o1.getLetter().equals("@")
					|| o2.getLetter().equals("#")) {
				return -1;
			} else if (o1.getLetter().equals("#")
					|| o2.getLetter().equals("@")) {
				return 1;
			} else {
				return o1.getLetter().compareTo(o2.getLetter());
			}
		}
	}

}
