/*
 * Robolectric tests of the interstitial paths. ADpps.interstitial tries the seeded ads in turn and
 * shows the first that loads in PromoteActivity. The counted variant loads on every other call and
 * starts over after a back. A disabled config reports a failure to the controller's listener.
 * Events records the listener callbacks so their order and counts can be asserted.
 */
package com.solvefen.adpps.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.solvefen.adpps.unity.Identity.AdIdentity;
import com.solvefen.adpps.unity.Identity.AdLoadListener;
import com.solvefen.adpps.unity.promotedialog.PromoteActivity;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void oneApplicationAsInAProcess() {
        // Robolectric makes an Application for each test; the controller keeps the first one.
        InterstitialController.getInstance(app).context = app;
    }

    @Test
    public void interstitialShowsTheFirstSeededAdThatLoads() throws Exception {
        Events events = new Events();
        // ADpps.listener is static; each test sets a fresh Events so events from earlier tests are
        // not counted.
        ADpps.listener = events;

        ADpps.interstitial(app);
        // Loading runs off the main thread, so the test polls until exactly one show has been
        // reported.
        Await.until("the ad shown", () -> events.count("show:adpps") == 1);

        // The tappx entry gives no ad here, gone.html does not load, interstitial.html does.
        assertEquals(List.of("error:adpps", "loaded:adpps", "show:adpps"), events.heard);
        // Read from the Application's shadow, since WebAd.show started the screen from that
        // context with FLAG_ACTIVITY_NEW_TASK.
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(PromoteActivity.class.getName(), shown.getComponent().getClassName());

        // Building the activity from the shown intent runs PromoteActivity's ad path, which loads
        // the URL extra.
        ActivityController<PromoteActivity> screen = Robolectric.buildActivity(PromoteActivity.class, shown).setup();
        WebView webView = screen.get().findViewById(R.id.promote_web);
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/ads/interstitial.html"));
        // Destroying the screen adds close:adpps as the fourth event, after error, loaded and
        // show.
        screen.destroy();
        assertEquals("close:adpps", events.heard.get(3));
    }

    @Test
    public void countedInterstitialsLoadEveryOtherCallAndNotAfterBack() throws Exception {
        Events events = new Events();
        ADpps.listener = events;
        InterstitialController controller = InterstitialController.getInstance(app);

        // Three calls leave the counter at 0 after the second and at 1 after the third, and two
        // ads are shown, one for every other call.
        ADpps.interstitialWithCount(app);
        ADpps.interstitialWithCount(app);
        assertEquals(0, controller.counter);
        ADpps.interstitialWithCount(app);
        assertEquals(1, controller.counter);
        Await.until("two ads shown", () -> events.count("show:adpps") == 2);

        // The back sends BackPressed with the level name to Unity and sets backPressed, which the
        // next counted call consumes.
        ADpps.cleanCounter(app);
        ADpps.onBackActivity(app, "Level2");
        assertEquals("UnityManager/BackPressed/Level2", UnityPlayer.SENT.get(UnityPlayer.SENT.size() - 1));
        ADpps.interstitialWithCount(app);
        // The first counted call after the back clears backPressed and leaves the counter at 0.
        // Only the second call brings it to 1 and shows the third ad.
        assertFalse(controller.backPressed);
        assertEquals(0, controller.counter);
        ADpps.interstitialWithCount(app);
        assertEquals(1, controller.counter);
        Await.until("the third ad shown", () -> events.count("show:adpps") == 3);
    }

    @Test
    public void aDisabledConfigEndsInFailure() throws Exception {
        InterstitialController controller = InterstitialController.getInstance(app);
        // Only this test points the controller at the disabled package; the @Before method resets
        // the context for the next test.
        controller.context = RepositoryTest.asPackage(app, "com.solvefen.adpps.disabled");
        final List<Throwable> failures = new ArrayList<>();
        // onReady throws, so any ad reported ready fails the test instead of passing unnoticed.
        controller.listener = new AdLoadListener() {
            @Override
            public void onReady(AdIdentity identity, String message) {
                throw new AssertionError("a disabled config gave " + identity);
            }

            @Override
            public void onFailure(Throwable e, String message) {
                failures.add(e);
            }
        };

        // Calls the controller directly, without ADpps, so the listener set above receives the
        // result.
        controller.loadInterstitial();
        Await.until("the failure", () -> failures.size() == 1);
        // No ad screen was started; the disabled config stopped the load before any ad.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
