package com.solvefen.adpps.unity;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * From the banner entry to its loaded banner, or nothing when it does not load.
 */
final class BannerAdMapper implements Function<AdConfigEntry, Observable<WebAd>>
{
    private final AdHelper helper;

    private BannerAdMapper(AdHelper helper)
    {
        this.helper = helper;
    }

    public static Function<AdConfigEntry, Observable<WebAd>> create(AdHelper helper) {
        return new BannerAdMapper(helper);
    }

    @Override
    public final Observable<WebAd> apply(AdConfigEntry entry) {
        return new BannerAd(entry).load(helper.context);
    }
}
