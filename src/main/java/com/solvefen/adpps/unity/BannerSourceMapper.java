package com.solvefen.adpps.unity;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * From the apps config to its banner entry, if it has one.
 */
final class BannerSourceMapper implements Function<AppsResponse, Observable<AdConfigEntry>>
{
    private BannerSourceMapper()
    {
    }

    public static Function<AppsResponse, Observable<AdConfigEntry>> create(AdHelper helper) {
        return new BannerSourceMapper();
    }

    @Override
    public final Observable<AdConfigEntry> apply(AppsResponse response) {
        return response.banner != null ? Observable.just(response.banner) : Observable.<AdConfigEntry>empty();
    }
}
