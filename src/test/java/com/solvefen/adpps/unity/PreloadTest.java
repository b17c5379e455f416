/*
 * Robolectric tests of the preload path. The host's first start opens the promote screen. A later
 * ADpps.preLoad connects Tapjoy and starts SplashLoading, and the splash ends by showing the first
 * ready interstitial while the config load is logged. The other tests cover the custom splash, the
 * offline splash and a promote lookup that finds no entry.
 */
package com.solvefen.adpps.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.solvefen.adpps.unity.promotedialog.PromoteActivity;
import com.tapjoy.Tapjoy;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PreloadTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void oneApplicationAsInAProcess() {
        InterstitialController.getInstance(app).context = app;
    }

    @Test
    public void firstPreLoadPromotesThenLaterOnesConnectTapjoyAndShowTheSplash() throws Exception {
        MainADpps host = Robolectric.buildActivity(MainADpps.class).setup().get();

        Intent promote = shadowOf(host).getNextStartedActivity();
        assertEquals(PromoteActivity.class.getName(), promote.getComponent().getClassName());
        final PromoteActivity screen = Robolectric.buildActivity(PromoteActivity.class, promote).setup().get();
        final WebView webView = screen.findViewById(R.id.promote_web);
        // The screen's load answers off the main thread, so the test waits for the WebView to
        // receive a URL.
        Await.until("the promoted entry", () -> shadowOf(webView).getLastLoadedUrl() != null);
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/ads/promote.html"));
        assertEquals("ADpps Unity", ((TextView) screen.findViewById(R.id.promote_title)).getText().toString());
        // The first start connects no Tapjoy key; only the later preLoad does.
        assertTrue(Tapjoy.CONNECTED.isEmpty());

        ADpps.preLoad(host);
        // The in-app key is connected here, not the out-of-app key that BaseTaskTest expects.
        assertEquals(List.of("adpps-tapjoy"), Tapjoy.CONNECTED);
        Intent splashIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(SplashLoading.class.getName(), splashIntent.getComponent().getClassName());
        // With a default of true, this check fails if the extra is missing, so the host must send
        // custom.splash as false explicitly.
        assertFalse(splashIntent.getBooleanExtra("custom.splash", true));

        // The splash ends when the first interstitial is ready, and shows it.
        final SplashLoading splash = Robolectric.buildActivity(SplashLoading.class, splashIntent).setup().get();
        // The splash finishes only once an interstitial is ready, which takes loads on background
        // threads.
        Await.until("the splash to end", splash::isFinishing);
        Intent ad = shadowOf(app).getNextStartedActivity();
        assertTrue(ad.getStringExtra(PromoteActivity.EXTRA_URL).endsWith("/ads/interstitial.html"));
        // SuccessHandler's log line is how the test knows the config preload finished with the
        // config enabled.
        Await.until("the config preloaded", () -> ShadowLog.getLogsForTag("ADpps").stream().anyMatch(l -> l.msg.contains("habilitada: true")));
    }

    @Test
    public void customSplashAndOfflineSplash() {
        Intent custom = new Intent(app, SplashLoading.class).putExtra("custom.splash", true);
        Activity splash = Robolectric.buildActivity(SplashLoading.class, custom).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // With custom.splash true, the content's first child has a background of the
        // splash_background color.
        assertEquals(app.getResources().getColor(R.color.splash_background, null), ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());

        offline();
        // With no network, the default splash is already finishing after setup.
        assertTrue(Robolectric.buildActivity(SplashLoading.class).setup().get().isFinishing());
    }

    @Test
    public void promoteScreenClosesWhenNoEntryLoads() throws Exception {
        // A package with no entry in the class makes the lookup fail with an AdException, the
        // failure that closes the promote screen.
        TestObserver<Object> none = Single.create(PackageQuerySingle.create(RepositoryTest.asPackage(app, "com.example.none"), "v3_7_9Apps", "com.example.none")).test();
        Await.until("the query", () -> none.errorCount() == 1);
        none.assertError(AdException.class);

        offline();
        // Offline, the promote screen is finishing right after setup, without waiting for a lookup
        // result.
        assertTrue(Robolectric.buildActivity(PromoteActivity.class).setup().get().isFinishing());
    }

    private void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
