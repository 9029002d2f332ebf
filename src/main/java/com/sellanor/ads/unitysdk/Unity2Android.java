/*
 * Bridges calls coming from Unity to the TeaAgent/AppLog analytics library, and reports back to
 * Unity through UnitySendMessage. The Unity activity is found by reflection on
 * UnityPlayer.currentActivity and cached, so init, resume and pause all use the same instance.
 * Event parameters arrive as newline-separated key=value text and are turned into a JSONObject
 * before being sent.
 */
package com.sellanor.ads.unitysdk;

import android.app.Activity;

import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.AppLogNewUtils;
import com.ss.android.common.lib.EventUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class Unity2Android {
    /**
     * Filled lazily by getActivity; if the lookup fails it stays null, so the next call tries
     * again.
     */
    private Activity _unityActivity = null;

    /**
     * currentActivity is read as a static field, so the object passed to get is ignored; any
     * reflection failure is swallowed and the method returns null.
     */
    Activity getActivity() {
        if (_unityActivity == null) {
            try {
                Class<?> cls = Class.forName("com.unity3d.player.UnityPlayer");
                Field field = cls.getDeclaredField("currentActivity");
                _unityActivity = (Activity) field.get(cls);
            } catch (ClassNotFoundException e) {
            } catch (IllegalAccessException e) {
            } catch (NoSuchFieldException e) {
            }
        }
        return _unityActivity;
    }

    /**
     * Returns 10 when the message was sent, 1 to 4 for the specific reflection failure, and 99 for
     * anything else, so the caller can tell where it broke.
     */
    int callUnity(String className, String method, String message) {
        int result;
        try {
            Class<?> cls = Class.forName("com.unity3d.player.UnityPlayer");
            Method m = cls.getMethod("UnitySendMessage", String.class, String.class, String.class);
            m.invoke(cls, className, method, message);
            result = 10;
        } catch (ClassNotFoundException e) {
            result = 1;
        } catch (NoSuchMethodException e) {
            result = 2;
        } catch (IllegalAccessException e) {
            result = 3;
        } catch (InvocationTargetException e) {
            result = 4;
        } catch (Exception e) {
            result = 99;
        }
        return result;
    }


    public void AppLogInit(int appId, String appName, String channel) {
        TeaConfigBuilder builder = TeaConfigBuilder.create(getActivity())
                .setAppName(appName)
                .setChannel(channel)
                .setAid(appId)
                .createTeaConfig();
        TeaAgent.init(builder);
        // getActivity already ran inside the builder call above, so the cache now shows whether
        // the activity lookup worked; the result goes back to Unity's "AppLog" object.
        if (_unityActivity == null) {
            callUnity("AppLog", "FromAndroid", "Activity:empty");
        } else {
            callUnity("AppLog", "FromAndroid", "Activity::" + _unityActivity);
        }
    }

    public void OnAppLogEvent(String strEvent, String strParams) {
        JSONObject jsonParams = new JSONObject();
        if (strParams != "") {
            // Each line is one pair; for example "level=3\nscore=10" becomes
            // {"level":"3","score":"10"}, with all values kept as strings.
            String[] params = strParams.split("\n");
            for (String param : params) {
                // Text after the first "=" is the value, so "a=b=c" stores "b=c"; lines without
                // "=" or with an empty value are dropped.
                String[] p = param.split("=", 2);
                if (p.length >= 2 && !p[1].isEmpty()) {
                    // If one pair fails to store, it is skipped and the remaining pairs are still
                    // added.
                    try {
                        jsonParams.put(p[0], p[1]);
                    } catch (Exception ex) {
                    }
                }
            }
        }
        // The event is sent even when no pair made it into the JSON.
        AppLogNewUtils.onEventV3(strEvent, jsonParams);
    }

    /**
     * Passes the same cached activity that was used at init.
     */
    public void OnAppLogResume() {
        TeaAgent.onResume(getActivity());
    }

    public void OnAppLogPause() {
        TeaAgent.onPause(getActivity());
    }

    public void setAppLogRegister(String register_method, boolean is_success) {
        EventUtils.setRegister(register_method, is_success);
    }

    public void setAppLogPurchase(String content_type, String content_name, String currency, int amount, String payment_channel, String content_id, boolean is_success, int purchase_cnt) {
        EventUtils.setPurchase(content_type, content_name, currency, amount, payment_channel, content_id, is_success, purchase_cnt);
    }

    public void setAppLogUpdateLevel(int level) {
        EventUtils.setUpdateLevel(level);
    }

    public void setAppLogUserUniqueID(String userUniqueID) {
        TeaAgent.setUserUniqueID(userUniqueID);
    }
}
