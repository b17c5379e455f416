/*
 * An interstitial backed by a web page. load checks the page's URL with one HTTP request and, on
 * success, emits this same object; show then opens PromoteActivity with that URL. load stores the
 * context that show needs, so show must follow load. Loaded, error and show callbacks go to
 * ADpps.listener when one is set, and are tagged with the entry's provider.
 */
package com.solvefen.adpps.unity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solvefen.adpps.unity.promotedialog.PromoteActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The SDK's own interstitial: a web page of the config, shown full screen by PromoteActivity.
 */
public class WebAd extends Identity.AdIdentity
{
    public static final String PROVIDER = "adpps";

    /**
     * One client shared by every WebAd, so its connection pool is reused across loads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    final AdConfigEntry entry;
    /**
     * Set by load and read by show; calling show before load uses a null context.
     */
    Context context;

    WebAd(AdConfigEntry entry)
    {
        this.entry = entry;
        // provider comes from the entry rather than PROVIDER, so events carry whatever name the
        // config gives.
        this.provider = entry.provider;
    }

    /**
     * Requests the page on io. It is ready when the page answers with success; any other answer
     * completes empty. The listener hears of it on the main thread.
     */
    @Override
    public Observable<WebAd> load(Context context)
    {
        this.context = context;
        return Observable.fromCallable(new Callable<WebAd>()
        {
            @Override
            public WebAd call() throws Exception
            {
                // try-with-resources closes the response even on the error path. Only the status
                // code matters; the page body is never read.
                try (Response response = CLIENT.newCall(new Request.Builder().url(entry.url).build()).execute())
                {
                    // Any code outside 2xx becomes an AdException, and onErrorResumeNext below
                    // turns it into an empty result.
                    if (!response.isSuccessful())
                        throw new AdException("HTTP " + response.code() + " from " + entry.url);
                }
                // Emits this instance, so the subscriber receives the very ad whose show it then
                // calls.
                return WebAd.this;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<WebAd>()
                {
                    @Override
                    public void accept(WebAd ad)
                    {
                        if (ADpps.listener != null)
                            ADpps.listener.onAdLoaded(provider);
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<WebAd>>()
                {
                    @Override
                    public ObservableSource<WebAd> apply(Throwable e)
                    {
                        // Network failures thrown by execute also land here, not only bad status
                        // codes.
                        if (ADpps.listener != null)
                            ADpps.listener.onAdError(provider, new Exception(e));
                        // Completing empty instead of failing lets a stream that tries several ads
                        // in turn go on to the next one. InterstitialTest shows this with a page
                        // that does not load.
                        return Observable.empty();
                    }
                });
    }

    @Override
    public void show()
    {
        Intent intent = new Intent(context, PromoteActivity.class);
        intent.putExtra(PromoteActivity.EXTRA_URL, entry.url);
        intent.putExtra(PromoteActivity.EXTRA_PROVIDER, provider);
        // Starting an activity from a non-activity context, such as the Application the tests
        // pass, needs FLAG_ACTIVITY_NEW_TASK or Android refuses.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        // onAdShow fires right after the start request, before the screen has drawn anything. The
        // matching onAdClose comes from PromoteActivity.onDestroy through EXTRA_PROVIDER.
        if (ADpps.listener != null)
            ADpps.listener.onAdShow(provider);
    }
}
