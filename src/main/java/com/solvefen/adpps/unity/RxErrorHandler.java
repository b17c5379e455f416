/*
 * A stateless adapter from RxJava's Consumer interface to ADpps.handleRxError, built through
 * create.
 */
package com.solvefen.adpps.unity;

import io.reactivex.functions.Consumer;

/**
 * Hands RxJava's undelivered errors to ADpps.
 */
final class RxErrorHandler implements Consumer<Throwable>
{
    private RxErrorHandler()
    {
    }

    public static Consumer<Throwable> create() {
        return new RxErrorHandler();
    }

    @Override
    public final void accept(Throwable e) throws Exception {
        // Anything handleRxError throws propagates out of accept, which declares throws Exception.
        ADpps.handleRxError(e);
    }
}
