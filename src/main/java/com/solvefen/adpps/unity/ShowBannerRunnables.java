/*
 * A stateless Runnable around UnityManager.addBanner. The class itself switches no threads; the
 * caller decides where it runs.
 */
package com.solvefen.adpps.unity;

import com.solvefen.adpps.unity.util.UnityManager;

/**
 * Runs UnityManager.addBanner on the UI thread for the game's call.
 */
public final class ShowBannerRunnables implements Runnable
{
    private ShowBannerRunnables()
    {
    }

    public static Runnable create() {
        return new ShowBannerRunnables();
    }

    @Override
    public final void run() {
        UnityManager.addBanner();
    }
}
