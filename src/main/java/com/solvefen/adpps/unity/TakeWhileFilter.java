/*
 * A stateless predicate that delegates the success check on each AdResponse to
 * BaseTask.isSuccessful.
 */
package com.solvefen.adpps.unity;

import com.solvefen.adpps.unity.service.task.BaseTask;

import io.reactivex.functions.Predicate;

/**
 * Lets the ads lists through while they are successful.
 */
public final class TakeWhileFilter implements Predicate<AdResponse>
{
    private TakeWhileFilter()
    {
    }

    public static Predicate<AdResponse> create() {
        return new TakeWhileFilter();
    }

    @Override
    public final boolean test(AdResponse response) throws Exception {
        // In a takeWhile step, the first false ends the stream and drops every later response.
        return BaseTask.isSuccessful(response);
    }
}
