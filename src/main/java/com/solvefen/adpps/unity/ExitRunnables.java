package com.solvefen.adpps.unity;

import com.solvefen.adpps.unity.util.UnityManager;

/**
 * Runs UnityManager.exitApp on the UI thread for the game's call.
 */
public final class ExitRunnables implements Runnable
{
    private ExitRunnables()
    {
    }

    public static Runnable create() {
        return new ExitRunnables();
    }

    @Override
    public final void run() {
        UnityManager.exitApp();
    }
}
