package com.valbevan.rebate;

import org.junit.rules.ExternalResource;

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
    }
}
