package com.solvefen.adpps.unity;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.evernote.android.job.JobRequest;
import com.solvefen.adpps.unity.service.task.BaseTask;

/**
 * Creates the periodic job that opens the out-of-app ad task.
 */
public class AppJobCreator implements JobCreator
{
    public static final String TAG = "adpps_task";

    @Override
    public Job create(@NonNull String tag) {
        return TAG.equals(tag) ? new AdJob() : null;
    }

    /**
     * Schedules the job every 15 minutes, the shortest period android-job allows. A later call
     * replaces the pending one.
     */
    public static void schedule() {
        new JobRequest.Builder(TAG)
                .setPeriodic(JobRequest.MIN_INTERVAL)
                .setUpdateCurrent(true)
                .build()
                .schedule();
    }

    static final class AdJob extends Job
    {
        @NonNull
        @Override
        protected Result onRunJob(@NonNull Params params) {
            Intent intent = new Intent(getContext(), BaseTask.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            return Result.SUCCESS;
        }
    }
}
