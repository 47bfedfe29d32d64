/*
 * Searches orders: the keyboard search action fetches page 1 of matches over HTTP, and scrolling
 * to the end of the list fetches later pages. The editor listener, the load-more listener and the
 * response callback share CurrentPage, the adapter and dataListBeans, and getSearchData(1) resets
 * them before a new query. Each response is parsed from JSON into beans and handed to the adapter,
 * and its size is checked against the server's page size to decide whether more pages may be
 * requested.
 */
package com.valbevan.rebate.activity.order;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.valbevan.rebate.R;
import com.valbevan.rebate.adapter.order.OrderSearchAdapter;
import com.valbevan.rebate.javabean.order.GetOrderSearchBean;
import com.valbevan.rebate.view.ViewProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderSearchActivity extends AppCompatActivity {
    @BindView(R.id.ll_order_search_back)
    LinearLayout ll_order_search_back;
    @BindView(R.id.tv_order_search_cancel)
    TextView tv_order_search_cancel;
    @BindView(R.id.etorder_search)
    EditText etorder_search;
    @BindView(R.id.rv_order_search)
    RecyclerView rv_order_search;
    OrderSearchAdapter adapter;
    private ViewProgressDialog pd;
    /**
     * The 1-based number of the last page requested; load-more raises it before fetching, and a
     * failed load-more puts it back.
     */
    private int CurrentPage = 1;
    /**
     * This starts as the adapter's backing list, but each successful response reassigns it to that
     * response's page alone.
     */
    private List<GetOrderSearchBean> dataListBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_search);
        ButterKnife.bind(this);

        initData();
    }

    private void initData() {
        etorder_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        etorder_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action starts a query, and only when the box is not empty. The
                // length is checked before trimming, so text of only spaces sends an empty content
                // value.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    if (etorder_search.getText().toString().length() > 0) {
                        getSearchData(1);
                    }
                }

                // Returning false keeps the editor's default handling of the action.
                return false;
            }
        });

        rv_order_search.setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));
        adapter = new OrderSearchAdapter(dataListBeans);
        rv_order_search.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                // The page number goes up before fetching, so the request asks for the next page.
                // For example, after page 1 the first load-more requests page 2.
                CurrentPage++;
                getSearchData(CurrentPage);
            }
        }, rv_order_search);
    }

    @OnClick({R.id.ll_order_search_back, R.id.tv_order_search_cancel})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order_search_cancel:
            case R.id.ll_order_search_back:
                finish();
                break;
        }
    }

    /**
     * pos is the page to fetch: 1 starts a new search, and anything larger appends to the list.
     */
    private void getSearchData(int pos) {
        if (pos == 1) {
            CurrentPage = 1;
            // Emptying the list before the request makes old results disappear at once, even if
            // the new search then fails.
            dataListBeans.clear();
            adapter.notifyDataSetChanged();
        }

        OkGo.getInstance();
        OkGo.<String>get("https://m.rebate.example/api/fanli/order/list")
                .params("state", "-1", new boolean[0])
                .params("pos", pos, new boolean[0])
                .params("content", etorder_search.getText().toString().trim(), new boolean[0])
                .params("followed", "", new boolean[0])
                .headers("User-Agent", " exampleAppAndroid")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (pd != null) pd.dismiss();
                        Log.e("FANLI_ORDER_LIST", response.body().toString());

                        try {
                            // A missing key or a malformed body throws here and lands in the
                            // catch, which only prints the trace. In that case the list and the
                            // load-more state stay as they were. The "data" object is required
                            // even when the code is not 200.
                            JSONObject jsonObject = new JSONObject(response.body());
                            String code = jsonObject.getString("code");
                            jsonObject.getString("message");
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (code.equals("200")) {
                                if (data.has("dataList")) {
                                    // The branches below either install this page as the whole
                                    // list (page 1) or append it.
                                    dataListBeans = JSON.parseArray(data.getString("dataList"), GetOrderSearchBean.class);


                                    ll_order_search_back.setVisibility(View.VISIBLE);
                                    tv_order_search_cancel.setVisibility(View.GONE);
                                    Toast.makeText(OrderSearchActivity.this, "获取成功", Toast.LENGTH_SHORT).show();

                                    if (CurrentPage == 1) {
                                        adapter.setNewData(dataListBeans);
                                    } else {
                                        if (dataListBeans.size() > 0) {
                                            adapter.addData(dataListBeans);
                                        }
                                    }

                                    // A page shorter than pageSize is treated as the last one.
                                    // With pageSize 20, a page of 7 items stops loading, while a
                                    // page of 20 lets the next scroll fetch again.
                                    if (dataListBeans.size() < data.getInt("pageSize")) {
                                        adapter.loadMoreEnd();


                                    } else {
                                        adapter.loadMoreComplete();
                                    }


                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (pd != null) {
                            pd.dismiss();
                        }
                        // Rolling CurrentPage back lets the next load-more retry the same page. A
                        // failed first page only leaves the list empty.
                        if (pos > 1) {
                            CurrentPage--;
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Any dialog still held in pd is cancelled before a new one opens, so only one is kept. The
     * response callbacks dismiss it when a request finishes.
     */
    public void showProgress(int stringId, boolean canelable) {
        if (pd != null)
            pd.cancel();
        pd = new ViewProgressDialog(this, getResources().getString(stringId));
        pd.show();
    }
}
