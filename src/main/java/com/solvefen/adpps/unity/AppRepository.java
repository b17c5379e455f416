/*
 * Fetches the app list from Parse as an RxJava Observable. getApps builds it with
 * CACHE_ELSE_NETWORK through AppsOnSubscribe. handleAppObject then downloads the object's
 * "nadpps_file" in the background, and handleAppData parses its UTF-8 JSON into an AppsResponse.
 * Every failure in these two handlers emits AppsResponse.empty() through onNext rather than
 * onError. fetchFromLocal is a separate, callback-based path that reads from the local datastore.
 */
package com.solvefen.adpps.unity;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orhanobut.logger.Logger;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.solvefen.adpps.unity.apps.source.AppCallback;
import com.solvefen.adpps.unity.apps.source.AppLoader;
import com.solvefen.adpps.unity.config.model.ServerSettings;
import com.solvefen.adpps.unity.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Repositorio de apps desde el servidor
 */
public class AppRepository {


    ServerSettings config;
    /**
     * Not set by the constructor. handleAppObject reads it, so it must be assigned before that
     * handler runs.
     */
    ParseQuery<ParseObject> query;
    /**
     * handleAppData sets loaded on it after a successful parse. If it is null, that assignment
     * throws inside the try, and the parsed response is dropped in favour of an empty one.
     */
    AppLoader loader;

    public AppRepository(ServerSettings config)
    {
        this.config = config;
    }

    public final Observable<AppsResponse> getApps(Context context)
    {
        // A cached result is used when one exists, and the network is used otherwise. exitApp's
        // confirm clears this cache.
        return fetchApps(context, ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
    }

    private Observable<AppsResponse> fetchApps(final Context context, ParseQuery.CachePolicy cachePolicy)
    {
        return Observable.create(AppsOnSubscribe.create(this,context,cachePolicy));
    }

    //descarga el archivo de apps del objeto recibido
    static void handleAppObject(AppRepository repository, ObservableEmitter emitter, ParseObject object)
    {
        try
        {
            Logger.e("Is in cache? " + repository.query.hasCachedResult());

            // A missing row gives an empty response. A missing or non-file "nadpps_file" field
            // throws here, and the catch below also emits an empty response.
            if (object != null)
            {
                ((ParseFile) object.get("nadpps_file"))
                        .getDataStreamInBackground(AppDataCallback.create(repository, new GsonBuilder().setPrettyPrinting().create(), emitter));
            }
            else
            {
                emitter.onNext(AppsResponse.empty());
            }
        }
        catch (Exception e)
        {
            if (LogUtils.getInstance().getListener() != null)
            {
                LogUtils.getInstance().getListener().onLog(e);
            }
            emitter.onNext(AppsResponse.empty());
        }
    }

    //convierte el archivo descargado en la respuesta de apps
    static void handleAppData(AppRepository repository, Gson gson, ObservableEmitter emitter, InputStream stream, ParseException e)
    {
        // A download error from Parse emits an empty response, not an error.
        if (e == null)
        {
            try
            {
                AppsResponse response = gson.fromJson(IOUtils.toString(stream, "utf-8"), AppsResponse.class);

                // Gson returns null for empty input, so an empty file gives AppsResponse.empty().
                if (response != null)
                {
                    Log.e("adv", "next app");
                    repository.loader.loaded = true;
                    emitter.onNext(response);
                }
                else
                {
                    emitter.onNext(AppsResponse.empty());
                }
            }
            catch (Exception ex)
            {
                if (LogUtils.getInstance().getListener() != null)
                {
                    LogUtils.getInstance().getListener().onLog(ex);
                }
                emitter.onNext(AppsResponse.empty());
            }
            finally
            {
                // Closes the stream on both the success path and the parse-failure path.
                // closeQuietly ignores failures while closing.
                IOUtils.closeQuietly(stream);
            }
        }
        else
        {
            emitter.onNext(AppsResponse.empty());
        }
    }

    /**
     * The class with one object per app. Without config, queries fall back to a fixed class name.
     */
    public static String className(ServerSettings config)
    {
        return config != null ? config.classQuery() : "v3_7_9Apps";
    }

    @Deprecated
    public final void fetchFromLocal(AppCallback callback)
    {
        String className = className(config);

        ParseQuery<ParseObject> query = ParseQuery.getQuery(className);
        // Reads only the local datastore and never the network, and takes the first object of the
        // class.
        query.fromLocalDatastore();
        query.getFirstInBackground(LocalAppCallback.create(callback));
    }

    //lee las apps guardadas en el datastore local
    static void handleLocalApp(AppCallback callback, ParseObject object, ParseException e)
    {
        // Every failure reaches the callback as an AdException. The stream is closed by
        // try-with-resources, even when parsing fails.
        if (e == null)
        {
            try
            {
                ParseFile file = (ParseFile) object.get("nadpps_file");
                try (InputStream stream = file.getDataStream())
                {
                    callback.onSuccess(new GsonBuilder().setPrettyPrinting().create()
                            .fromJson(IOUtils.toString(stream, "utf-8"), AppsResponse.class));
                }
            }
            catch (Exception ex)
            {
                if (LogUtils.getInstance().getListener() != null)
                {
                    LogUtils.getInstance().getListener().onLog(ex);
                }
                callback.onError(new AdException(ex.getMessage()));
            }
        }
        else
        {
            callback.onError(new AdException("No hay objetos!"));
        }
    }

}
