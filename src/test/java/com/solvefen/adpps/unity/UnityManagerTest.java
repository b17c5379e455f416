/*
 * Drives UnityManager, started as the launcher activity, through the calls the game makes and
 * checks their effect on the ads. build registers the manager as ADpps' listener and sets the
 * interstitial counter, and a later build with other flags resets the counter and empties the
 * banner slot. forcePub, showBanner, hideBanner, back and exit are then checked one by one. Ads
 * shown are counted through an Events listener, and effects that arrive later are awaited.
 */
package com.solvefen.adpps.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solvefen.adpps.unity.util.UnityManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UnityManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theGamesCommandsReachTheAds() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        UnityManager manager = Robolectric.buildActivity(UnityManager.class, launcher).setup().get();
        assertSame(manager, UnityManager.unityManager);
        FrameLayout frame = manager.findViewById(R.id.frameUnity);
        assertEquals(1, frame.getChildCount());
        LinearLayout slot = manager.findViewById(R.id.hueco_banner);
        InterstitialController controller = InterstitialController.getInstance(app);
        // The controller is a shared instance; its context is set to the application before build
        // uses it.
        controller.context = app;
        Events events = new Events();
        manager.setInterstitialListener(events);

        manager.build(false, false, true);
        assertSame(manager, ADpps.listener);
        assertEquals(1, controller.counter);
        Await.until("the banner in its slot", () -> slot.getChildAt(0) instanceof WebView);
        Await.until("the banner and the counted interstitial shown", () -> events.count("show:adpps") == 2);

        manager.build(true, false, false);
        assertEquals(0, controller.counter);
        assertEquals(0, slot.getChildCount());

        manager.forcePub();
        // A third show with the counter still 0 means a forced interstitial neither needs nor uses
        // up a count.
        Await.until("the forced interstitial", () -> events.count("show:adpps") == 3);
        assertEquals(0, controller.counter);

        manager.showBanner();
        Await.until("the banner again", () -> slot.getChildCount() == 1);
        manager.hideBanner();
        assertEquals(0, slot.getChildCount());

        manager.back("Level2");
        // The UnityPlayer stub records each message as object/method/message, so the last entry is
        // what back sent to the game.
        assertEquals("UnityManager/BackPressed/Level2", UnityPlayer.SENT.get(UnityPlayer.SENT.size() - 1));
        assertTrue(controller.backPressed);

        manager.exit();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
