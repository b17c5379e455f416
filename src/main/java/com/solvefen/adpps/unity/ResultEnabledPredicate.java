/*
 * Shared, stateless predicate that passes an AppsResponse only when status.enabled is true.
 * ADpps.banner uses it with takeWhile, so the first disabled response ends that stream.
 */
package com.solvefen.adpps.unity;

import io.reactivex.functions.Predicate;

/**
 * Filtro que deja pasar solo las respuestas habilitadas
 */
public final class ResultEnabledPredicate implements Predicate {
    private static final ResultEnabledPredicate INSTANCE = new ResultEnabledPredicate();

    @Override
    public final boolean test(Object response) {
        return ((AppsResponse)response).status.enabled;
    }

    private ResultEnabledPredicate() {
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }
}
