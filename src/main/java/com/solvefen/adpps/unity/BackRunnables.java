package com.solvefen.adpps.unity;

import com.solvefen.adpps.unity.util.UnityManager;

/**
 * Runs UnityManager.backScene on the UI thread for the game's call.
 */
public final class BackRunnables implements Runnable
{
    private final UnityManager unityManager;

    private BackRunnables(UnityManager unityManager)
    {
        this.unityManager = unityManager;
    }

    public static Runnable create(UnityManager unityManager) {
        return new BackRunnables(unityManager);
    }

    @Override
    public final void run() {
        UnityManager.backScene(unityManager);
    }
}
