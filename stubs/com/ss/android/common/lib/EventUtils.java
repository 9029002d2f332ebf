// Stand-in for the AppLog analytics SDK's predefined events: each becomes an onEventV3 event.
package com.ss.android.common.lib;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class EventUtils {
    public static void setRegister(String register_method, boolean is_success) {
        send("register", "register_method", register_method, "is_success", is_success);
    }

    public static void setPurchase(String content_type, String content_name, String currency, int amount,
            String payment_channel, String content_id, boolean is_success, int purchase_cnt) {
        send("purchase", "content_type", content_type, "content_name", content_name, "currency", currency,
                "amount", amount, "payment_channel", payment_channel, "content_id", content_id,
                "is_success", is_success, "purchase_cnt", purchase_cnt);
    }

    public static void setUpdateLevel(int level) {
        send("update_level", "level", level);
    }

    /** Sends the event with fields given as name, value pairs. */
    private static void send(String event, Object... fields) {
        Map<String, Object> params = new LinkedHashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            params.put((String) fields[i], fields[i + 1]);
        }
        AppLogNewUtils.onEventV3(event, new JSONObject(params));
    }
}
