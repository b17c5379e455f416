package com.solvefen.adpps.unity;

import android.content.Context;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.solvefen.adpps.unity.apps.source.AppLoader;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Queries the settings' class for the object of this app's package and hands the first one, or
 * none, to the repository.
 */
final class AppsOnSubscribe implements ObservableOnSubscribe<AppsResponse>
{
    private final AppRepository repository;
    private final Context context;
    private final ParseQuery.CachePolicy cachePolicy;

    private AppsOnSubscribe(AppRepository repository, Context context, ParseQuery.CachePolicy cachePolicy)
    {
        this.repository = repository;
        this.context = context;
        this.cachePolicy = cachePolicy;
    }

    public static ObservableOnSubscribe<AppsResponse> create(AppRepository repository, Context context, ParseQuery.CachePolicy cachePolicy) {
        return new AppsOnSubscribe(repository, context, cachePolicy);
    }

    @Override
    public final void subscribe(final ObservableEmitter<AppsResponse> emitter) {
        // Without config, the query falls back to the same fixed class name as fetchFromLocal.
        String className = repository.config != null ? repository.config.classQuery() : "v3_7_9Apps";

        ParseQuery<ParseObject> query = ParseQuery.getQuery(className);
        query.whereEqualTo("package_app", context.getPackageName());
        query.setCachePolicy(cachePolicy);

        repository.query = query;
        repository.loader = new AppLoader();

        query.getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException e) {
                AppRepository.handleAppObject(repository, emitter, object);
            }
        });
    }
}
