/*
 * Runs a one-shot ad display the first time this activity's window gains focus, then closes the
 * activity. The focus handler optionally connects Tapjoy, reads the ad config and, if ads may be
 * shown, builds a reactive chain. That chain fetches the app list on an io thread, turns it into a
 * sorted identity list, and loads those identities one after another. It then shows the first
 * result on the main thread and finishes. The inProgress flag is shared by the focus handler and
 * showAndFinish and keeps repeated focus events from starting a second pass. The static helpers
 * take the activity as an argument so code outside the class can run these steps.
 */
package com.solvefen.adpps.unity.service.task;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.orhanobut.logger.Logger;
import com.solvefen.adpps.unity.Identity.AdIdentity;
import com.solvefen.adpps.unity.AppRepository;
import com.solvefen.adpps.unity.AdConfigEntry;
import com.solvefen.adpps.unity.AdResponse;
import com.solvefen.adpps.unity.data.model.AttributeConfig;
import com.solvefen.adpps.unity.data.model.AdNetworkParams;
import com.solvefen.adpps.unity.NotificationHelper;
import com.solvefen.adpps.unity.TakeWhileFilter;
import com.solvefen.adpps.unity.IdentityListMapper;
import com.solvefen.adpps.unity.IdentityLoadMapper;
import com.solvefen.adpps.unity.ShowAndFinishConsumer;
import com.solvefen.adpps.unity.AdHelper;
import com.solvefen.adpps.unity.ParseResultHandler;
import com.solvefen.adpps.unity.util.LogUtils;
import com.tapjoy.Tapjoy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaseTask extends AppCompatActivity {

    /**
     * Created fresh from the config on every pass that gets past the config check.
     */
    @Nullable private AppRepository adLoader;
    /**
     * Holds the entries of the last response given to buildIdentityList, sorted in place there.
     */
    @Nullable private List<AdConfigEntry> adEntries;

    /**
     * Set when a load pass starts and cleared by showAndFinish, by the no-config branch and by the
     * no-ads branch.
     */
    private boolean inProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.e("BASETASK");
    }

    /**
     * Reads result.success directly, so a null response or a null result raises an exception
     * instead of returning false.
     */
    public static boolean isSuccessful(AdResponse t) throws Exception {return t.result.success;}

    /**
     * Shows the ad before clearing the flag and finishing, so the display call runs while the
     * activity is still alive.
     */
    public static void showAndFinish(BaseTask baseTask, AdIdentity ad) throws Exception {
        ad.show();

        baseTask.inProgress = false;
        baseTask.finish();

    }


    /**
     * Returns an empty list when the response or its entries are null or empty, and also when
     * anything throws (the exception is logged). Entries whose toIdentity returns null are
     * skipped. For example, three entries with one null identity give a two-item list in sorted
     * order.
     */
    private Observable<List<AdIdentity>> buildIdentityList(AdResponse response) {

        try {

            // The assignment inside the condition stores the response's entries in the field as a
            // side effect.
            if (response == null || (adEntries = response.entries) == null || adEntries.isEmpty()) {
                return Observable.just(new ArrayList<>());
            }
            // Sorts by the entries' own ordering and reorders response.entries itself, because the
            // field and the response share one list.
            Collections.sort(adEntries);
            ArrayList<AdIdentity> adIdentities = new ArrayList<>();
            for (AdConfigEntry adEntry : adEntries) {
                AdIdentity identity = adEntry.toIdentity();
                if (identity == null) {
                    continue;
                }
                adIdentities.add(identity);
            }
            return Observable.just(adIdentities);
        } catch (Exception e) {
            if (LogUtils.getInstance().getListener() != null) {
                LogUtils.getInstance().getListener().onLog(e);
            }
        }
        return Observable.just(new ArrayList<>());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Ignores focus loss, and ignores focus regained while a pass is still running.
        if (!hasFocus || inProgress) return;
        inProgress = true;
            try {
                // Tapjoy connects only when the params are an AdNetworkParams with a non-null key.
                // A failure here is logged, and the rest of the pass still runs.
                Object adConfig = AdHelper.getNetworkParams(this);
                AdNetworkParams tapjoyAdParams = adConfig instanceof AdNetworkParams ? (AdNetworkParams) adConfig : null;
                if (tapjoyAdParams != null && tapjoyAdParams.tapjoy_sdk_key_out() != null) {
                    Tapjoy.connect(this, tapjoyAdParams.tapjoy_sdk_key_out());
                }
            }catch (Exception e){
                if (LogUtils.getInstance().getListener() != null) {
                    LogUtils.getInstance().getListener().onLog(e);
                }
            }
        AttributeConfig attributeConfigParams = AdHelper.getConfigParams(this);
            // With no config there is nothing to load, so the activity closes.
            if (attributeConfigParams == null) {
                inProgress = false;
                finish();
                return;
            }
            adLoader = new AppRepository(attributeConfigParams);
            try{
                // The notification setup runs only on API 26 (O) and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationHelper.setup(this);
                }

                // Stores the current time in milliseconds under "time_ago".
                ParseResultHandler.save(this, "time_ago", System.currentTimeMillis());
                if (AdHelper.canShowAds(this)) {
                    if (this.adLoader == null) {
                        return;
                    }

                    // Because concatMap keeps the order, identities are handled in the sorted
                    // order. takeWhile ends the stream at the first response the filter rejects.
                    // take(1) keeps the first value that reaches it and disposes the rest of the
                    // chain. observeOn moves the final consumer, which shows the ad and finishes,
                    // onto the main thread.
                    this.adLoader.getApps(this).
                            subscribeOn(Schedulers.io()).
                            takeWhile(TakeWhileFilter.create()).
                            concatMap(IdentityListMapper.create(this)).
                            concatMap(IdentityLoadMapper.create(this)).
                            take(1).
                            observeOn(AndroidSchedulers.mainThread()).
                            subscribe(ShowAndFinishConsumer.create(this));
                }

                else {
                    inProgress = false;
                    finish();
                }

            }catch (Exception e){
                if (LogUtils.getInstance().getListener() != null) {
                    LogUtils.getInstance().getListener().onLog(e);
                }
                finish();
            }
        }


    /**
     * concat subscribes to each load only after the previous one completes, so loads run one at a
     * time in list order. If the subscriber stops after the first value, later loads are never
     * started. A null or empty list yields an Observable that completes at once with no values.
     */
    public static Observable concatIdentityTasks(BaseTask baseTask, List<AdIdentity> adIdentities) {
        List<Observable<Boolean>> tasks = new ArrayList<>();
        if (adIdentities != null && !adIdentities.isEmpty()) {
            for (AdIdentity adIdentity : adIdentities) {
                // these providers subscribe on the main thread, all others on io
                if (adIdentity.provider.equals("admob") || adIdentity.provider.equals("outadmob") || adIdentity.provider.equals("facebook") || adIdentity.provider.equals("tappx")){
                    tasks.add(adIdentity.load(baseTask).subscribeOn(AndroidSchedulers.mainThread()));
                }else{
                    tasks.add(adIdentity.load(baseTask).subscribeOn(Schedulers.io()));
                }
            }
        }
        Observable<Observable<Boolean>> observable = Observable.fromIterable(tasks);
        return Observable.concat(observable);
    }

    /**
     * Exposes the private list builder to static callers that hold the activity.
     */
    public static Observable loadIdentities(BaseTask baseTask, AdResponse adResponse) {
        return baseTask.buildIdentityList(adResponse);
    }

}
