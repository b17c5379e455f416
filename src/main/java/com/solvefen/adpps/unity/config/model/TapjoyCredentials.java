/*
 * Read-only holder of one key; AdNetworkParams extends it with a second one.
 */
package com.solvefen.adpps.unity.config.model;

/**
 * Tapjoy key of the settings file used while the app is open.
 */
public class TapjoyCredentials {

    private String tapjoy_sdk_key;

    public String tapjoy_sdk_key() {
        return tapjoy_sdk_key;
    }
}
