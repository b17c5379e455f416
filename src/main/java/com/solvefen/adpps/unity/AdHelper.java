package com.solvefen.adpps.unity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.solvefen.adpps.unity.config.model.ServerSettings;
import com.solvefen.adpps.unity.data.model.AdNetworkParams;
import com.solvefen.adpps.unity.data.model.AttributeConfig;
import com.solvefen.adpps.unity.event.Register;
import com.solvefen.adpps.unity.util.LogUtils;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Reads the settings file that the host app ships in its assets, and holds the repository that
 * the banner reads. Every getter reads the file anew, so a replaced file is seen at once.
 */
public class AdHelper {

    /**
     * The settings file in the app's assets.
     */
    public static final String SETTINGS = "adpps.json";

    public static AdHelper instance;

    public Context context;
    public AppRepository repository;

    public AdHelper(Context context) {
        this.context = context;
        // Without server settings there is nothing to load banners from.
        ServerSettings settings = getSettings(context);
        this.repository = settings != null ? new AppRepository(settings) : null;
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * Out-of-app ads are only loaded while the device is online.
     */
    public static boolean canShowAds(Context context) {
        return isConnected(context);
    }

    /**
     * The whole settings file, or an empty string when the app has none.
     */
    static String readSettings(Context context) {
        try (InputStream stream = context.getAssets().open(SETTINGS)) {
            return IOUtils.toString(stream, "utf-8");
        } catch (Exception e) {
            if (LogUtils.getInstance().getListener() != null) {
                LogUtils.getInstance().getListener().onLog(e);
            }
            return "";
        }
    }

    /**
     * Null for an empty settings file.
     */
    static <T> T parse(String settings, Class<T> type) {
        return new Gson().fromJson(settings, type);
    }

    public static Register getRegister(Context context) {
        Register register = parse(readSettings(context), Register.class);
        return register != null ? register : new Register();
    }

    public static ServerSettings getSettings(Context context) {
        return getConfigParams(context);
    }

    public static AttributeConfig getConfigParams(Context context) {
        return parse(readSettings(context), AttributeConfig.class);
    }

    public static Object getNetworkConfig(Context context) {
        return getNetworkParams(context);
    }

    public static Object getNetworkParams(Context context) {
        return parse(readSettings(context), AdNetworkParams.class);
    }
}
