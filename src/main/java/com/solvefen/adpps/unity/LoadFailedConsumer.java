/*
 * Error consumer that ignores the error value and only tells the holder's callback that loading
 * failed. When no callback is set, the failure is dropped.
 */
package com.solvefen.adpps.unity;

import io.reactivex.functions.Consumer;

/**
 * Consumer que avisa al callback del holder
 */
final class LoadFailedConsumer implements Consumer
{
    private final AdHolder holder;

    private LoadFailedConsumer(AdHolder holder)
    {


        this.holder = holder;
    }

    public static Consumer create(AdHolder holder) {
        return new LoadFailedConsumer(holder);
    }


    @Override
    public final void accept(Object e) {


        if(holder.callback != null)
            holder.callback.onLoadFailed();

    }
}
