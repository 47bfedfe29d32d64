package com.valbevan.rebate;

import org.junit.rules.ExternalResource;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Starts the stand-in backend (stubs/server) once per run and gives each test a clean store.
 * The server is loaded by the system class loader, so that every Robolectric sandbox shares it.
 */
public class StubBackend extends ExternalResource {

    @Override
    protected void before() throws Throwable {
        ClassLoader.getSystemClassLoader().loadClass("stubserver.StubServer")
                .getMethod("start", String.class, String.class)
                .invoke(null, System.getProperty("stub.server.dir"), System.getProperty("stub.server.keystore"));
        // ButterKnife turns its clicks back on from a main-looper message; Robolectric keeps the class
        // between tests, so a test that ended before that message ran would leave them off for the next
        java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }
}
