/*
 * Sends connectivity broadcasts to a registered NetReceiver and records both outputs: NetEvent
 * states posted on the default EventBus and OnNetConnect callbacks. Each broadcast first sets
 * Robolectric's active network, then drains the main looper so that the receiver and the
 * main-thread event delivery both run before the checks. Setup registers the subscriber and the
 * receiver, and teardown removes both from the shared default bus and the application.
 */
package com.pelnelix.myutils.netConnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

/** 网络广播：NetReceiver 按当前网络状态在 EventBus 2 上发出 NetEvent，并回调 OnNetConnect。 */
@RunWith(RobolectricTestRunner.class)
public class NetReceiverTest {

    /** 与界面一样在 onEventMainThread(NetEvent) 中接收。 */
    public static class Screen {
        final List<Boolean> states = new ArrayList<>();

        public void onEventMainThread(NetEvent event) {
            states.add(event.isNet());
        }
    }

    private final Screen screen = new Screen();
    private final List<String> callbacks = new ArrayList<>();
    private Application app;
    private ConnectivityManager connectivityManager;
    private NetReceiver receiver;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Registered before any broadcast, so that no event is missed.
        EventBus.getDefault().register(screen);
        receiver = new NetReceiver();
        receiver.setOnNetConnect(new NetReceiver.OnNetConnect() {
            @Override
            public void onNetConnect() {
                callbacks.add("connect");
            }

            @Override
            public void onNetDisConnect() {
                callbacks.add("disconnect");
            }
        });
        app.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @After
    public void tearDown() {
        // The default EventBus is a process-wide singleton; unregistering keeps this screen from
        // receiving events in later tests.
        app.unregisterReceiver(receiver);
        EventBus.getDefault().unregister(screen);
    }

    private void broadcast(NetworkInfo active) {
        shadowOf(connectivityManager).setActiveNetworkInfo(active);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Receiver dispatch and main-thread events are queued, so the lists fill only after this
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void postsTheNetworkStateOfEachConnectivityBroadcast() {
        // Connected Wi-Fi: NetUtils sees Wi-Fi and not mobile, and the receiver reports connected.
        broadcast(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetUtils.isWifiConnected(app));
        assertFalse(NetUtils.isMobileConnected(app));

        // A disconnected mobile network and then no active network at all both count as
        // disconnected; with none, the connected type is −1.
        broadcast(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        broadcast(null);
        assertEquals(-1, NetUtils.getConnectedType(app));

        // One entry per broadcast, in order, on both paths.
        assertEquals(Arrays.asList(true, false, false), screen.states);
        assertEquals(Arrays.asList("connect", "disconnect", "disconnect"), callbacks);
    }
}
