/*
 * Plain holder of public, mutable dialog settings with no logic of its own: context, builder,
 * preferences, texts and a confirm/cancel callback. Every reference starts null and visible starts
 * false until a caller fills them in.
 */
package com.solvefen.adpps.unity.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

public class DialogConfig {

    @Nullable public Context context;
    @Nullable public AlertDialog.Builder alertBuilder;
    @Nullable public SharedPreferences preferences;

    @Nullable public String title;
    @Nullable public String message;
    @Nullable public String positiveLabel;
    @Nullable public String negativeLabel;

    @Nullable public DialogCallback callback;

    public boolean visible = false;

    public interface DialogCallback {
        void onConfirm();
        void onCancel();
    }

}
