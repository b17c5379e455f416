/*
 * One abstract method, so a lambda can implement it.
 */
package com.solvefen.adpps.unity.util;

/**
 * Receives the exceptions that the SDK catches.
 */
public interface OnLogListener {
    void onLog(Exception e);
}
