/*
 * Static entry points that the Unity app calls to set up and drive the ad layer. init wires RxJava
 * error routing, the logger, a Parse client running over OkHttp and a scheduled background job.
 * preLoad opens PromoteActivity on its first call; on later calls it connects Tapjoy and starts
 * the splash and the preload pipeline once. interstitial, interstitialWithCount, banner and
 * exitApp each get the InterstitialController or AdHelper singleton, install a load listener and
 * request an ad. The static flags and exitDialog carry state between calls, destroy releases it,
 * and most methods pass caught exceptions to the LogUtils listener instead of rethrowing them.
 */
package com.solvefen.adpps.unity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;

import com.evernote.android.job.JobManager;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.parse.Parse;
import com.parse.ParseQuery;
import com.solvefen.adpps.unity.Identity.AdEventListener;
import com.solvefen.adpps.unity.Identity.AdIdentity;
import com.solvefen.adpps.unity.Identity.AdLoadListener;
import com.solvefen.adpps.unity.config.model.ServerSettings;
import com.solvefen.adpps.unity.config.model.TapjoyCredentials;
import com.solvefen.adpps.unity.event.Register;
import com.solvefen.adpps.unity.promotedialog.PromoteActivity;
import com.solvefen.adpps.unity.util.DialogHolder;
import com.solvefen.adpps.unity.util.LogUtils;
import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;
import com.unity3d.player.UnityPlayer;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class ADpps
{

    /**
     * Set to true right after the preload pipeline is subscribed, so later preLoad calls skip the
     * splash and the pipeline. Only a confirmed exit dialog sets it back to false.
     */
    private static boolean preloadStarted = false;
    /**
     * False only until the first preLoad call, which just opens PromoteActivity. Every call after
     * that does the real preload work, because nothing in this class sets it back to false.
     */
    private static boolean promoted = false;
    private static boolean loadingFlag = false;
    /**
     * Optional hook that destroy runs after releasing the banner. Whoever assigns it decides what
     * gets disposed.
     */
    public static Disposer cleaner;
    /**
     * The last dialog built by exitApp, kept so that destroy can dismiss it if it is still
     * showing. It stays null until exitApp has run.
     */
    @Nullable
    private static DialogHolder exitDialog;

    public interface Disposer
    {
        void dispose();
    }

    /**
     * The host activities assign themselves here in onCreate, and destroy clears it.
     */
    public static AdEventListener listener;

    public static void init(Context context)
    {
        try
        {

            // Installed first, so that RxJava errors reaching no error consumer in the pipelines
            // started later (for example the banner subscription) go to this handler instead of
            // RxJava's default handling.
            RxJavaPlugins.setErrorHandler(RxErrorHandler.create());

            Register register = AdHelper.getRegister(context);

            if (context != null)
            {

                PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder().logStrategy(new AdppsLogStrategy()).tag("ADpps").build();

                // The same Register.logging() flag also turns on OkHttp body logging below and the
                // Tapjoy logging option in connectTapJoy.
                if (register.logging())
                {
                    //habilitando el logger
                    Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
                }
                else
                {
                    // Removes any adapter that an earlier init call added, so calling init again
                    // with logging off silences Logger.
                    Logger.clearLogAdapters();
                }

                ServerSettings settings = AdHelper.getSettings(context);

                // Without server settings Parse is never initialized, and the Parse queries used
                // by the repository have no configured client.
                if (settings != null)
                {

                    //cliente OKHTTP
                    OkHttpClient.Builder okHttpClient = new OkHttpClient
                            .Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .writeTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS);

                    // These settings, the 10-second connect, write and read timeouts and retry on
                    // connection failure, apply to every Parse request, because the builder is
                    // handed to Parse below.
                    okHttpClient.retryOnConnectionFailure(true);

                    // When the settings give no server address, a built-in default address is used
                    // instead.
                    Parse.Configuration.Builder parseBuilder = new Parse.Configuration.Builder(context)
                            .applicationId(settings.applicationKey())
                            .clientKey(settings.clientKey())
                            .server(settings.server() != null ? settings.server() : "https://www.adhost.example/parse/");

                    if (register.logging())
                    {
                        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

                        // BODY level logs whole request and response bodies, so it is added only
                        // when logging is on.
                        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

                        okHttpClient.addInterceptor(logging);
                    }

                    // Must come before build(), or Parse would use its own HTTP client without
                    // these timeouts and the interceptor.
                    parseBuilder.clientBuilder(okHttpClient);

                    // Initiate the Parse SDK
                    Parse.initialize(parseBuilder.build());

                }
                else
                {
                    Logger.e("¡¡¡¡¡¡¡¡ PARSE SETTINGS NO EXIST !!!!!!!!!!!");
                }
            }

            //creando el job
            JobManager.create(context).addJobCreator(new AppJobCreator());
            // The creator is registered first so that JobManager can build the job once schedule()
            // asks for it.
            AppJobCreator.schedule();

        }
        catch (Exception e)
        {
            if (LogUtils.getInstance().getListener() != null)
            {
                LogUtils.getInstance().getListener().onLog(e);
            }
        }

    }

    //errores no capturados de RxJava
    static void handleRxError(Throwable e) throws Exception
    {
        // Wraps the Throwable in an Exception before handing it to the log listener. When no
        // listener is set, the error is dropped.
        if (LogUtils.getInstance().getListener() != null)
        {
            LogUtils.getInstance().getListener().onLog(new Exception(e));
        }
    }

    /**
     * Teardown runs in this order: the last banner view, then cleaner, then listener, then the
     * exit dialog.
     */
    public static void destroy(Context context)
    {


        InterstitialController controller = InterstitialController.getInstance(context);

        if(controller.lastAd != null)
        {
            // Only a BannerAd with a non-null adView is destroyed. Any other ad kept as lastAd is
            // left as it is.
            if((controller.lastAd instanceof BannerAd) && ((BannerAd) controller.lastAd).adView != null)
            {
                ((BannerAd) controller.lastAd).adView.destroy();
            }

        }

        if (cleaner != null)
            cleaner.dispose();

        if (listener != null)
        {
            listener = null;
        }

        if (exitDialog != null)
        {
            try
            {
                // A dialog that exists but is not showing is left alone, and only an error is
                // logged.
                if (exitDialog.dialog != null && exitDialog.dialog.isShowing())
                {
                    exitDialog.dialog.dismiss();
                }
                else
                {
                    Logger.e("Dialogo no especificado");
                }
            }
            catch (Exception e)
            {
                if (LogUtils.getInstance().getListener() != null)
                {
                    LogUtils.getInstance().getListener().onLog(e);
                }
            }
        }

    }

    public static void preLoad(Context context)
    {

        try
        {

            // Two phases. With promoted false, the call marks it true, opens PromoteActivity with
            // no transition animation and does nothing else. Every later call takes the else
            // branch.
            if (!promoted)
            {
                promoted = true;
                context.startActivity(new Intent(context, PromoteActivity.class));
                ((Activity) context).overridePendingTransition(0, 0);
            }
            else
            {


                if (context != null && context.getApplicationContext() != null)
                {

                    //informando que el tapjoy debe iniciar sesion
                    connectTapJoy(context.getApplicationContext());

                    Register register = AdHelper.getRegister(context);

                    InterstitialController controller = InterstitialController.getInstance(context);
                    // The interstitial counter is reset on every such call, whether or not the
                    // preload runs.
                    controller.resetCounter();

                    // Guards against starting the splash and the pipeline more than once until
                    // exitApp confirms.
                    if (!preloadStarted)
                    {

                        Logger.e("LLAMA A PRELOAD");

                        Intent intent = new Intent(context, SplashLoading.class);
                        // SplashLoading reads this flag to choose between the custom splash layout
                        // and the plain preload layout.
                        intent.putExtra("custom.splash",register.customSplash());
                        context.startActivity(intent);

                        // Caught on its own so that a context that is not an Activity still lets
                        // the pipeline below start.
                        try
                        {
                            ((Activity) context).overridePendingTransition(0, 0);
                        }
                        catch (Exception e)
                        {
                            if (LogUtils.getInstance().getListener() != null)
                            {
                                LogUtils.getInstance().getListener().onLog(e);
                            }
                        }


                        PreloadTask task = new PreloadTask(context);

                        try
                        {
                            // Runs on an io thread. Single.filter turns the config into a Maybe,
                            // so when PreloadFilter rejects it nothing downstream runs. The
                            // mappers then transform the config, flatMapObservable expands it into
                            // a stream, and each result reaches SuccessHandler or ErrorHandler on
                            // the main thread.
                            Single.just(task.config)
                                    .subscribeOn(Schedulers.io())
                                    .filter(PreloadFilter.create())
                                    .map(PreloadMapper.create())
                                    .map(ParseMapper.create(task))
                                    .flatMapObservable(FlatMapper.create(task))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(SuccessHandler.create(task), ErrorHandler.create(task));
                        }
                        catch (Exception e)
                        {
                            if (LogUtils.getInstance().getListener() != null)
                            {
                                LogUtils.getInstance().getListener().onLog(e);
                            }
                        }


                        // Set even when the subscribe call above threw and was caught, so a failed
                        // start is not retried until an exit confirmation resets the flag.
                        preloadStarted = true;

                    }

                }

            }
        }
        catch (Exception e)
        {
            if (LogUtils.getInstance().getListener() != null)
            {
                LogUtils.getInstance().getListener().onLog(e);
            }
        }


    }

    //interestiales
    public static void interstitialWithCount(final Context context)
    {

        if (context != null)
        {
            try
            {
                InterstitialController controller = InterstitialController.getInstance(context);
                // Replaces any listener the controller already had. The ad is shown as soon as it
                // is ready, and failures are ignored.
                controller.listener = new AdLoadListener()
                {
                    @Override
                    public final void onReady(AdIdentity identity, String message)
                    {
                        identity.show();
                    }

                    @Override
                    public final void onFailure(Throwable e, String message)
                    {

                    }
                };

                try
                {
                    // After a back press, the counter is reset and no ad is requested on this
                    // call.
                    if (controller.backPressed)
                    {
                        controller.resetCounter();
                    }
                    else
                    {
                        // Starting from counter 0, the first call loads an ad and moves the
                        // counter to 1, and the next call resets it to 0. An interstitial is
                        // therefore requested on every other call.
                        if (controller.counter < 1)
                        {
                            controller.loadInterstitial();
                            ++controller.counter;
                        }
                        else
                        {
                            controller.counter = 0;
                        }
                    }

                }
                catch (Exception ex)
                {
                    // Errors here go only to Logger, not to the LogUtils listener.
                    Logger.e(ex.getMessage());
                }
            }
            catch (Exception e)
            {
                if (LogUtils.getInstance().getListener() != null)
                {
                    LogUtils.getInstance().getListener().onLog(e);
                }

            }

        }

    }

    public static void cleanCounter(Context context)
    {
        if (context != null)
        {
            try
            {
                InterstitialController controller = InterstitialController.getInstance(context);
                // Lets callers restart the every-other-call cycle of interstitialWithCount from
                // the loading step.
                controller.resetCounter();
            }
            catch (Exception e)
            {
                if (LogUtils.getInstance().getListener() != null)
                {
                    LogUtils.getInstance().getListener().onLog(e);
                }
            }

        }
    }

    public static void interstitial(final Context context)
    {

        if (context != null)
        {
            try
            {

                InterstitialController controller = InterstitialController.getInstance(context);
                controller.listener = new AdLoadListener()
                {
                    @Override
                    public final void onReady(AdIdentity identity, String message)
                    {
                        identity.show();
                    }

                    @Override
                    public final void onFailure(Throwable e, String message)
                    {

                    }
                };
                // Unlike interstitialWithCount, this loads on every call, with no counter or
                // back-press check.
                controller.loadInterstitial();

            }
            catch (Exception e)
            {
                if (LogUtils.getInstance().getListener() != null)
                {
                    LogUtils.getInstance().getListener().onLog(e);
                }
            }

        }

    }

    /*

    banner

     */

    public static void banner(Context context, LinearLayout layout)
    {

        if (context != null && layout != null)
        {
            try
            {
                AdHelper helper;

                // Reuses the AdHelper singleton, pointing its context at the latest caller so that
                // isConnected and getApps use the current screen.
                if (AdHelper.instance == null)
                {
                    helper = new AdHelper(context);
                    AdHelper.instance = helper;
                }
                else
                {
                    AdHelper.instance.context = context;
                    helper = AdHelper.instance;
                }

                try
                {
                    // With no connection or no repository, nothing is loaded and no callback is
                    // made.
                    if (layout != null && layout instanceof LinearLayout && AdHelper.isConnected(helper.context) && helper.repository != null)
                    {
                        // getApps emits AppsResponse values. takeWhile completes the stream at the
                        // first response whose status is not enabled. concatMap keeps the
                        // responses in order while each one is turned into a banner source and
                        // then an ad, which BannerConsumer attaches to the layout on the main
                        // thread. There is no error consumer, so errors go to the RxJava handler
                        // installed in init.
                        helper.repository.getApps(helper.context)
                                .subscribeOn(Schedulers.io())
                                .takeWhile(ResultEnabledPredicate.getInstance())
                                .concatMap(BannerSourceMapper.create(helper))
                                .concatMap(BannerAdMapper.create(helper))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(BannerConsumer.create(helper, layout));
                    }
                }
                catch (Exception e)
                {
                    if (LogUtils.getInstance().getListener() != null)
                    {
                        LogUtils.getInstance().getListener().onLog(e);
                    }
                }

            }
            catch (Exception e)
            {
                if (LogUtils.getInstance().getListener() != null)
                {
                    LogUtils.getInstance().getListener().onLog(e);
                }
            }

        }

    }

    /*
        listen methods
     */

    public static void exitApp(Context context)
    {
        // With no listener, confirming the dialog uses the default exit: it notifies Unity and
        // ends the process.
        exitApp(context, null);
    }

    public static void exitApp(final Context context, @Nullable final DialogHolder.DialogListener dialogListener)
    {
        if (context != null)
        {

            try
            {
                // The interstitial request and the exit dialog are both started on the same call.
                // The ad is shown whenever it becomes ready.
                InterstitialController controller = InterstitialController.getInstance(context);
                controller.listener = new AdLoadListener()
                {
                    @Override
                    public final void onReady(AdIdentity identity, String message)
                    {
                        identity.show();
                    }

                    @Override
                    public final void onFailure(Throwable e, String message)
                    {

                    }
                };
                controller.loadInterstitial();

                // Each call replaces the stored dialog. An earlier dialog is not dismissed here.
                exitDialog = new DialogHolder(context, DialogHolder.DialogType.EXIT_ALERT);
                exitDialog.listener = new DialogHolder.DialogListener()
                {
                    @Override
                    public final void onConfirm()
                    {
                        // Resetting the flag lets the next preLoad run the splash and the pipeline
                        // again.
                        preloadStarted = false;
                        //borramos el cache en disco

                        SharedPreferences preferences = context.getSharedPreferences("startapp_prefs_file", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();

                        editor.remove("failedSync");
                        // commit() writes synchronously, so the removal reaches disk before
                        // System.exit can end the process.
                        editor.commit();

                        // Clearing the Parse query cache makes the next getApps call, which uses
                        // CACHE_ELSE_NETWORK, go to the network.
                        ParseQuery.clearAllCachedResults();

                        // A caller's listener takes over the exit and the process keeps running.
                        // Otherwise Unity's "UnityManager" object receives ExitApp, and the
                        // process ends with status 0.
                        if (dialogListener != null)
                        {
                            dialogListener.onConfirm();
                        }
                        else
                        {
                            UnityPlayer.UnitySendMessage("UnityManager", "ExitApp", "");
                            System.exit(0);
                        }

                    }

                    @Override
                    public final void onCancel()
                    {
                        // A cancel is only forwarded. With no caller listener, the dialog just
                        // closes.
                        if (dialogListener != null)
                        {
                            dialogListener.onCancel();
                        }
                    }
                };

                try
                {
                    if (exitDialog.dialog != null)
                    {
                        exitDialog.dialog.show();
                    }
                    else
                    {
                        Logger.e("Dialogo no especificado");
                    }
                }
                catch (Exception e)
                {
                    if (LogUtils.getInstance().getListener() != null)
                    {
                        LogUtils.getInstance().getListener().onLog(e);
                    }
                }
            }
            catch (Exception e)
            {
                if (LogUtils.getInstance().getListener() != null)
                {
                    LogUtils.getInstance().getListener().onLog(e);
                }
            }

        }
    }

    public static void onBackActivity(Context context, String message)
    {

        try
        {
            InterstitialController controller = InterstitialController.getInstance(context);
            // Makes the next interstitialWithCount call reset the counter instead of loading an
            // ad.
            controller.backPressed = true;
            // Forwards the message to the "BackPressed" method on Unity's "UnityManager" object.
            UnityPlayer.UnitySendMessage("UnityManager", "BackPressed", message);

        }
        catch (Exception e)
        {
            if (LogUtils.getInstance().getListener() != null)
            {
                LogUtils.getInstance().getListener().onLog(e);
            }
        }

    }


    /**
     * Tapjoy connection
     */
    public static void connectTapJoy(Context context)
    {
        if (context != null)
        {
            try
            {
                Register register = AdHelper.getRegister(context);

                Hashtable<String, String> connectFlags = new Hashtable<String, String>();
                // Tapjoy's logging option is set from the same Register flag as Logger, as the
                // string "true" or "false".
                String logging = register.logging()?"true":"false";
                connectFlags.put("TJC_OPTION_ENABLE_LOGGING", logging);

                Object config = AdHelper.getNetworkConfig(context);

                TapjoyCredentials tapjoyConfig;

                // Any other kind of network config, or none at all, leaves tapjoyConfig null.
                if (config instanceof TapjoyCredentials)
                {
                    tapjoyConfig = (TapjoyCredentials) config;
                }
                else
                {
                    tapjoyConfig = null;
                }

                // Connects only when TapjoyCredentials with a non-null SDK key are present. In
                // every other case the method returns without any callback.
                if(tapjoyConfig != null && (tapjoyConfig.tapjoy_sdk_key() != null))
                {
                    // Both outcomes are only logged, and callers are not told whether Tapjoy
                    // connected.
                    Tapjoy.connect(context, tapjoyConfig.tapjoy_sdk_key(), connectFlags, new TJConnectListener()
                    {
                        @Override
                        public final void onConnectSuccess()
                        {
                            Logger.e("ITapJoy conectado correctamente");
                        }

                        @Override
                        public final void onConnectFailure()
                        {
                            Logger.e("Error de conexión de ITapJoy");
                        }
                    });
                }


            }
            catch (Exception e)
            {
                if (LogUtils.getInstance().getListener() != null)
                {
                    LogUtils.getInstance().getListener().onLog(e);
                }
            }

        }
    }

}
