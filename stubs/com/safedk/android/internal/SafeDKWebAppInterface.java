// Stand-in for the SafeDK ad-monitoring SDK's WebView hook: logs the SDK and the URL.
package com.safedk.android.internal;

import android.webkit.WebView;

import com.safedk.android.utils.Logger;

public class SafeDKWebAppInterface {
    public static void a(String sdk, WebView webView, String url) {
        Logger.d("SafeDK", "web app interface " + sdk + " " + url);
    }
}
