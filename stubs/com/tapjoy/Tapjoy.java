/*
 * Stand-in for the Tapjoy SDK, which cannot be had here. It contacts nothing: a connect with a
 * key succeeds, one without fails, and each key is kept in CONNECTED so that a run can see it.
 */
package com.tapjoy;

import android.content.Context;

import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tapjoy {

    /** The key of every connect call, oldest first. */
    public static final List<String> CONNECTED = new CopyOnWriteArrayList<>();

    public static boolean connect(Context context, String key) {
        return connect(context, key, new Hashtable<String, String>(), null);
    }

    public static boolean connect(Context context, String key, Hashtable<String, String> flags, TJConnectListener listener) {
        CONNECTED.add(key);
        boolean connected = key != null && !key.isEmpty();
        // The listener is called at once on the caller's thread, unlike the Tapjoy SDK, which
        // reports after it has contacted its servers.
        if (listener != null) {
            if (connected) {
                listener.onConnectSuccess();
            } else {
                listener.onConnectFailure();
            }
        }
        return connected;
    }
}
