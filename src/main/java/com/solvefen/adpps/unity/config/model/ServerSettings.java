/*
 * A plain data holder with four fields exposed through accessors named after them. It has no
 * setters, and nothing here checks the fields, so each one stays null unless the code that builds
 * the object fills it.
 */
package com.solvefen.adpps.unity.config.model;

/**
 * Parse server keys of the settings file and the class that holds one object per app.
 */
public class ServerSettings {

    private String server;
    private String applicationKey;
    private String clientKey;
    private String classQuery;

    public String server() {
        return server;
    }

    public String applicationKey() {
        return applicationKey;
    }

    public String clientKey() {
        return clientKey;
    }

    public String classQuery() {
        return classQuery;
    }
}
