/*
 * Test helper that polls a condition against the Robolectric main looper and fails the test after
 * fifteen seconds.
 */
package com.solvefen.adpps.unity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Runs the main looper until a condition holds: Parse, OkHttp and the io scheduler answer on other
 * threads and post their results to it.
 */
final class Await {

    static void until(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling first runs the callbacks already posted, so a result posted just before this
            // pass is seen by the check. With a condition that is always true, one call simply
            // drains the looper once.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that turns true on the
            // last pass still succeeds.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // The short sleep gives background threads time to post before the next idle.
            Thread.sleep(20);
        }
    }
}
