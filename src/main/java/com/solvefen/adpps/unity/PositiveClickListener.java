/*
 * Adapts a dialog button click into the confirm callback of a DialogHolder. Instances are built
 * only through create.
 */
package com.solvefen.adpps.unity;

import android.content.DialogInterface;

import com.solvefen.adpps.unity.util.DialogHolder;

/**
 * Calls the holder's listener as it is when the button is clicked.
 */
public final class PositiveClickListener implements DialogInterface.OnClickListener
{
    private final DialogHolder holder;

    private PositiveClickListener(DialogHolder holder)
    {
        this.holder = holder;
    }

    public static DialogInterface.OnClickListener create(DialogHolder holder) {
        return new PositiveClickListener(holder);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Both which and dialog are ignored, so every button given this listener confirms. A null
        // listener on the holder at click time throws here.
        holder.listener.onConfirm();
    }
}
