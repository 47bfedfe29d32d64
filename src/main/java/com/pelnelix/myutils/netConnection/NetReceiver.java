/*
 * Turns connectivity broadcasts into app events. On each CONNECTIVITY_ACTION it asks NetUtils
 * whether a connection exists, posts a NetEvent carrying that flag on the default EventBus, and
 * then calls the optional OnNetConnect listener's connect or disconnect method. Intents with any
 * other action are ignored.
 */
package com.pelnelix.myutils.netConnection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import de.greenrobot.event.EventBus;

/**
 * 网络状态广播接收者：收到CONNECTIVITY_ACTION后在EventBus上发送NetEvent，并回调OnNetConnect。
 * 界面在onEventMainThread(NetEvent)中收到网络状态。
 */
public class NetReceiver extends BroadcastReceiver {
    /**
     * Optional listener. While it is null, only the EventBus post happens.
     */
    private OnNetConnect onNetConnect;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            boolean isNetworkConnected = NetUtils.isNetworkConnected(context);
            EventBus.getDefault().post(new NetEvent(isNetworkConnected));
            // The listener is always notified after the bus post, and with the same flag.
            if (onNetConnect != null) {
                if (isNetworkConnected) {
                    onNetConnect.onNetConnect();
                } else {
                    onNetConnect.onNetDisConnect();
                }
            }
        }
    }

    public void setOnNetConnect(OnNetConnect onNetConnect) {
        this.onNetConnect = onNetConnect;
    }

    public interface OnNetConnect {
        void onNetConnect();

        void onNetDisConnect();
    }
}
