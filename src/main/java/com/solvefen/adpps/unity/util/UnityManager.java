/*
 * Hosts the Unity player view inside a layout with a banner slot and bridges ad calls between the
 * game and ADpps. onCreate builds the player, places its view and publishes the activity in the
 * static unityManager field. The instance methods such as build, exit, back and the banner toggles
 * save their arguments into fields and post a runnable to the UI thread. Those runnables are made
 * by factories, some given this activity, and applyConf, exitApp and backScene read the saved
 * state there. Lifecycle, key and touch events are forwarded to the player. Ad events are
 * forwarded to an optional interstitial listener.
 */
package com.solvefen.adpps.unity.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.orhanobut.logger.Logger;
import com.solvefen.adpps.unity.ADpps;
import com.solvefen.adpps.unity.R;
import com.solvefen.adpps.unity.ConfRunnables;
import com.solvefen.adpps.unity.ExitRunnables;
import com.solvefen.adpps.unity.BackRunnables;
import com.solvefen.adpps.unity.ForcePubRunnables;
import com.solvefen.adpps.unity.HideBannerRunnables;
import com.solvefen.adpps.unity.ShowBannerRunnables;
import com.solvefen.adpps.unity.Identity.AdEventListener;
import com.unity3d.player.UnityPlayer;

public class UnityManager extends Activity implements AdEventListener {

    @Nullable
    public static UnityManager unityManager;

    private boolean mMain;
    private boolean mForcePub;
    private boolean mShowBanner;
    private UnityPlayer mUnityPlayer;

    @Nullable
    private String sceneName;

    private AdEventListener mInterstitialListener;

    private Runnable conf = ConfRunnables.create(this);
    private Runnable exitRun = ExitRunnables.create();
    private Runnable backRun = BackRunnables.create(this);
    private Runnable forcePubRun = ForcePubRunnables.create();
    private Runnable hideBannerRun = HideBannerRunnables.create();
    private Runnable showBannerRun = ShowBannerRunnables.create();

    /**
     * Reads the flags from the argument but passes the static instance to ADpps. On a non-main
     * scene it shows either a counted interstitial or a forced one, depending on mForcePub. On the
     * main scene it resets the counter. It then adds a banner to the slot or empties the slot.
     * Errors are logged.
     */
    public static void applyConf(UnityManager unityManager){
        try{
            if (UnityManager.unityManager == null)return;
            ADpps.listener = unityManager;
            if (!unityManager.mMain){
                if (!unityManager.mForcePub){
                    Logger.e("No fuerza pub");
                    ADpps.interstitialWithCount(UnityManager.unityManager);
                }else{
                    Logger.e("Fuerza pub");
                    ADpps.interstitial(UnityManager.unityManager);
                }
            }else{
                ADpps.cleanCounter(UnityManager.unityManager);
            }
            LinearLayout hueco = UnityManager.unityManager.findViewById(R.id.hueco_banner);
            if (unityManager.mShowBanner){
                ADpps.banner(UnityManager.unityManager, hueco);
            }else{
                if(hueco.getChildCount()>0){
                    hueco.removeAllViews();
                }
            }
        }catch (Exception e){
            if (LogUtils.getInstance().getListener() != null) {
                LogUtils.getInstance().getListener().onLog(e);
            }
        }
    }

    public static void exitApp(){
        try{
            if (UnityManager.unityManager == null)return;
            ADpps.exitApp(UnityManager.unityManager);
        }catch (Exception e){
            if (LogUtils.getInstance().getListener() != null) {
                LogUtils.getInstance().getListener().onLog(e);
            }
        }
    }

    /**
     * Does nothing until back has stored a scene name.
     */
    public static void backScene(UnityManager unityManager){
        try{
            if (UnityManager.unityManager == null)return;
            if (unityManager.sceneName == null) return;
            ADpps.onBackActivity(UnityManager.unityManager, unityManager.sceneName);
        }catch (Exception e){
            if (LogUtils.getInstance().getListener() != null) {
                LogUtils.getInstance().getListener().onLog(e);
            }
        }
    }

    /**
     * These three static helpers use the static instance without a null check, so they need
     * onCreate to have run first.
     */
    public static void showInterstitial(){
        ADpps.interstitial(unityManager);
    }

    public static void removeBanner(){
        LinearLayout hueco = unityManager.findViewById(R.id.hueco_banner);
        if(hueco.getChildCount()>0){
            hueco.removeAllViews();
        }
    }

    public static void addBanner(){
        LinearLayout hueco = unityManager.findViewById(R.id.hueco_banner);
        ADpps.banner(unityManager, hueco);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The theme and the no-title feature are set before super.onCreate and setContentView,
        // because window features must be requested before content is set.
        setTheme(R.style.AppTheme);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        ADpps.preLoad(this);
        getWindow().takeSurface(null);
        getWindow().setFormat(PixelFormat.RGBX_8888);

        mUnityPlayer = new UnityPlayer(this);
        // The status bar is hidden by default, unless the player settings set hide_status_bar to
        // false.
        if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // The GLES mode defaults to 1 when the player settings have no gles_mode value.
        int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
        boolean trueColor8888 = false;
        mUnityPlayer.init(glesMode, trueColor8888);

        View playerView = mUnityPlayer.getView();

        setContentView(R.layout.edited_activity);

        FrameLayout frameLayout = findViewById(R.id.frameUnity);
        // The view is inserted at index 0, so it is drawn below any other children of the frame,
        // such as overlays.
        frameLayout.addView(playerView, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        playerView.requestFocus();

        // The static instance is published last, so the guards in build and the other entry points
        // return early until creation finishes.
        UnityManager.unityManager = this;
    }

    /**
     * The flags are stored before conf is posted, because applyConf reads them later on the UI
     * thread.
     */
    public void build(boolean main, boolean forcePub, boolean showBanner){
        try{
            if (UnityManager.unityManager == null)return;

            this.mMain = main;
            this.mForcePub = forcePub;
            this.mShowBanner = showBanner;

            UnityManager.unityManager.runOnUiThread(conf);
        }catch (Exception e){
            if (LogUtils.getInstance().getListener() != null) {
                LogUtils.getInstance().getListener().onLog(e);
            }
        }
    }


    public void exit(){
        try{
            if (UnityManager.unityManager == null)return;
            UnityManager.unityManager.runOnUiThread(exitRun);
        }catch (Exception e){
            if (LogUtils.getInstance().getListener() != null) {
                LogUtils.getInstance().getListener().onLog(e);
            }
        }
    }

    public void back(String sceneName){
        try{
            if (UnityManager.unityManager == null)return;
            // The scene name is stored on the static instance before backRun is posted, and
            // backScene reads it from there.
            UnityManager.unityManager.sceneName = sceneName;
            UnityManager.unityManager.runOnUiThread(backRun);
        }catch (Exception e){
            if (LogUtils.getInstance().getListener() != null) {
                LogUtils.getInstance().getListener().onLog(e);
            }
        }
    }

    public void forcePub(){
        if (UnityManager.unityManager == null)return;
        UnityManager.unityManager.runOnUiThread(forcePubRun);
    }

    public void hideBanner(){
        if (UnityManager.unityManager == null)return;
        UnityManager.unityManager.runOnUiThread(hideBannerRun);
    }

    public void showBanner(){
        if (UnityManager.unityManager == null)return;
        UnityManager.unityManager.runOnUiThread(showBannerRun);
    }

    @Override protected void onDestroy ()
    {
        // The player is shut down before ADpps cleanup and before the superclass teardown.
        mUnityPlayer.quit();
        ADpps.destroy(this);
        super.onDestroy();
    }

    @Override protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only ACTION_MULTIPLE key events go to the player here; all other events take the normal
        // dispatch path.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.onKeyMultiple(event.getKeyCode(), event.getRepeatCount(), event);
        return super.dispatchKeyEvent(event);
    }

    /**
     * Each input callback returns the player's result from injectEvent as its handled flag.
     */
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)     { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)   { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)          { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event)   { return mUnityPlayer.injectEvent(event); }

    /**
     * Each ad event is forwarded only when an interstitial listener has been set, and is otherwise
     * dropped.
     */
    @Override
    public void onAdLoaded(@Nullable String identityName) {
        if (mInterstitialListener != null){
            mInterstitialListener.onAdLoaded(identityName);
        }
    }

    @Override
    public void onAdShow(@Nullable String identityName) {
        if (mInterstitialListener != null){
            mInterstitialListener.onAdShow(identityName);
        }
    }

    @Override
    public void onAdClose(@Nullable String identityName) {
        if (mInterstitialListener != null){
            mInterstitialListener.onAdClose(identityName);
        }
    }

    @Override
    public void onAdError(@Nullable String identityName, @Nullable Exception exception) {
        if (mInterstitialListener != null){
            mInterstitialListener.onAdError(identityName, exception);
        }
    }

    public void setInterstitialListener(AdEventListener mInterstitialListener) {
        this.mInterstitialListener = mInterstitialListener;
    }
}
