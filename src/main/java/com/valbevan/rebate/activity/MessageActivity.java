/*
 * Shows the top-level message categories returned by the server and lets the user open one or
 * clear messages. onCreate binds the views, then initData attaches a MessageListAdapter over
 * dataBean and starts the first fetch. getMsgListData replaces the shown list whenever a code-200
 * reply arrives, and onResume repeats that fetch each time the screen becomes visible. Tapping a
 * category starts MessageListActivity with the category title as the "name" extra and sends
 * cleanMsg with the matching type, while the clear-all button sends an empty type.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;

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
import com.lzy.okgo.request.GetRequest;
import com.valbevan.rebate.R;
import com.valbevan.rebate.adapter.msg.MessageListAdapter;
import com.valbevan.rebate.javabean.app.GetMessageBean;
import com.valbevan.rebate.view.ViewProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MessageActivity extends AppCompatActivity {

    @BindView(R.id.rv_msg_list)
    RecyclerView rv_msg_list;
    /**
     * Starts empty and is the list first handed to the adapter; each successful getMsgListData
     * points this field at the newly parsed list.
     */
    List<GetMessageBean> dataBean = new ArrayList<>();
    MessageListAdapter adapter;
    /**
     * Assigned only by showProgress and null until then; every network callback dismisses it only
     * when it is non-null.
     */
    private ViewProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Binding has to happen before initData, which calls setLayoutManager on rv_msg_list and
        // would fail on an unbound field.
        ButterKnife.bind(this);
        
        initData();
    }

    private void initData() {
        
        rv_msg_list.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new MessageListAdapter(dataBean);
        rv_msg_list.setAdapter(adapter);
        // The listener receives the base adapter type, so each lookup casts it back to
        // MessageListAdapter to read the tapped GetMessageBean.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getApplicationContext(), MessageListActivity.class);
                // The title goes out as "name" because MessageListActivity picks its list and
                // endpoint by comparing this exact text.
                intent.putExtra("name",((MessageListAdapter) adapter).getData().get(position).getTitle());
                startActivity(intent);
                // 清理消息
                if (((MessageListAdapter) adapter).getData().get(position).getTitle().equals("订单消息")){
                    // Titles map to clearType values: order messages send "1", activity messages
                    // "2" and system messages "3". Any other title still opens the list but sends
                    // no clear request.
                    cleanMsg("1");
                } else if (((MessageListAdapter) adapter).getData().get(position).getTitle().equals("活动消息")){
                    cleanMsg("2");
                } else if (((MessageListAdapter) adapter).getData().get(position).getTitle().equals("系统消息")){
                    cleanMsg("3");
                }
            }
        });

        getMsgListData();
    }

    @OnClick({R.id.ll_clean_msg, R.id.ll_msg_list_back})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.ll_clean_msg:  // 清除全部消息
                // The clear-all button sends an empty clearType, in contrast to the per-category
                // values "1" to "3".
                cleanMsg("");
                break;
            case R.id.ll_msg_list_back:
                finish();
                break;
        }
    }

    // 获取消息列表
    private void getMsgListData() {
        OkGo.getInstance();
        // The User-Agent is the device's default WebView agent with an app marker appended to it.
        GetRequest<String> request = OkGo.<String>get("https://m.demo.example/api/app/getMessage")
                .headers("User-Agent", WebSettings.getDefaultUserAgent(getApplicationContext()) + " demoAppAndroid");
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (pd != null) {
                    pd.dismiss();
                }
                Log.e("GET_MESSAGE", response.body().toString());
                try {
                    // getString returns "code" as text even when the server sends it as a number,
                    // so it is compared with "200". A missing key or malformed JSON jumps to the
                    // catch, and the shown list stays as it was.
                    JSONObject jsonObject = new JSONObject(response.body());
                    String errCode = jsonObject.getString("code");
                    String errMsg = jsonObject.getString("message");
                    String data = jsonObject.getString("data");
                    if (errCode.equals("200")) {
                        dataBean.clear();
                        // The old list is emptied, then the field is pointed at the parsed list,
                        // which setNewData hands to the adapter. For example, data holding a
                        // two-element array yields two beans and two rows.
                        dataBean = JSON.parseArray(data,GetMessageBean.class);
                        adapter.setNewData(dataBean);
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
            }
        });
    }

    // 清理消息
    private void cleanMsg(String type) {
        OkGo.getInstance();
        // clearType carries "1", "2", "3" or "" from the callers. The User-Agent here is only the
        // app marker with a leading space, not the WebView agent.
        GetRequest<String> request = OkGo.<String>get("https://m.demo.example/api/app/clearMeassage")
                .params("clearType", type)
                .headers("User-Agent", " demoAppAndroid");
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (pd != null) {
                    pd.dismiss();
                }
                Log.e("CLEAR_MEASSAGE", response.body().toString());
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String errCode = jsonObject.getString("code");
                    String errMsg = jsonObject.getString("message");
                    String data = jsonObject.getString("data");
                    if (errCode.equals("200")) {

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

        // This runs after onCreate as well, and again whenever the user comes back from
        // MessageListActivity, so the categories are reloaded each time the screen is shown.
        getMsgListData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Any dialog already held in pd is cancelled before a new one is created, so pd refers to at
     * most one live dialog.
     */
    public void showProgress(String pdString, boolean istrue) {
        if (pd != null) {
            pd.cancel();
        }
        pd = new ViewProgressDialog(this, pdString);
        pd.show();
    }

}
