package com.solvefen.adpps.unity;

import android.app.Activity;

import io.reactivex.functions.Consumer;

/**
 * Closes the splash when its time is up, whether or not an ad came.
 */
final class FinishActivityConsumer implements Consumer<Activity>
{
    private FinishActivityConsumer()
    {
    }

    public static Consumer<Activity> create() {
        return new FinishActivityConsumer();
    }

    @Override
    public final void accept(Activity activity) {
        activity.finish();
    }
}
