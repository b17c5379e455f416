/*
 * Robolectric tests of the exit flow. ADpps.exitApp and the host's back press both show the exit
 * dialog. Its buttons either reach a DialogListener or, with none, end the process. Destroying the
 * host releases the dialog, the listener and the cleaner. The last test also checks
 * ActivityADpps's interstitial counter and the class of the loading dialog.
 */
package com.solvefen.adpps.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.solvefen.adpps.unity.util.DialogHolder;
import com.unity3d.player.UnityPlayer;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void oneApplicationAsInAProcess() {
        // The controller singleton outlives each test, so its context is reset to the Application
        // this test uses.
        InterstitialController.getInstance(app).context = app;
    }

    private AlertDialog shownExitDialog() {
        // The latest dialog is the one just opened; the message check makes sure it is the exit
        // dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Do you want to Exit?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs whatever the click posted to the main looper before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void exitDialogConfirmsWithClearedStateAndCancels() throws Exception {
        MainADpps host = Robolectric.buildActivity(MainADpps.class).setup().get();
        SharedPreferences preferences = app.getSharedPreferences("startapp_prefs_file", Context.MODE_PRIVATE);
        // A marker that a confirmed exit is expected to remove, as checked at the end of the test.
        preferences.edit().putBoolean("failedSync", true).commit();
        AppRepository repository = new AppRepository(AdHelper.getSettings(app));
        // Fills the query's cache first, so the test can see that confirming clears it.
        repository.getApps(app).test();
        Await.until("the cached config", () -> repository.query.hasCachedResult());

        final List<String> heard = new ArrayList<>();
        DialogHolder.DialogListener listener = new DialogHolder.DialogListener() {
            @Override
            public void onConfirm() {
                heard.add("confirm");
            }

            @Override
            public void onCancel() {
                heard.add("cancel");
            }
        };
        ADpps.exitApp(host, listener);
        // Cancel on a first dialog, then confirm on a second, so the listener must hear cancel
        // before confirm.
        click(shownExitDialog(), DialogInterface.BUTTON_NEGATIVE);
        ADpps.exitApp(host, listener);
        click(shownExitDialog(), DialogInterface.BUTTON_POSITIVE);

        assertEquals(List.of("cancel", "confirm"), heard);
        // Confirming with a listener clears failedSync and the cached config. It does not end the
        // process, which would otherwise stop the test run here.
        assertFalse(preferences.contains("failedSync"));
        assertFalse(repository.query.hasCachedResult());
    }

    @Test
    public void backOnTheHostConfirmedWithoutListenerTellsUnityAndEndsTheProcess() {
        MainADpps host = Robolectric.buildActivity(MainADpps.class).setup().get();
        host.onBackPressed();
        AlertDialog dialog = shownExitDialog();

        SecurityException exit = null;
        // A SecurityManager whose checkExit throws turns System.exit into an exception the test
        // can catch. checkPermission allows everything else, including removing the manager
        // afterwards.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            click(dialog, DialogInterface.BUTTON_POSITIVE);
        } catch (SecurityException e) {
            exit = e;
        } finally {
            // Removed in finally, so later tests run without it even if the click fails in another
            // way.
            System.setSecurityManager(null);
        }
        // Status 0 in the message shows the process was asked to exit normally.
        assertEquals("exit 0", exit.getMessage());
        // The last message sent to Unity must be ExitApp, so Unity hears of the exit before the
        // process ends.
        assertEquals("UnityManager/ExitApp/", UnityPlayer.SENT.get(UnityPlayer.SENT.size() - 1));
    }

    @Test
    public void destroyReleasesTheDialogTheListenerAndTheCleaner() {
        ActivityController<MainADpps> host = Robolectric.buildActivity(MainADpps.class).setup();
        final int[] cleaned = {0};
        // Counts calls instead of doing work, so the test can check that destroy runs the cleaner
        // exactly once.
        ADpps.cleaner = () -> cleaned[0]++;
        host.get().onBackPressed();
        AlertDialog dialog = shownExitDialog();

        // Destroying the host while the dialog is open must dismiss it, clear ADpps.listener and
        // call the cleaner.
        host.destroy();

        assertFalse(dialog.isShowing());
        assertNull(ADpps.listener);
        assertEquals(1, cleaned[0]);
    }

    @Test
    public void activityCountsAnInterstitialAndTheLoadingDialogIsAProgressDialog() {
        // Resets the counter so it starts from zero whatever earlier tests left.
        InterstitialController.getInstance(app).resetCounter();
        Robolectric.buildActivity(ActivityADpps.class).setup();
        // Creating ActivityADpps counts one interstitial call.
        assertEquals(1, InterstitialController.getInstance(app).counter);

        // Building the holder is enough to create its dialog; the dialog is never shown.
        Dialog loading = new DialogHolder(app, DialogHolder.DialogType.SPLASH_LOADING).dialog;
        assertTrue(loading instanceof ProgressDialog);
    }
}
