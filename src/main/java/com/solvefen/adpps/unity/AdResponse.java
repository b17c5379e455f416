package com.solvefen.adpps.unity;

import java.util.List;

/**
 * An ads list: whether it was served, and its entries.
 */
public class AdResponse
{
    public Result result;
    public List<AdEntry2> entries;

    public static class Result
    {
        public boolean success;
    }
}
