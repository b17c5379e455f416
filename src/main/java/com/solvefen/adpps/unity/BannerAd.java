package com.solvefen.adpps.unity;

import android.webkit.WebView;

/**
 * The config's banner: its page in a WebView that BannerConsumer puts in the host's layout.
 */
public class BannerAd extends WebAd
{
    public WebView adView;

    BannerAd(AdConfigEntry entry)
    {
        super(entry);
    }

    @Override
    public void show()
    {
        adView = new WebView(context);
        adView.loadUrl(entry.url);

        if (ADpps.listener != null)
            ADpps.listener.onAdShow(provider);
    }
}
