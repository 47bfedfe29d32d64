/*
 * A JUnit rule that starts the backend server through the system class loader before each test and
 * puts some static click state back in order. After each test it cancels the HTTP calls still
 * running. It works by reflection on the server class and on private static fields of
 * ButterKnife's listener and the app's fast-click guards.
 */
package com.valbevan.rebate;

import com.lzy.okgo.OkGo;
import com.pelnelix.RepeatClick.CompositeOnClickFastListener;
import com.pelnelix.RepeatClick.ItemOnClickFastListener;
import com.pelnelix.RepeatClick.OnClickFastListener;
import com.pelnelix.RepeatClick.RecyItemOnClickFastListener;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Starts the stand-in backend (stubs/server) once per run and gives each test a clean store.
 * The server is loaded by the system class loader, so that every Robolectric sandbox shares it.
 */
public class StubBackend extends ExternalResource {

    @Override
    protected void before() throws Throwable {
        // The server class is loaded by name from the system class loader and started by a
        // reflective static call, with its directory and keystore taken from system properties.
        ClassLoader.getSystemClassLoader().loadClass("stubserver.StubServer")
                .getMethod("start", String.class, String.class)
                .invoke(null, System.getProperty("stub.server.dir"), System.getProperty("stub.server.keystore"));
        // Robolectric keeps classes between tests: ButterKnife turns its clicks back on from a
        // main-looper message that a test may end before, and the fast-click guards keep the time of
        // the last click. Neither may carry over into the next test.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // A static field, so the receiver is null; true means clicks are accepted again.
        enabled.setBoolean(null, true);
        for (Class<?> guard : new Class<?>[] {OnClickFastListener.class, CompositeOnClickFastListener.class,
                ItemOnClickFastListener.class, RecyItemOnClickFastListener.class}) {
            Field last = guard.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // A last-click time of 0 lets the first tap of the next test through the guard.
            last.setLong(null, 0);
        }
    }

    /**
     * Calls still on their way when a test ends would answer into the next test. Cancel them; a
     * cancelled call calls nothing back.
     */
    @Override
    protected void after() {
        // The dispatcher of OkGo's OkHttp client holds every call the app has running.
        okhttp3.Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        calls.cancelAll();
        // Waits up to 250 × 20 ms, about 5 s, for running calls to wind down after cancelAll; it
        // stops early if interrupted, keeping the flag set.
        for (int i = 0; i < 250 && calls.runningCallsCount() > 0; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
