/*
 * Success consumer that stores the received AdEntry in the holder, copies its title into
 * holder.info when present and loads its url into the holder's WebView. A null url or a missing
 * WebView is reported as a load failure when holder.callback is set.
 */
package com.solvefen.adpps.unity;

import io.reactivex.functions.Consumer;

/**
 * Consumer que carga la entrada recibida en el holder
 */
final class ResponseConsumer implements Consumer
{
    private final AdHolder holder;

    private ResponseConsumer(AdHolder holder)
    {
        this.holder = holder;
    }

    public static Consumer create(AdHolder holder) {
        return new ResponseConsumer(holder);
    }

    @Override
    public final void accept(Object result) {
        holder.entry = (AdEntry) result;

        if (holder.info != null)
            holder.info.title = holder.entry.title;

        // Only one of two things happens: either the WebView starts loading, or onLoadFailed is
        // called. A null callback means the failure is silent.
        if (holder.entry.url != null)
        {
            if (holder.webView != null)
                holder.webView.loadUrl(holder.entry.url);
            else if (holder.callback != null)
                holder.callback.onLoadFailed();
        }
        else if (holder.callback != null)
        {
            holder.callback.onLoadFailed();
        }
    }
}
