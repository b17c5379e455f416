/*
 * Activity that starts the ad flow. onCreate registers it as ADpps.listener and calls preLoad,
 * which opens the promote screen on its first call. A back press shows the exit dialog instead of
 * finishing, and with no listener a confirm ends the process. onDestroy runs ADpps.destroy before
 * super.
 */
package com.solvefen.adpps.unity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.orhanobut.logger.Logger;
import com.solvefen.adpps.unity.Identity.AdEventListener;

public class MainADpps extends AppCompatActivity implements AdEventListener
{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ADpps.listener = this;

        ADpps.preLoad(this);
    }

    @Override
    protected void onDestroy()
    {
        Logger.e("Destroy");
        ADpps.destroy(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        ADpps.exitApp(this);

    }

    @Override
    public void onAdShow(String from)
    {

    }

    @Override
    public void onAdClose(String from)
    {

    }

    @Override
    public void onAdLoaded(String from)
    {

    }

    @Override
    public void onAdError(String from, Exception e)
    {

    }

}
