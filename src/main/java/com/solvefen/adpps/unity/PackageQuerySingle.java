/*
 * SingleOnSubscribe that checks connectivity on each subscription, then queries the given Parse
 * class for the first object whose "package_app" equals packageName. ParseQueryCallback receives
 * the query result and passes it, with the emitter, to ParseResultHandler. With no connection, the
 * Single fails at once with an AdException and Parse is never queried.
 */
package com.solvefen.adpps.unity;

import android.content.Context;

import com.parse.ParseQuery;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Busca en la clase dada el objeto del paquete de la app
 */
public final class PackageQuerySingle implements SingleOnSubscribe {
    private final Context context;
    private final String className;
    private final String packageName;

    private PackageQuerySingle(Context context, String className, String packageName) {
        this.context = context;
        this.className = className;
        this.packageName = packageName;
    }

    public static SingleOnSubscribe create(Context context, String className, String packageName) {
        return new PackageQuerySingle(context, className, packageName);
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {

        boolean conected = AdHelper.isConnected(context);

        if(conected)
        {
            ParseQuery query = ParseQuery.getQuery(className);
            // Only the first matching object is fetched. When several rows share a package name,
            // the query does not fix which one is returned.
            query.whereEqualTo("package_app", packageName).getFirstInBackground(ParseQueryCallback.create(emitter, packageName));

        }
        else
        {
            emitter.onError(new AdException("Sin Conexión a internet"));
        }

    }
}
