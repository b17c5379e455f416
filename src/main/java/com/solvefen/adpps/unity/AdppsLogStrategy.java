package com.solvefen.adpps.unity;

import android.util.Log;

import com.orhanobut.logger.LogStrategy;

/**
 * Writes Logger's formatted lines to Android's log.
 */
public class AdppsLogStrategy implements LogStrategy
{
    @Override
    public void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
