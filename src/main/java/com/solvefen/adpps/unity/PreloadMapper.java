/*
 * An RxJava mapping step that hands the settings text to AdHelper.parse with AttributeConfig as
 * the target type. It keeps no state, so one instance can be reused.
 */
package com.solvefen.adpps.unity;

import com.solvefen.adpps.unity.data.model.AttributeConfig;

import io.reactivex.functions.Function;

/**
 * From the settings file's text to the server settings.
 */
final class PreloadMapper implements Function<String, AttributeConfig>
{
    private PreloadMapper()
    {
    }

    public static Function<String, AttributeConfig> create() {
        return new PreloadMapper();
    }

    @Override
    public final AttributeConfig apply(String config) {
        // Any exception from AdHelper.parse becomes an onError of the stream this mapper runs in,
        // because RxJava's map catches it.
        return AdHelper.parse(config, AttributeConfig.class);
    }
}
