package com.solvefen.adpps.unity;

import io.reactivex.functions.Consumer;

/**
 * Loads the interstitial when connected, else tells the controller's listener at once.
 */
final class ConnectionResultConsumer implements Consumer<Boolean>
{
    private final InterstitialController controller;

    private ConnectionResultConsumer(InterstitialController controller)
    {
        this.controller = controller;
    }

    public static Consumer<Boolean> create(InterstitialController controller) {
        return new ConnectionResultConsumer(controller);
    }

    @Override
    public final void accept(Boolean connected) {
        if (connected) {
            controller.loadInterstitial();
        } else if (controller.listener != null) {
            controller.listener.onFailure(new AdException("No Internet"), "no internet");
        }
    }
}
