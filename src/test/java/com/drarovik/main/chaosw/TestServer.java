package com.drarovik.main.chaosw;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** The stub server for the tests: one per JVM, its state fresh for each test. */
public final class TestServer {

    private static StubServer server;

    /** Starts the server once and points the app at it; call before the app's first request. */
    public static synchronized StubServer get() {
        if (server == null) {
            server = new StubServer();
            try {
                System.setProperty("chaosw.base_url", server.start());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        server.reset();
        return server;
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        fail("timed out");
    }

    private TestServer() {
    }
}
