/*
 * An RxJava predicate over the settings file text, built through create and holding no state.
 */
package com.solvefen.adpps.unity;

import io.reactivex.functions.Predicate;

/**
 * Lets the pipeline go on only when there is a settings file.
 */
final class PreloadFilter implements Predicate<String>
{
    private PreloadFilter()
    {
    }

    public static Predicate<String> create() {
        return new PreloadFilter();
    }

    @Override
    public final boolean test(String config) {
        // A null config would throw here instead of being filtered out.
        return !config.isEmpty();
    }
}
