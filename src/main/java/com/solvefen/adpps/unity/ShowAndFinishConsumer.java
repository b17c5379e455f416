/*
 * Adapts BaseTask.showAndFinish into an RxJava Consumer. Each ad identity the stream delivers is
 * passed along together with the task this consumer was created for.
 */
package com.solvefen.adpps.unity;

import com.solvefen.adpps.unity.Identity.AdIdentity;
import com.solvefen.adpps.unity.service.task.BaseTask;

import io.reactivex.functions.Consumer;

/**
 * Shows the ad that loaded and closes the task.
 */
public final class ShowAndFinishConsumer implements Consumer<AdIdentity>
{
    /**
     * Fixed at creation, so every identity received is shown through this same task.
     */
    private final BaseTask task;

    private ShowAndFinishConsumer(BaseTask task)
    {
        this.task = task;
    }

    public static Consumer<AdIdentity> create(BaseTask task) {
        return new ShowAndFinishConsumer(task);
    }

    @Override
    public final void accept(AdIdentity identity) throws Exception {
        // If the stream emits more than one identity, each one triggers another showAndFinish call
        // on the same task.
        BaseTask.showAndFinish(task, identity);
    }
}
