/*
 * Adapts a Parse single-object callback into an RxJava Single. handle either emits one AdEntry
 * built from five fields of the object or fails the emitter. save is independent of handle and
 * shares no state with it; it only writes a long value into the SDK's shared preferences file.
 */
package com.solvefen.adpps.unity;

import android.content.Context;

import com.parse.ParseException;
import com.parse.ParseObject;

import io.reactivex.SingleEmitter;

/**
 * Turns the app's Parse object into the entry the promote screen shows.
 */
public final class ParseResultHandler
{
    private ParseResultHandler()
    {
    }

    /**
     * An error, or no object, ends the Single with an AdException.
     */
    public static void handle(SingleEmitter emitter, String packageName, ParseObject object, ParseException e)
    {
        // Both conditions must hold, so an object that arrives together with an exception still
        // counts as a failure.
        if (e == null && object != null)
        {
            // The fields are read by these literal keys, so renaming a column on the server
            // changes what the promote screen receives.
            emitter.onSuccess(new AdEntry(object.getString("url"), object.getString("title"),
                    object.getBoolean("closeable"), object.getBoolean("fullscreen"), object.getInt("delay")));
        }
        else
        {
            // The message takes Parse's own text when there is one. Only when no exception came is
            // the package name used to say which lookup was empty.
            emitter.onError(new AdException(e != null ? e.getMessage() : "Sin objeto para " + packageName));
        }
    }

    public static void save(Context context, String key, Long value)
    {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so no write result or failure reaches the caller.
        context.getSharedPreferences("startapp_prefs_file", Context.MODE_PRIVATE)
                .edit()
                .putLong(key, value)
                .apply();
    }
}
