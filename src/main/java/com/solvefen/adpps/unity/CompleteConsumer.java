package com.solvefen.adpps.unity;

import io.reactivex.functions.Consumer;

/**
 * Consumer que avisa al callback del holder
 */
final class CompleteConsumer implements Consumer
{
    private final AdHolder holder;

    private CompleteConsumer(AdHolder holder)
    {


        this.holder = holder;
    }

    public static Consumer create(AdHolder holder) {
        return new CompleteConsumer(holder);
    }


    @Override
    public final void accept(Object result) {


        if(holder.callback != null)
            holder.callback.onLoadFailed();

    }
}
