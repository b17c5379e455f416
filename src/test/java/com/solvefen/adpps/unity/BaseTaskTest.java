/*
 * Robolectric tests of BaseTask, which on gaining window focus writes time_ago to
 * startapp_prefs_file, connects the out-of-app Tapjoy key, shows the first ad that loads and
 * finishes. The three cases are a normal load, no network and a host without a settings file. The
 * task must finish in all three.
 */
package com.solvefen.adpps.unity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;

import com.solvefen.adpps.unity.promotedialog.PromoteActivity;
import com.solvefen.adpps.unity.service.task.BaseTask;
import com.tapjoy.Tapjoy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseTaskTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = app.getSharedPreferences("startapp_prefs_file", Context.MODE_PRIVATE);

    @Test
    public void onFocusTheTaskShowsTheFirstAdThatLoadsAndFinishes() throws Exception {
        // The task is taken to the resumed state and then given window focus, as a launched
        // activity would be.
        BaseTask task = Robolectric.buildActivity(BaseTask.class).setup().windowFocusChanged(true).get();

        // The offline case below expects time_ago too, so it is written before any network step.
        assertTrue(preferences.contains("time_ago"));
        assertTrue(Tapjoy.CONNECTED.contains("adpps-tapjoy-out"));
        Await.until("the task to finish", task::isFinishing);
        // The shown ad is the started PromoteActivity intent; its URL extra names the page that
        // loaded.
        Intent ad = shadowOf(task).getNextStartedActivity();
        assertTrue(ad.getStringExtra(PromoteActivity.EXTRA_URL).endsWith("/ads/interstitial.html"));
    }

    @Test
    public void offlineTheTaskFinishesWithoutLoading() {
        // Removing the active network makes the task finish during setup, so isFinishing holds
        // without waiting on the looper.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        BaseTask task = Robolectric.buildActivity(BaseTask.class).setup().windowFocusChanged(true).get();

        assertTrue(preferences.contains("time_ago"));
        assertTrue(task.isFinishing());
        // No activity was started, so no ad was shown.
        assertNull(shadowOf(task).getNextStartedActivity());
    }

    @Test
    public void withoutSettingsTheTaskFinishes() {
        BaseTask task = Robolectric.buildActivity(NoSettingsTask.class).setup().windowFocusChanged(true).get();

        // Checked right away with no Await, so a missing settings file must end the task
        // synchronously.
        assertTrue(task.isFinishing());
    }

    /** A host app that ships no settings file. */
    public static class NoSettingsTask extends BaseTask {
        /**
         * Every read through assets throws, so the settings file cannot be loaded.
         */
        @Override
        public AssetManager getAssets() {
            throw new IllegalStateException("no assets");
        }
    }
}
