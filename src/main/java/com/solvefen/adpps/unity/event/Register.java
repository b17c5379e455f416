/*
 * Two read-only flags with no setters. A field that is never filled reads false, Java's default
 * for boolean.
 */
package com.solvefen.adpps.unity.event;

/**
 * Flags of the settings file that switch the SDK's behaviour. Without a settings file both are
 * off.
 */
public class Register {

    private boolean logging;
    private boolean customSplash;

    public boolean logging() {
        return logging;
    }

    public boolean customSplash() {
        return customSplash;
    }
}
