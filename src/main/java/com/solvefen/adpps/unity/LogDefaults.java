package com.solvefen.adpps.unity;

import android.util.Log;

import com.solvefen.adpps.unity.util.OnLogListener;

/**
 * The listener LogUtils starts with: it writes each caught exception to Android's log.
 */
public final class LogDefaults
{
    private LogDefaults()
    {
    }

    public static OnLogListener defaultListener() {
        return new OnLogListener() {
            @Override
            public void onLog(Exception e) {
                Log.e("ADpps", String.valueOf(e.getMessage()), e);
            }
        };
    }
}
