package com.solvefen.adpps.unity;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * The notification channel of the SDK's out-of-app work, which Android O and later require.
 */
public final class NotificationHelper
{
    public static final String CHANNEL = "adpps";

    private NotificationHelper()
    {
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static void setup(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, "ADpps", NotificationManager.IMPORTANCE_LOW));
    }
}
