package com.solvefen.adpps.unity;

import com.solvefen.adpps.unity.util.UnityManager;

/**
 * Runs UnityManager.applyConf on the UI thread for the game's call.
 */
public final class ConfRunnables implements Runnable
{
    private final UnityManager unityManager;

    private ConfRunnables(UnityManager unityManager)
    {
        this.unityManager = unityManager;
    }

    public static Runnable create(UnityManager unityManager) {
        return new ConfRunnables(unityManager);
    }

    @Override
    public final void run() {
        UnityManager.applyConf(unityManager);
    }
}
