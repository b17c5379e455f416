package com.solvefen.adpps.unity;

import java.util.List;

/**
 * An ads list: whether it was served, and its entries.
 */
public class AdResponse
{
    public Result result;
    public List<AdConfigEntry> entries;

    public static class Result
    {
        public boolean success;
    }
}
