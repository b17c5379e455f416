package com.solvefen.adpps.unity;

import android.app.Application;

/**
 * The start: initialises the SDK when the app's process starts.
 */
public class ADppsApplication extends Application
{
    @Override
    public void onCreate() {
        super.onCreate();
        ADpps.init(this);
    }
}
