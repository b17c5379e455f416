/*
 * Splash screen shown while the ads preload. The custom.splash extra chooses its layout. A
 * DataFragment found by the "data" tag keeps state across recreation. On first creation the
 * activity adds the fragment, schedules FinishActivityConsumer after six seconds, installs
 * DataFragmentListener on the interstitial controller and checks the connection. When the activity
 * is recreated, it only points the existing fragment at the new instance.
 */
package com.solvefen.adpps.unity;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SplashLoading extends Activity
{
    private DataFragment dataFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        boolean customSplash = intent.getBooleanExtra("custom.splash", false);

        if (customSplash)
        {
            // The theme is set before setContentView so that it applies to the inflated splash
            // layout.
            setTheme(R.style.SplashTheme);
            setContentView(R.layout.splash);
        }
        else
        {
            setContentView(R.layout.preload);
        }

        FragmentManager fragmentManager = getFragmentManager();
        dataFragment = (DataFragment) fragmentManager.findFragmentByTag("data");

        if (dataFragment == null)
        {
            // add the fragment
            dataFragment = new DataFragment();
            fragmentManager.beginTransaction().add(dataFragment, "data").commit();

            // After six seconds, FinishActivityConsumer receives this activity on the main thread.
            // The Disposable is kept in the fragment.
            dataFragment.disposable = Observable
                    .just(this)
                    .subscribeOn(Schedulers.newThread())
                    .delay(6, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(FinishActivityConsumer.create());

            InterstitialController controller = InterstitialController.getInstance(this);
            controller.listener = new DataFragmentListener(dataFragment, this);
            boolean conected = AdHelper.isConnected(controller.context);

            // When connected, only the first connection result is taken and handed to
            // ConnectionResultConsumer. Without a connection, the listener is told about the
            // failure at once.
            if(conected)
            {
                new ConnectionObservable().observe(controller.context)
                        .take(1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ConnectionResultConsumer.create(controller));
            }
            else
            {
                if(controller.listener != null)
                    controller.listener.onFailure(new AdException("No Internet"), "no internet");
            }


        }
        else
        {
            // Repoints the fragment at the recreated activity so that later callbacks reach the
            // live instance.
            dataFragment.activity = this;
        }
    }



    /**
     * Left empty and without calling super, so the back button cannot close the splash.
     */
    @Override
    public void onBackPressed()
    {

    }
}
