// Stand-in for the AppLog analytics SDK's agent: logs what reaches the service.
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

public class TeaAgent {
    public static void init(TeaConfigBuilder config) {
        Log.i("AppLog", "init aid=" + config.aid + " appName=" + config.appName
                + " channel=" + config.channel + " context=" + config.context);
    }

    public static void onResume(Context context) {
        Log.i("AppLog", "onResume " + context);
    }

    public static void onPause(Context context) {
        Log.i("AppLog", "onPause " + context);
    }

    public static void setUserUniqueID(String id) {
        Log.i("AppLog", "setUserUniqueID " + id);
    }
}
