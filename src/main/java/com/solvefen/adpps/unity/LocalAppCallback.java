package com.solvefen.adpps.unity;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.solvefen.adpps.unity.apps.source.AppCallback;

/**
 * Hands the object found in the local datastore to the repository.
 */
final class LocalAppCallback implements GetCallback<ParseObject>
{
    private final AppCallback callback;

    private LocalAppCallback(AppCallback callback)
    {
        this.callback = callback;
    }

    public static GetCallback<ParseObject> create(AppCallback callback) {
        return new LocalAppCallback(callback);
    }

    @Override
    public final void done(ParseObject object, ParseException e) {
        AppRepository.handleLocalApp(callback, object, e);
    }
}
