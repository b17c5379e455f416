/*
 * Walks the app's start-up chain under Robolectric, building each activity from the intent the one
 * before it started and printing its view tree to standard output. The loop stops when an activity
 * starts nothing further. An activity that has the promote_web WebView is first given time to load
 * a URL or finish, so the dump shows what it displays. The dump recurses through ViewGroups, one
 * indent level per depth.
 */
package com.solvefen.adpps.unity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app on Robolectric as Android would: the Application runs ADpps.init, the launcher
 * activity comes up, and each activity it opens is followed. Prints what each one shows.
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            // The class named by the intent's component must be an Activity; setup() takes it
            // through create, start and resume before it is inspected.
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            WebView web = activity.findViewById(R.id.promote_web);
            if (web != null) {
                Await.until("the entry", () -> shadowOf(web).getLastLoadedUrl() != null || activity.isFinishing());
            }
            System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
            print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
            // Null means this activity started nothing else, which ends the walk.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void print(View view, String indent) {
        // A name is looked up only for views with a set id, since NO_ID has no resource entry.
        String id = view.getId() != View.NO_ID ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String shows = view instanceof WebView ? " " + shadowOf((WebView) view).getLastLoadedUrl()
                : view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + shows);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
