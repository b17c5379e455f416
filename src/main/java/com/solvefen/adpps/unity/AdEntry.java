/*
 * Value holder for one ad page. ResponseConsumer loads url and copies title. closeable, fullscreen
 * and delay stay false, false and 0 unless the five-argument constructor sets them.
 */
package com.solvefen.adpps.unity;

/**
 * Entrada con la url y el titulo a cargar
 */

public class AdEntry {

    public String url;
    public String title;

    private boolean closeable = false;

    private boolean fullscreen = false;

    private int delay = 0;


    public AdEntry(String url, String title)
    {
        this.url = url;
        this.title = title;
    }

    public AdEntry(String url, String title, boolean closeable, boolean fullscreen, int delay)
    {
        this.url = url;
        this.title = title;
        this.closeable = closeable;
        this.fullscreen = fullscreen;
        this.delay = delay;
    }


}
