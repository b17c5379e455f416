package com.solvefen.adpps.unity;

import android.webkit.WebView;

import com.solvefen.adpps.unity.util.DialogConfig;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

/**
 * The promote screen's parts: the entry it shows, its title, its WebView and who hears of a
 * failed load.
 */
public class AdHolder
{
    public AdEntry entry;
    public DialogConfig info;
    public WebView webView;
    public LoadCallback callback;

    public interface LoadCallback
    {
        void onLoadFailed();
    }

    /**
     * Loads the entry the source gives into the WebView, or tells the callback that it failed.
     */
    @SuppressWarnings("unchecked")
    public Disposable load(Single<AdEntry> source)
    {
        return source.subscribe(ResponseConsumer.create(this), LoadFailedConsumer.create(this));
    }
}
