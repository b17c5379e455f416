/*
 * A test AdEventListener that appends one string per callback. Tests assert the whole list to
 * check the order of events, and use count to wait for a given number of one event.
 */
package com.solvefen.adpps.unity;

import com.solvefen.adpps.unity.Identity.AdEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Records the ad events a host hears, as "event:provider".
 */
final class Events implements AdEventListener {

    /**
     * CopyOnWriteArrayList lets callbacks arrive on another thread while the test iterates,
     * without concurrent-modification failures.
     */
    final List<String> heard = new CopyOnWriteArrayList<>();

    @Override
    public void onAdShow(String from) {
        heard.add("show:" + from);
    }

    @Override
    public void onAdClose(String from) {
        heard.add("close:" + from);
    }

    @Override
    public void onAdLoaded(String from) {
        heard.add("loaded:" + from);
    }

    @Override
    public void onAdError(String from, Exception e) {
        // The exception itself is dropped; only the fact of an error for the provider is kept.
        heard.add("error:" + from);
    }

    long count(String event) {
        // Counts exact matches, so count("show:adpps") ignores other events and other providers.
        return heard.stream().filter(event::equals).count();
    }
}
