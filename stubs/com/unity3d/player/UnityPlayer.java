/*
 * Stand-in for the Unity engine's player, which cannot be had here. It runs no game: its view is a
 * plain View, its settings are empty, and it keeps each message sent to the game in SENT (and
 * logs it) so that a run can see it. It never ends the process.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {

    /** "object/method/message" of every UnitySendMessage call, oldest first. */
    public static final List<String> SENT = new CopyOnWriteArrayList<>();

    private final View view;
    private final Bundle settings = new Bundle();

    public UnityPlayer(Context context) {
        view = new View(context);
    }

    public static void UnitySendMessage(String object, String method, String message) {
        SENT.add(object + "/" + method + "/" + message);
        Log.i("Unity", "UnitySendMessage " + object + "." + method + "(" + message + ")");
    }

    public Bundle getSettings() {
        return settings;
    }

    public void init(int glesMode, boolean trueColor8888) {
    }

    public View getView() {
        return view;
    }

    public void quit() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void configurationChanged(Configuration configuration) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    /**
     * Key and input events always report unhandled and reach nothing, where Unity's player passes
     * them to the running game.
     */
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }

    public boolean injectEvent(InputEvent event) {
        return false;
    }
}
