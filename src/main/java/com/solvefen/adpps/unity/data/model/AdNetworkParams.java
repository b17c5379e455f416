/*
 * Adds a second read-only key to the inherited one, so one object carries both Tapjoy keys.
 * BaseTaskTest expects the out key to be connected.
 */
package com.solvefen.adpps.unity.data.model;

import com.solvefen.adpps.unity.config.model.TapjoyCredentials;

/**
 * The Tapjoy keys of the settings file, with the one used for out-of-app ads.
 */
public class AdNetworkParams extends TapjoyCredentials {

    private String tapjoy_sdk_key_out;

    public String tapjoy_sdk_key_out() {
        return tapjoy_sdk_key_out;
    }
}
