package com.solvefen.adpps.unity;

import android.content.Context;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

/**
 * The device's connectivity, read when subscribed.
 */
public class ConnectionObservable
{
    public Observable<Boolean> observe(final Context context) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AdHelper.isConnected(context);
            }
        });
    }
}
