package com.solvefen.adpps.unity;

import android.widget.LinearLayout;

import io.reactivex.functions.Consumer;

/**
 * Puts the loaded banner's view in the layout in place of what was there, and records it as the
 * banner that destroy releases.
 */
final class BannerConsumer implements Consumer<WebAd>
{
    private final AdHelper helper;
    private final LinearLayout layout;

    private BannerConsumer(AdHelper helper, LinearLayout layout)
    {
        this.helper = helper;
        this.layout = layout;
    }

    public static Consumer<WebAd> create(AdHelper helper, LinearLayout layout) {
        return new BannerConsumer(helper, layout);
    }

    @Override
    public final void accept(WebAd ad) {
        BannerAd banner = (BannerAd) ad;
        banner.show();

        layout.removeAllViews();
        layout.addView(banner.adView);

        InterstitialController.getInstance(helper.context).lastAd = banner;
    }
}
