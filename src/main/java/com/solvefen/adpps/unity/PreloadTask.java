/*
 * Built once per run. config is captured in the constructor, while repository is left for a later
 * stage to set.
 */
package com.solvefen.adpps.unity;

import android.content.Context;

/**
 * State of one run of the preload pipeline: the settings file as read at its start, and the
 * repository the config is fetched through.
 */
public class PreloadTask
{
    public final Context context;
    /**
     * The settings file's text, empty when the app has none.
     */
    public final String config;
    /**
     * Not final and not set by the constructor, so it stays null until some step of the run
     * assigns it.
     */
    public AppRepository repository;

    public PreloadTask(Context context)
    {
        this.context = context;
        // The file is read once, here, on the calling thread. Later changes to it are not seen by
        // this task.
        this.config = AdHelper.readSettings(context);
    }
}
