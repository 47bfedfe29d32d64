/*
 * Broadcast receiver for connectivity-change broadcasts. It logs the current network, wifi, mobile
 * and connection-type status to standard output, then posts a sticky NetEvent on the default
 * EventBus. It also calls the optional OnNetConnect callback, choosing the connect or disconnect
 * method from the same isNetworkConnected result that fills the event.
 */
package com.valbevan.rebate.utils.netConnection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.pelnelix.myutils.netConnection.NetEvent;
import com.pelnelix.myutils.netConnection.NetUtils;

import org.greenrobot.eventbus.EventBus;

public class NetReceiver extends BroadcastReceiver {
    private OnNetConnect onNetConnect;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts with any other action are ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            boolean isNetworkConnected = NetUtils.isNetworkConnected(context);
            System.out.println("网络状态：" + isNetworkConnected);
            System.out.println("wifi状态：" + NetUtils.isWifiConnected(context));
            System.out.println("移动网络状态：" + NetUtils.isMobileConnected(context));
            System.out.println("网络连接类型：" + NetUtils.getConnectedType(context));

            if (isNetworkConnected) {
                // Posting sticky keeps the latest state on the bus, so a subscriber that registers
                // later still receives it.
                EventBus.getDefault().postSticky(new NetEvent(true));
                if (onNetConnect != null) {
                    onNetConnect.onNetConnect();
                }
            } else {
                EventBus.getDefault().postSticky(new NetEvent(false));
                if (onNetConnect != null) {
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
