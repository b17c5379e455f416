package com.solvefen.adpps.unity;

import com.solvefen.adpps.unity.util.UnityManager;

/**
 * Runs UnityManager.showInterstitial on the UI thread for the game's call.
 */
public final class ForcePubRunnables implements Runnable
{
    private ForcePubRunnables()
    {
    }

    public static Runnable create() {
        return new ForcePubRunnables();
    }

    @Override
    public final void run() {
        UnityManager.showInterstitial();
    }
}
