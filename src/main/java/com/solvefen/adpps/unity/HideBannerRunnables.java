package com.solvefen.adpps.unity;

import com.solvefen.adpps.unity.util.UnityManager;

/**
 * Runs UnityManager.removeBanner on the UI thread for the game's call.
 */
public final class HideBannerRunnables implements Runnable
{
    private HideBannerRunnables()
    {
    }

    public static Runnable create() {
        return new HideBannerRunnables();
    }

    @Override
    public final void run() {
        UnityManager.removeBanner();
    }
}
