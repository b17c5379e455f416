/*
 * Activity base for secondary screens. onCreate registers it as ADpps.listener and asks for a
 * counted interstitial, so every other screen opening requests an ad. onDestroy runs ADpps.destroy
 * before super. The ad event callbacks are empty, so subclasses can override only the ones they
 * need.
 */
package com.solvefen.adpps.unity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.orhanobut.logger.Logger;
import com.solvefen.adpps.unity.Identity.AdEventListener;

public class ActivityADpps extends AppCompatActivity implements AdEventListener
{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ADpps.listener = this;
        ADpps.interstitialWithCount(this);

    }



    @Override
    protected void onDestroy()
    {
        Logger.e("Destroy");
        ADpps.destroy(this);
        super.onDestroy();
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
