package com.solvefen.adpps.unity;

import android.content.Context;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.solvefen.adpps.unity.apps.source.AppLoader;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.HashMap;
import java.util.Map;

import bolts.Continuation;
import bolts.Task;

/**
 * Queries the settings' class for the object of this app's package and hands the first one, or
 * none, to the repository.
 */
final class AppsOnSubscribe implements ObservableOnSubscribe<AppsResponse>
{
    /**
     * Parse 1.17.3 loses one of two overlapping downloads of the same file, as when the banner and
     * an interstitial load together. So each apps file is downloaded once at a time into Parse's
     * file cache, which the repository then reads. Only the main thread touches this map.
     */
    private static final Map<String, Task<byte[]>> DOWNLOADS = new HashMap<>();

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
        ParseQuery<ParseObject> query = ParseQuery.getQuery(AppRepository.className(repository.config));
        query.whereEqualTo("package_app", context.getPackageName());
        query.setCachePolicy(cachePolicy);

        repository.query = query;
        repository.loader = new AppLoader();

        query.getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(final ParseObject object, ParseException e) {
                Object file = object != null ? object.get("nadpps_file") : null;
                if (!(file instanceof ParseFile)) {
                    AppRepository.handleAppObject(repository, emitter, object);
                    return;
                }
                final String url = ((ParseFile) file).getUrl();
                Task<byte[]> download = DOWNLOADS.get(url);
                if (download == null) {
                    download = ((ParseFile) file).getDataInBackground();
                    DOWNLOADS.put(url, download);
                }
                download.continueWith(new Continuation<byte[], Void>() {
                    @Override
                    public Void then(Task<byte[]> task) {
                        DOWNLOADS.remove(url);
                        AppRepository.handleAppObject(repository, emitter, object);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        });
    }
}
