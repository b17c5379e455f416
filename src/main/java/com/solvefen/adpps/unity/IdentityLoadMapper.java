package com.solvefen.adpps.unity;

import com.solvefen.adpps.unity.Identity.AdIdentity;
import com.solvefen.adpps.unity.service.task.BaseTask;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * From the list of ads to the ads that load, one after another.
 */
public final class IdentityLoadMapper implements Function<List<AdIdentity>, Observable>
{
    private final BaseTask task;

    private IdentityLoadMapper(BaseTask task)
    {
        this.task = task;
    }

    public static Function create(BaseTask task) {
        return new IdentityLoadMapper(task);
    }

    @Override
    public final Observable apply(List<AdIdentity> identities) {
        return BaseTask.concatIdentityTasks(task, identities);
    }
}
