package com.solvefen.adpps.unity;

import com.solvefen.adpps.unity.Identity.AdIdentity;

/**
 * One ad of the config. Entries are tried in ascending order.
 */
public class AdConfigEntry implements Comparable<AdConfigEntry>
{
    public String provider;
    public int order;
    public String url;

    @Override
    public int compareTo(AdConfigEntry other) {
        return Integer.compare(order, other.order);
    }

    /**
     * Null for a provider this SDK has no ad for.
     */
    public AdIdentity toIdentity() {
        return WebAd.PROVIDER.equals(provider) ? new WebAd(this) : null;
    }
}
