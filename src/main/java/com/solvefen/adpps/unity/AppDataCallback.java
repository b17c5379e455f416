package com.solvefen.adpps.unity;

import com.google.gson.Gson;
import com.parse.GetDataStreamCallback;
import com.parse.ParseException;

import io.reactivex.ObservableEmitter;

import java.io.InputStream;

/**
 * Hands the downloaded apps file to the repository.
 */
final class AppDataCallback implements GetDataStreamCallback
{
    private final AppRepository repository;
    private final Gson gson;
    private final ObservableEmitter emitter;

    private AppDataCallback(AppRepository repository, Gson gson, ObservableEmitter emitter)
    {
        this.repository = repository;
        this.gson = gson;
        this.emitter = emitter;
    }

    public static GetDataStreamCallback create(AppRepository repository, Gson gson, ObservableEmitter emitter) {
        return new AppDataCallback(repository, gson, emitter);
    }

    @Override
    public final void done(InputStream stream, ParseException e) {
        AppRepository.handleAppData(repository, gson, emitter, stream, e);
    }
}
