package com.solvefen.adpps.unity;

import com.solvefen.adpps.unity.config.model.ServerSettings;

import io.reactivex.functions.Function;

/**
 * From the server settings to the repository that queries their Parse class.
 */
final class ParseMapper implements Function<ServerSettings, AppRepository>
{
    private final PreloadTask task;

    private ParseMapper(PreloadTask task)
    {
        this.task = task;
    }

    public static Function<ServerSettings, AppRepository> create(PreloadTask task) {
        return new ParseMapper(task);
    }

    @Override
    public final AppRepository apply(ServerSettings settings) {
        task.repository = new AppRepository(settings);
        return task.repository;
    }
}
