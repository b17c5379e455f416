/*
 * Checks what start-up leaves behind under Robolectric. The manifest's Application has initialised
 * Parse, the logger and a periodic job, and running that job through android-job's own path starts
 * BaseTask. A second test calls ADpps.init with a context whose assets are the system's, so the
 * shipped settings are missing. Init then reports a FileNotFoundException to LogUtils' listener,
 * turns logging off and still leaves exactly one job scheduled. RxJava errors that no stream
 * delivers go to the same listener. Log output is checked by tag through ShadowLog.
 */
package com.solvefen.adpps.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.evernote.android.job.v21.PlatformJobService;
import com.orhanobut.logger.Logger;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.solvefen.adpps.unity.service.task.BaseTask;
import com.solvefen.adpps.unity.util.LogUtils;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startInitialisesParseLoggingAndTheScheduledTask() throws Exception {
        // The Application of the manifest ran ADpps.init with the shipped settings.
        ParseObject object = ParseQuery.getQuery("v3_7_9Apps").whereEqualTo("package_app", app.getPackageName()).getFirst();
        assertEquals("ADpps Unity", object.getString("title"));

        Logger.e("logging on");
        assertTrue(logged("ADpps", "logging on"));

        // iterator().next() throws if no request carries the tag, so this line also asserts that a
        // job was scheduled.
        JobRequest request = JobManager.instance().getAllJobRequestsForTag(AppJobCreator.TAG).iterator().next();
        assertTrue(request.isPeriodic());

        // Run the job as android-job's service does: it opens the out-of-app ad task.
        JobProxy.Common common = new JobProxy.Common(Robolectric.setupService(PlatformJobService.class), new JobCat("test"), request.getJobId());
        // The request is fetched, then marked as starting, then executed, the order the platform
        // job service follows; the null passes no transient extras.
        JobRequest pending = common.getPendingRequest(true, true);
        common.markStarting(pending);
        common.executeJobRequest(pending, null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseTask.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void withoutSettingsInitTurnsLoggingOffAndReportsToTheListener() {
        final List<Exception> caught = new ArrayList<>();
        // Collects every exception LogUtils reports, so both the settings failure and the Rx error
        // can be read afterwards.
        LogUtils.getInstance().setListener(caught::add);

        ADpps.init(new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                // The system resources' assets hold none of the app's files, so reading the
                // settings fails with FileNotFoundException.
                return Resources.getSystem().getAssets();
            }
        });

        assertTrue(caught.get(0) instanceof FileNotFoundException);
        Logger.e("logging off");
        assertFalse(logged("ADpps", "logging off"));
        // Still one request: the Application's own init and this second call together leave a
        // single job for the tag, not two.
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag(AppJobCreator.TAG).size());

        // Errors that no Rx stream delivers reach the same listener.
        RxJavaPlugins.onError(new IllegalStateException("undelivered"));
        // The message is read from the cause, so the exception reported to the listener wraps the
        // one passed to onError.
        assertEquals("undelivered", caught.get(caught.size() - 1).getCause().getMessage());
    }

    /**
     * True if any line logged under the tag contains the text; ShadowLog holds the log lines
     * Robolectric captured.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
