package com.solvefen.adpps.unity;

import android.app.Activity;

import com.solvefen.adpps.unity.Identity.AdIdentity;
import com.solvefen.adpps.unity.Identity.AdLoadListener;

/**
 * Ends the splash when the first interstitial is ready, showing it, or when loading fails. The
 * timer is cancelled either way.
 */
final class DataFragmentListener implements AdLoadListener
{
    private final DataFragment fragment;
    private final Activity activity;

    DataFragmentListener(DataFragment fragment, Activity activity)
    {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onReady(AdIdentity identity, String message)
    {
        finish();
        identity.show();
    }

    @Override
    public final void onFailure(Throwable e, String message)
    {
        finish();
    }

    private void finish()
    {
        if (fragment.disposable != null)
            fragment.disposable.dispose();

        // A recreated splash registers itself in the fragment.
        Activity splash = fragment.activity != null ? fragment.activity : activity;
        splash.finish();
    }
}
