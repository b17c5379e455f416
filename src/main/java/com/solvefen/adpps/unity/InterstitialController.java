package com.solvefen.adpps.unity;

import android.content.Context;

import com.solvefen.adpps.unity.Identity.AdIdentity;
import com.solvefen.adpps.unity.Identity.AdLoadListener;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One per process: loads interstitials for whichever listener was set last, and keeps the count
 * and back-press state of the counted interstitials.
 */
public class InterstitialController
{
    private static InterstitialController instance;

    public Context context;
    public AdLoadListener listener;
    public int counter = 0;
    public boolean backPressed = false;
    /**
     * The banner that is shown, so that destroy can release its view.
     */
    public AdIdentity lastAd;

    private InterstitialController(Context context)
    {
        this.context = context;
    }

    public static InterstitialController getInstance(Context context) {
        if (instance == null) {
            instance = new InterstitialController(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Also ends a pending back press, so that the next counted call loads again.
     */
    public void resetCounter() {
        counter = 0;
        backPressed = false;
    }

    /**
     * Loads the apps config, tries its entries in order and hands the first ad that loads to
     * onReady. A disabled or empty config, or no ad that loads, ends in onFailure.
     */
    public void loadInterstitial() {
        new AppRepository(AdHelper.getSettings(context)).getApps(context)
                .subscribeOn(Schedulers.io())
                .take(1)
                .concatMap(new Function<AppsResponse, ObservableSource<AdConfigEntry>>() {
                    @Override
                    public ObservableSource<AdConfigEntry> apply(AppsResponse response) {
                        if (!response.status.enabled || response.entries == null) {
                            return Observable.empty();
                        }
                        List<AdConfigEntry> entries = new ArrayList<>(response.entries);
                        Collections.sort(entries);
                        return Observable.fromIterable(entries);
                    }
                })
                .concatMap(new Function<AdConfigEntry, ObservableSource<AdIdentity>>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public ObservableSource<AdIdentity> apply(AdConfigEntry entry) {
                        AdIdentity identity = entry.toIdentity();
                        return identity != null ? identity.load(context) : Observable.<AdIdentity>empty();
                    }
                })
                .firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AdIdentity>() {
                    @Override
                    public void accept(AdIdentity identity) {
                        if (listener != null) {
                            listener.onReady(identity, identity.provider);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        if (listener != null) {
                            listener.onFailure(e, e.getMessage());
                        }
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFailure(new AdException("No ad loaded"), "no ad");
                        }
                    }
                });
    }
}
