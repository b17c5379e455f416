/*
 * Robolectric tests of ADpps.banner. With the seeded config, the banner replaces the layout's only
 * child with a WebView. With a disabled config or no network, the layout stays as it was. The
 * tests reset shared state such as AdHelper.instance between steps.
 */
package com.solvefen.adpps.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bannerPutsTheSeededBannerInTheLayoutAndDestroyReleasesIt() throws Exception {
        LinearLayout layout = new LinearLayout(app);
        layout.addView(new TextView(app));

        ADpps.banner(app, layout);
        // Polls until the WebView replaces the TextView, because the config and the page load post
        // their results back to the main looper.
        Await.until("the banner", () -> layout.getChildAt(0) instanceof WebView);

        // A count of one shows the banner replaced the existing child instead of being added
        // beside it.
        assertEquals(1, layout.getChildCount());
        WebView adView = (WebView) layout.getChildAt(0);
        assertTrue(shadowOf(adView).getLastLoadedUrl().endsWith("/ads/banner.html"));
        // The controller's lastAd links the shown view to the BannerAd that destroy later
        // releases.
        assertSame(adView, ((BannerAd) InterstitialController.getInstance(app).lastAd).adView);

        ADpps.destroy(app);
        assertTrue(shadowOf(adView).wasDestroyCalled());
    }

    @Test
    public void aDisabledConfigOrNoNetworkLeavesTheLayoutAsItWas() throws Exception {
        LinearLayout layout = new LinearLayout(app);
        TextView before = new TextView(app);
        layout.addView(before);

        // A context that reports the package com.solvefen.adpps.disabled, for which the seeded
        // config is disabled.
        ADpps.banner(RepositoryTest.asPackage(app, "com.solvefen.adpps.disabled"), layout);
        AppRepository repository = AdHelper.instance.repository;
        // First waits for the apps file to be parsed, then drains the looper once more so any
        // banner step posted after it has run before the check.
        Await.until("the disabled config", () -> repository.loader != null && repository.loader.loaded);
        Await.until("the main looper", () -> true);
        assertSame(before, layout.getChildAt(0));

        // Clearing the singleton makes the next call build a fresh helper and repository, so the
        // offline case is not answered from the earlier query.
        AdHelper.instance = null;
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ADpps.banner(app, layout);
        // No query object is created while offline, so the banner returns before any request.
        assertNull(AdHelper.instance.repository.query);
        assertSame(before, layout.getChildAt(0));
    }
}
