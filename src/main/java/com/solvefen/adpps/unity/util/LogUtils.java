/*
 * Lazily created singleton that holds a replaceable error listener, starting from the default
 * listener. Callers in the other files fetch the listener, check it for null and pass caught
 * exceptions to onLog. Setting it to null therefore turns that logging off.
 */
package com.solvefen.adpps.unity.util;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.solvefen.adpps.unity.LogDefaults;

@Keep
public class LogUtils {
    @Keep
    @Nullable
    private static LogUtils instance;

    @Keep
    private OnLogListener listener;

    private LogUtils(){
        listener = LogDefaults.defaultListener();
    }

    @Keep
    public static LogUtils getInstance(){
        // The instance is created on the first call and reused afterwards.
        if(instance == null){
            instance = new LogUtils();
        }
        return instance;
    }

    @Keep
    public OnLogListener getListener() {
        return listener;
    }

    @Keep
    public void setListener(OnLogListener listener) {
        this.listener = listener;
    }

    public static void ignoreError(Exception cause) {
    }
}
