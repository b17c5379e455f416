package com.solvefen.adpps.unity;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Fetches the app's config once, which leaves it in Parse's query cache for the ad calls.
 */
final class FlatMapper implements Function<AppRepository, Observable<AppsResponse>>
{
    private final PreloadTask task;

    private FlatMapper(PreloadTask task)
    {
        this.task = task;
    }

    public static Function<AppRepository, Observable<AppsResponse>> create(PreloadTask task) {
        return new FlatMapper(task);
    }

    @Override
    public final Observable<AppsResponse> apply(AppRepository repository) {
        return repository.getApps(task.context).take(1);
    }
}
