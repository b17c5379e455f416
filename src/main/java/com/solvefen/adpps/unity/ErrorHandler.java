package com.solvefen.adpps.unity;

import com.solvefen.adpps.unity.util.LogUtils;

import io.reactivex.functions.Consumer;

final class ErrorHandler implements Consumer<Throwable>
{
    private final PreloadTask task;

    private ErrorHandler(PreloadTask task)
    {
        this.task = task;
    }

    public static Consumer<Throwable> create(PreloadTask task) {
        return new ErrorHandler(task);
    }

    @Override
    public final void accept(Throwable e) {
        if (LogUtils.getInstance().getListener() != null) {
            LogUtils.getInstance().getListener().onLog(new Exception("Preload de " + task.context.getPackageName(), e));
        }
    }
}
