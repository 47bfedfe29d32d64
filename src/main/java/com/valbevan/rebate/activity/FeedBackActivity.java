/*
 * Shows a feedback form with a required content field and an optional second field, posts both to
 * the feedback endpoint, and closes itself when the server reports code 1. While the user types,
 * flagged characters are stripped from the content field and a remaining-character count out of
 * 140 is refreshed. A connectivity broadcast receiver is registered in onCreate, and EventBus
 * NetEvents delivered on the main thread toggle a no-network banner. Both registrations are undone
 * in onDestroy, so they must stay paired.
 */
package com.valbevan.rebate.activity;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.pelnelix.myutils.base.ToastUtil;
import com.pelnelix.myutils.netConnection.NetEvent;
import com.pelnelix.myutils.netConnection.NetReceiver;
import com.pelnelix.myutils.netConnection.NetUtils;
import com.pelnelix.view.ImageTitleBar;
import com.valbevan.rebate.R;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.ViewProgressDialog;

import de.greenrobot.event.EventBus;

import okhttp3.Call;
import okhttp3.Response;

public class FeedBackActivity extends BaseStatusBarActivity {

    private ImageTitleBar mTitle;
    private EditText etContent, etAdvice;
    private TextView tvNum;
    private Button btnSure;

    /**
     * Holds the one progress dialog; showProgress replaces it and both request callbacks dismiss
     * it.
     */
    private ViewProgressDialog pd;

    private NetReceiver mReceiver;

    private RelativeLayout no_network_rl;

    private boolean netDisConnect = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver and EventBus registrations made here are matched by the unregister calls in
        // onDestroy.
        initReceive();
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_feed_back);

        mTitle = (ImageTitleBar) findViewById(R.id.my_title);
        mTitle.setOnLeftClickListener(new ImageTitleBar.OnLeftClickListener() {

            @Override
            public void onLeftClick() {
                FeedBackActivity.this.finish();
            }
        });

        etContent = (EditText) findViewById(R.id.editText1);
        etAdvice = (EditText) findViewById(R.id.editText2);
        tvNum = (TextView) findViewById(R.id.feed_num);
        btnSure = (Button) findViewById(R.id.imageButton1);

        no_network_rl = (RelativeLayout) findViewById(R.id.net_view_rl);

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content is trimmed first, so input of only spaces counts as empty and shows the
                // prompt instead of sending a request.
                final String content = etContent.getText().toString().trim();
                if (content.length() == 0) {
                    Toast.makeText(FeedBackActivity.this, "请输入反馈意见", Toast.LENGTH_SHORT).show();
                } else {
                    String advice = etAdvice.getText().toString().trim();
                    showProgress(R.string.progressdialog_loading, false);
                    // Content is sent as _content and the trimmed second field as _link, which may
                    // be an empty string.
                    OkGo.<String>post(WebApi.SHARE_ADD_FEED).tag(this)
                            .params("_content", content)
                            .params("_link", advice)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    if (pd != null) {
                                        pd.dismiss();
                                    }
                                    LogUtils.e(s);
                                    // Only a server code of 1 counts as success and closes the
                                    // screen; any other code keeps the form filled so the user can
                                    // retry.
                                    int code = WebApiUtils.getCode(s);
                                    if(code == 1){
                                        Toast.makeText(FeedBackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }else {
                                        Toast.makeText(FeedBackActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    super.onError(call, response, e);
                                    if (pd != null) {
                                        pd.dismiss();
                                    }
                                    Toast.makeText(FeedBackActivity.this, "反馈意见提交失败", Toast.LENGTH_SHORT).show();
                                    LogUtils.e(e.toString());
                                }
                            });
                }
            }
        });


        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The range start to start+count is the text just inserted, so only new input is
                // checked; pasting three characters checks those three.
                CharSequence input = s.subSequence(start, start + count);
                if (isEmojiCharacter(input)) { //判断新输入的字符是否为表情
                    ToastUtil.showShort(FeedBackActivity.this, "暂不支持输入表情!");
                    // Replacing the text fires this watcher again; that second pass finds nothing
                    // flagged and only refreshes the counter. The caret is then moved to the end
                    // because setText resets it.
                    etContent.setText(removeEmoji(s));
                    etContent.setSelection(etContent.getText().toString().length());
                }

                // Shows the remaining count: 25 characters shows 115, and since no clamp is
                // applied, 150 characters shows -10.
                tvNum.setText(String.valueOf(140 - etContent.getText().toString()
                        .length()));

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Cancels any dialog still showing before creating a new one, so repeated taps do not stack
     * dialogs; the message is read from the string resource.
     */
    public void showProgress(int resID, boolean canBack) {
        if (pd != null) {
            pd.cancel();
        }
        pd = new ViewProgressDialog(this, getResources().getString(resID));
        pd.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mReceiver was set and registered by initReceive during onCreate.
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(NetEvent event) {
        setNetState(event.isNet());
    }

    /**
     * A true state hides the banner and false shows it; the null check covers a call before
     * initView has bound the view, and tapping the banner opens the system settings through
     * NetUtils.
     */
    public void setNetState(boolean netState) {
        if (no_network_rl != null) {
            no_network_rl.setVisibility(netState ? View.GONE : View.VISIBLE);
            no_network_rl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NetUtils.startToSettings(FeedBackActivity.this);
                }
            });
        }
    }

    private void initReceive() {
        mReceiver = new NetReceiver();
        IntentFilter mFilter = new IntentFilter();
        // Listens for the platform connectivity-change broadcast.
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, mFilter);
        mReceiver.setOnNetConnect(new NetReceiver.OnNetConnect() {

            @Override
            public void onNetDisConnect() {
                netDisConnect = true;
            }

            @Override
            public void onNetConnect() {
                if (netDisConnect) {
                }

            }
        });
    }

    /**
     * Copies each char that isEmojiCharacter does not flag; both halves of a surrogate pair are
     * flagged, so an emoji such as U+1F600 (0xD83D 0xDE00) is dropped whole.
     */
    private String removeEmoji(CharSequence string) {
        String resultStr = "";
        for (int i = 0; i < string.length(); i++) {
            char character = string.charAt(i);
            if (isEmojiCharacter(character)) {
                continue;
            }
            resultStr += character;
        }
        return resultStr;
    }

    /**
     * 判断字符串中是否有表情字符
     */
    private boolean isEmojiCharacter(CharSequence source) {
        // Returns true at the first flagged char; an empty sequence returns false.
        for (int i = 0; i < source.length(); i++) {
            char codePoint = source.charAt(i);
            if (isEmojiCharacter(codePoint)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否是特殊字符
     */
    public static boolean isEmojiCharacter(char codePoint) {
        // The allowed chars are NUL, tab, LF, CR, 0x20 to 0xD7FF except 0x263A, and 0xE000 to
        // 0xFFFD; everything else, including surrogates 0xD800 to 0xDFFF and controls such as 0x1,
        // is flagged. Because a char never exceeds 0xFFFF, characters above it reach this check
        // only as surrogate halves.
        return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA)
                || (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF) && (codePoint != 0x263A)) || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }

}
