/*
 * Tests each Unity2Android call by comparing the exact text that the stubbed analytics classes and
 * UnityPlayer log. setUp gives UnityPlayer a fresh activity and empties the log, so each expected
 * string covers only one test's calls.
 */
package com.sellanor.ads.unitysdk;

import static org.junit.Assert.*;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Unity2AndroidTest {
    private final Unity2Android unity = new Unity2Android();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).get();
        // currentActivity is a static field shared by all tests, so it must be set again before
        // each one.
        UnityPlayer.currentActivity = activity;
        ShadowLog.clear();
    }

    private static String log() {
        return ShadowLog.getLogs().stream().map(entry -> entry.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void initSetsUpAppLogAndTellsUnityTheActivity() {
        unity.AppLogInit(7, "name", "channel");
        // The second line comes from the UnityPlayer stub's "object.method: message" format, with
        // the activity in the message.
        assertEquals("init aid=7 appName=name channel=channel context=" + activity
                + "\nAppLog.FromAndroid: Activity::" + activity, log());
    }

    @Test
    public void initWithoutUnityActivityTellsUnityEmpty() {
        UnityPlayer.currentActivity = null;
        unity.AppLogInit(7, "name", "channel");
        assertTrue(log().endsWith("\nAppLog.FromAndroid: Activity:empty"));
    }

    @Test
    public void eventKeepsOnlyKeyValueLines() {
        // "no value" has no '=' and is dropped, giving {"level":"3","mode":"easy"}. Values stay
        // strings, and the empty text on the next call gives {}.
        unity.OnAppLogEvent("start", "level=3\nno value\nmode=easy");
        unity.OnAppLogEvent("end", "");
        assertEquals("onEventV3 start {\"level\":\"3\",\"mode\":\"easy\"}\nonEventV3 end {}", log());
    }

    @Test
    public void sessionFollowsUnityActivity() {
        unity.OnAppLogResume();
        unity.OnAppLogPause();
        assertEquals("onResume " + activity + "\nonPause " + activity, log());
    }

    @Test
    public void registerPurchaseAndLevelCarryEveryValue() {
        unity.setAppLogRegister("phone", true);
        unity.setAppLogPurchase("gem", "pack", "CNY", 6, "alipay", "g1", false, 2);
        unity.setAppLogUpdateLevel(9);
        // Keys keep the order they were put into EventUtils' LinkedHashMap. Numbers and booleans
        // appear unquoted.
        assertEquals("onEventV3 register {\"register_method\":\"phone\",\"is_success\":true}\n"
                + "onEventV3 purchase {\"content_type\":\"gem\",\"content_name\":\"pack\",\"currency\":\"CNY\","
                + "\"amount\":6,\"payment_channel\":\"alipay\",\"content_id\":\"g1\",\"is_success\":false,"
                + "\"purchase_cnt\":2}\nonEventV3 update_level {\"level\":9}", log());
    }

    @Test
    public void userIdReachesAppLog() {
        unity.setAppLogUserUniqueID("u1");
        assertEquals("setUserUniqueID u1", log());
    }
}
