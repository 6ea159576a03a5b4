package com.drarovik.main.chaosw.records;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waiting on the screens of the records. */
final class Clock {

    /**
     * Like TestServer.waitFor, with the main looper's clock moving on as well: a refresh layout's
     * autoRefresh starts its load after a short delay.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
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

    /**
     * Taps the view, then lets the main looper run what is due (a bound view takes a next tap only
     * after the last one's turn of the looper).
     */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Clock() {
    }
}
