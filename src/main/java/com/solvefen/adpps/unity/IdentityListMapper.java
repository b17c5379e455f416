package com.solvefen.adpps.unity;

import com.solvefen.adpps.unity.service.task.BaseTask;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * From an ads list to the task's list of ads to load.
 */
public final class IdentityListMapper implements Function<AdResponse, Observable>
{
    private final BaseTask task;

    private IdentityListMapper(BaseTask task)
    {
        this.task = task;
    }

    public static Function create(BaseTask task) {
        return new IdentityListMapper(task);
    }

    @Override
    public final Observable apply(AdResponse response) {
        return BaseTask.loadIdentities(task, response);
    }
}
