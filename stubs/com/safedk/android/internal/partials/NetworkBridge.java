// Stand-in for the SafeDK ad-monitoring SDK's shared network bridge: tracks wrapped streams and
// logs WebView requests.
package com.safedk.android.internal.partials;

import android.webkit.WebView;

import com.safedk.android.internal.f;
import com.safedk.android.utils.Logger;

import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NetworkBridge {
    public static final Map<HttpURLConnection, f> a = new ConcurrentHashMap<>();

    public static void logWebviewLoadURLRequest(String sdk, WebView webView, String url) {
        Logger.d("SafeDK", "webview request " + sdk + " " + url);
    }
}
