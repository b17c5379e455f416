/*
 * Builds one dialog for the given type at construction and keeps it with a listener that starts as
 * a no-op. EXIT_ALERT gives a non-cancelable YES/NO alert whose buttons get click listeners made
 * from this holder. SPLASH_LOADING gives a non-cancelable, indeterminate "Loading..." progress
 * dialog.
 */
package com.solvefen.adpps.unity.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.solvefen.adpps.unity.PositiveClickListener;
import com.solvefen.adpps.unity.NegativeClickListener;

public class DialogHolder {

    @NonNull
    private DialogType type;
    @NonNull public Dialog dialog;
    @NonNull public DialogListener listener;

    /**
     * The dialog is built before the listener is assigned, so the listener is only set once the
     * constructor has returned.
     */
    public DialogHolder(@NonNull Context context, @NonNull DialogType type) {
        this.type = type;
        this.dialog = createDialog(context, type);
        this.listener = new DialogListener() {
            @Override
            public void onConfirm() {

            }
            @Override
            public void onCancel() {

            }
        };
    }

    /**
     * If building the dialog throws (the exception is logged) or no case matches, a plain empty
     * Dialog is returned, so the result is never null.
     */
    private Dialog createDialog(Context context, DialogType type) {

        Dialog dialog = null;

        try {

            switch (type) {
                case EXIT_ALERT:
                    AlertDialog.Builder alertBuilder  = new AlertDialog.Builder(context);
                    alertBuilder.setMessage("Do you want to Exit?").setCancelable(false)
                            .setPositiveButton("YES", PositiveClickListener.create(this))
                            .setNegativeButton("NO",  NegativeClickListener.create(this));
                    dialog = alertBuilder.create();
                    break;
                case SPLASH_LOADING:
                    ProgressDialog progressDialog = new ProgressDialog(context);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setMessage("Loading...");
                    progressDialog.setCancelable(false);
                    dialog = progressDialog;
                    break;
            }
        } catch (Exception e) {
            if (LogUtils.getInstance().getListener() != null) {
                LogUtils.getInstance().getListener().onLog(e);
            }
        }

        if (dialog == null) {
            dialog = new Dialog(context);
        }

        return dialog;
    }

    public enum DialogType {
        SPLASH_LOADING,
        EXIT_ALERT
    }

    public interface DialogListener {
        void onConfirm();
        void onCancel();
    }
}
