package com.solvefen.adpps.unity;

import java.util.ArrayList;

/**
 * The app's ads config, as its JSON file holds it: whether ads are enabled, the interstitials and
 * the banner.
 */
public class AppsResponse extends AdResponse
{
    public Status status;
    public AdConfigEntry banner;

    public static class Status
    {
        public boolean enabled;
    }

    /**
     * Disabled, unsuccessful and without entries: no ad is loaded from it.
     */
    public static AppsResponse empty() {
        AppsResponse response = new AppsResponse();
        response.status = new Status();
        response.result = new Result();
        response.entries = new ArrayList<>();
        return response;
    }
}
