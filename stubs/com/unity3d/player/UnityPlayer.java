// Stand-in for Unity's player (the engine, which can't run here): logs what Unity would receive.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    /** Set by whoever plays Unity's part. */
    public static Activity currentActivity;

    /**
     * Unity would deliver this to the named GameObject's method. This only logs it.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + ": " + message);
    }
}
