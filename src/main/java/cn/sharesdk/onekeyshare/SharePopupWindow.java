/*
 * Builds and shows a full-screen, dimmed share sheet whose five items send the current ShareModel
 * to WeChat chat, WeChat Moments, QQ, QZone, or the clipboard. The caller constructs it with a
 * context and a WeChat IWXAPI, supplies content through initShareParams, then calls
 * showShareWindow, which inflates the layout and wires every item to one ShareItemClickListener.
 * The two WeChat items build a SendMessageToWX request and send it through the IWXAPI, while the
 * others go through ShareSDK platforms in share(), which reports results to the
 * PlatformActionListener. After each tap a status toast goes to the host activity when it is one
 * of the known activity types, and the window closes.
 */
package cn.sharesdk.onekeyshare;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.pelnelix.view.BaseCompositeView;
import com.pelnelix.view.TopImageBottomText;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.MainActivity;
import com.valbevan.rebate.activity.MyWebViewActivity;
import com.valbevan.rebate.activity.ShareActivity;
import com.valbevan.rebate.model.ShareModel;

public class SharePopupWindow extends PopupWindow {
    /**
     * Item views from share_layout, assigned only in showShareWindow, so they are null until it
     * runs.
     */
    private TopImageBottomText share_weixin;
    private TopImageBottomText share_weixin_frend;
    private TopImageBottomText share_qq;
    private TopImageBottomText share_qq_space;
    private TopImageBottomText share_link;

    private Context context;
    /**
     * ShareSDK callback registered on each platform in share(); it stays null unless
     * setPlatformActionListener is called before an item is tapped.
     */
    private PlatformActionListener platformActionListener;
    private Platform.ShareParams shareParams;
    private static final String TAG = "SharePopupWindow";
    /**
     * Content being shared; set only by initShareParams and read by both ShareWx and share().
     */
    private ShareModel share_model;
    /**
     * WeChat SDK handle that ShareWx sends requests through, separate from ShareSDK's own WeChat
     * platforms.
     */
    private IWXAPI api;
    private Platform.ShareParams sp;

    public PlatformActionListener getPlatformActionListener() {
        return platformActionListener;
    }

    public void setPlatformActionListener(PlatformActionListener platformActionListener) {
        this.platformActionListener = platformActionListener;
    }

    /**
     * Stores the context and WeChat handle only; the view is not built until showShareWindow, and
     * the context is later cast to known activity types to show toasts.
     */
    public SharePopupWindow(Context cx,IWXAPI api) {
        context = cx;
        this.api = api;
    }

    public void showShareWindow() {
        // Inflated with a null parent, so the popup's own width and height set below decide its
        // size.
        View view = LayoutInflater.from(context).inflate(R.layout.share_layout, null);
        share_weixin = (TopImageBottomText)view.findViewById(R.id.share_weixin);
        share_weixin_frend = (TopImageBottomText)view.findViewById(R.id.share_weixin_frend);
        share_qq = (TopImageBottomText)view.findViewById(R.id.share_qq);
        share_qq_space = (TopImageBottomText)view.findViewById(R.id.share_qq_space);
        share_link = (TopImageBottomText)view.findViewById(R.id.share_link_share);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    });
    // The outer layout fills the window, so a tap outside the sheet's items dismisses the popup
    // just as the cancel button does.
    LinearLayout popuOut = (LinearLayout) view.findViewById(R.id.ll_popu_out);
        popuOut.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    });

        // 设置弹出窗体的View
        this.setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        // Lets the full-screen window extend past the screen's decor bounds so the dim layer
        // covers the whole display.
        this.setClippingEnabled(false);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
            // One listener serves all five items and dispatches on view id.
            ShareItemClickListener Listener = new ShareItemClickListener(this);
            share_weixin.setOnClickListener(Listener);
            share_weixin_frend.setOnClickListener(Listener);
            share_qq.setOnClickListener(Listener);
            share_qq_space.setOnClickListener(Listener);
            share_link.setOnClickListener(Listener);

    }

    /**
     * Maps a tapped item's id to a share target code, then dismisses the window it was given,
     * which is this popup; an unmatched id only dismisses.
     */
    private class ShareItemClickListener implements BaseCompositeView.OnClickListener {
        private PopupWindow pop;

        public ShareItemClickListener(PopupWindow pop){
            this.pop = pop;
        }

        @Override
        public void OnClick(BaseCompositeView baseCompositeView) {
            // Codes 1 and 2 go to ShareWx and 3 to 5 go to share(); e.g. tapping
            // share_weixin_frend calls ShareWx(2), which picks the Moments scene.
            switch(baseCompositeView.getId()) {
                case R.id.share_weixin :
                    SharePopupWindow.this.ShareWx(1);
                    break;
                case R.id.share_weixin_frend:
                    SharePopupWindow.this.ShareWx(2);
                    break;
                case R.id.share_qq:
                    SharePopupWindow.this.share(3);
                    break;
                case R.id.share_qq_space:
                    SharePopupWindow.this.share(4);
                    break;
                case R.id.share_link_share:
                    SharePopupWindow.this.share(5);
                    break;
            }
            pop.dismiss();
        }
    }


    /**
     * Sends the model as a web page card through the WeChat SDK, where the parameter selects the
     * scene: 2 means the Moments timeline and any other value a chat session. It reads share_model
     * directly, so initShareParams must have supplied a model first.
     */
    private void ShareWx(int api) {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = share_model.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);

        msg.title = share_model.getTitle();
        msg.description = share_model.getContents();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the type plus the current millisecond clock, so repeated taps get
        // distinct ids.
        req.transaction = buildTransaction("webpage");
        req.scene = api == 2 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        String title = "正在启动微信，等待跳转...";
        // The toast appears only when the context is one of these three activities; otherwise the
        // request is sent without one.
        if(context instanceof ShareActivity){
            ShareActivity shareActivity  = (ShareActivity) context;
            shareActivity.setToast(title);
        }else if(context instanceof MainActivity){
            MainActivity mainActivity = (MainActivity)context;
            mainActivity.setToast(title);
        }else if(context instanceof  MyWebViewActivity){
            MyWebViewActivity webViewActivity = (MyWebViewActivity)context;
            webViewActivity.setToast(title);
        }
        req.message = msg;
        this.api.sendReq(req);
    }

    /**
     * Returns the type followed by the digits of System.currentTimeMillis(), or just the digits
     * when type is null.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Shares through ShareSDK by target code: 1 WeChat, 2 Moments, 3 QQ, 4 QZone, and any other
     * value copies the URL. Nothing happens, not even a toast, when no model has been set.
     */
    private void share(int api) {
        if(share_model!= null ){
            String content = null;
            if(api == 1 ){
                //调用微信
                content = "正在启动微信，等待跳转...";
                Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                platform.setPlatformActionListener(platformActionListener);
                //微信的分享方式
                Wechat.ShareParams shareParams = new Wechat.ShareParams();
                shareParams.setTitle(share_model.getTitle());
                shareParams.setText(share_model.getContents());
                if(share_model.getImg() != null) {
                    shareParams.setImageUrl(share_model.getImg());
                }
				shareParams.setUrl(share_model.getUrl());
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                platform.share(shareParams);


            }else if(api == 2){
                //调用朋友圈
                content = "正在启动微信，等待跳转...";
                Platform platform = ShareSDK.getPlatform(context, WechatMoments.NAME);
                platform.setPlatformActionListener(platformActionListener);
                //微信朋友圈的分享方式
                WechatMoments.ShareParams shareParams = new WechatMoments.ShareParams();
                shareParams.setTitle(share_model.getTitle());
                shareParams.setText(share_model.getContents());
                shareParams.setImageUrl(share_model.getImg());
                shareParams.setUrl(share_model.getUrl());
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                platform.share(shareParams);
            }else if(api == 3){
                content = "正在启动QQ，等待跳转...";
                // QQ takes the link as the title URL, and takes the image only when the model has
                // one.
                Platform platform = ShareSDK.getPlatform(QQ.NAME);
                platform.setPlatformActionListener(platformActionListener);

                QQ.ShareParams shareParams = new QQ.ShareParams();
				shareParams.setTitle(share_model.getTitle());
				shareParams.setText(share_model.getContents());
                if(share_model.getImg() != null) {
                    shareParams.setImageUrl(share_model.getImg());
                }
                shareParams.setTitleUrl(share_model.getUrl());
                platform.share(shareParams);
            }else if(api == 4){
                content = "正在启动QQ，等待跳转...";
                // QZone likewise links the title to the model URL rather than using setUrl.
                Platform platform = ShareSDK.getPlatform(QZone.NAME);
                platform.setPlatformActionListener(platformActionListener);

                QZone.ShareParams shareParams = new QZone.ShareParams();

                shareParams.setTitle(share_model.getTitle());
                shareParams.setTitleUrl(share_model.getUrl());
                shareParams.setText(share_model.getContents());
                shareParams.setImageUrl(share_model.getImg());
                platform.share(shareParams);
            }else{

                // Code 5 and any unmatched code copy the model URL as plain text to the system
                // clipboard instead of opening an app.
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(share_model.getUrl());
                content = "分享链接已复制";
            }
            // Here only ShareActivity and MainActivity hosts receive the toast, unlike ShareWx,
            // which also covers MyWebViewActivity.
            if(context instanceof ShareActivity){
                ShareActivity shareActivity  = (ShareActivity) context;
                shareActivity.setToast(content);
            }else if(context instanceof MainActivity){
                MainActivity mainActivity = (MainActivity)context;
                mainActivity.setToast(content);
            }


            }

    }



    /**
     * A null model is ignored, so the previous content stays in place.
     */
    public void initShareParams(ShareModel shareModel) {
        if(shareModel != null){
            share_model = shareModel;
        }
    }


}
