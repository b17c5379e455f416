/*
 * A mutable holder for one flag that starts false; BannerTest polls repository.loader.loaded to
 * learn that a query finished.
 */
package com.solvefen.adpps.unity.apps.source;

/**
 * Tells whether the apps file of the current query was parsed.
 */
public class AppLoader {

    public boolean loaded = false;
}
