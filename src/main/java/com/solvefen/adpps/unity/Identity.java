package com.solvefen.adpps.unity;

import android.content.Context;

import io.reactivex.Observable;

public interface Identity
{
    /**
     * An ad of one provider. load emits the ad once it is ready, or completes empty when it is
     * not, so that the next ad can be tried.
     */
    abstract class AdIdentity
    {
        public String provider;

        public abstract Observable load(Context context);

        public abstract void show();
    }

    interface AdLoadListener
    {
        void onReady(AdIdentity identity, String message);

        void onFailure(Throwable e, String message);
    }

    interface AdEventListener
    {
        void onAdShow(String from);

        void onAdClose(String from);

        void onAdLoaded(String from);

        void onAdError(String from, Exception e);
    }
}
