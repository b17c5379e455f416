package com.solvefen.adpps.unity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import io.reactivex.disposables.Disposable;

/**
 * Keeps the splash's load state across recreation: the 6 second timer and the splash activity
 * that is showing now.
 */
public class DataFragment extends Fragment
{
    public Disposable disposable;
    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }
}
