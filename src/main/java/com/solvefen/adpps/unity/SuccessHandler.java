/*
 * Logs, for the task's app, that the config request finished and whether the config is enabled. It
 * changes no state.
 */
package com.solvefen.adpps.unity;

import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;

final class SuccessHandler implements Consumer<AppsResponse>
{
    private final PreloadTask task;

    private SuccessHandler(PreloadTask task)
    {
        this.task = task;
    }

    public static Consumer<AppsResponse> create(PreloadTask task) {
        return new SuccessHandler(task);
    }

    @Override
    public final void accept(AppsResponse response) {
        // PreloadTest waits for a log line containing "habilitada: true", so rewording this text
        // breaks that test. A null response.status throws here.
        Logger.e("Config de " + task.context.getPackageName() + " cargada, habilitada: " + response.status.enabled);
    }
}
