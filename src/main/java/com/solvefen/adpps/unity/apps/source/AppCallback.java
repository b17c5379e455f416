/*
 * Result callback for an apps request: one method gets the response, the other gets an
 * AdException.
 */
package com.solvefen.adpps.unity.apps.source;

import com.solvefen.adpps.unity.AdException;
import com.solvefen.adpps.unity.AppsResponse;

public interface AppCallback {
    void onSuccess(AppsResponse response);
    void onError(AdException e);
}
