/*
 * Static wrappers stand in for URLConnection, HttpURLConnection and WebView calls: each logs the
 * call, runs the real method and passes the URL, streams or headers to CreativeInfoManager under
 * one fixed package tag. The input-stream wrapper returns whatever stream CreativeInfoManager.a
 * hands back instead of the connection's own stream. When that returned stream is an f and the
 * connection is an HttpURLConnection, the pair goes into NetworkBridge.a. The disconnect wrapper
 * later removes that entry and calls its a() before the real disconnect, so the two calls are
 * meant to be used in that order.
 */
package com.safedk.android.internal.partials;

import android.webkit.WebView;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.SafeDKWebAppInterface;
import com.safedk.android.internal.f;
import com.safedk.android.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

/**
 ** SafeDK: Partial network bridge for com.tendcloud.tenddata
 **/
public class TalkingDataNetworkBridge {

    public static InputStream urlConnectionGetInputStream(URLConnection targetInstance) throws IOException {
        Logger.d("TalkingDataNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/TalkingDataNetworkBridge;->urlConnectionGetInputStream(Ljava/net/URLConnection;)Ljava/io/InputStream;");

        // The URL string is taken first because every later log line and the CreativeInfoManager
        // call are keyed by it; a null connection fails here with a NullPointerException.
        String urlString = targetInstance.getURL().toString();
        Logger.d("SafeDKNetwork", "urlConnectionGetInputStream : " + urlString);

        // Headers are read before the body stream is requested.
        Map<String, List<String>> headersFields = targetInstance.getHeaderFields();
        InputStream result = null;
        // A failing getInputStream is logged and rethrown, so the caller gets the IOException.
        try {
            result = targetInstance.getInputStream();
        }catch (Throwable ex){
            Logger.d("SafeDKNetwork", "Exception in urlConnectionGetInputStream : " + ex.getMessage(), ex);
            throw ex;
        }


        // if we provide some value replacement
        InputStream replacementInputStream = CreativeInfoManager.a("com.tendcloud.tenddata", urlString, result, headersFields);
        // The stream is registered only when both checks hold. A plain URLConnection, or a
        // returned stream that is not an f, is handed back without an entry, so disconnect later
        // finds nothing to remove.
        if (targetInstance instanceof HttpURLConnection && replacementInputStream instanceof f){
            Logger.d("SafeDKNetwork","following HttpURLConnection:" + targetInstance + " and stream: " + replacementInputStream);
            f safeDKInputStream = (f)replacementInputStream;
            HttpURLConnection httpURLConnection = (HttpURLConnection)targetInstance;
            // Keyed by the connection object, so httpUrlConnectionDisconnect can look up this same
            // stream from the instance it receives.
            NetworkBridge.a.put(httpURLConnection, safeDKInputStream);
            safeDKInputStream.a(httpURLConnection);
        }
        return replacementInputStream;
    }

    public static OutputStream urlConnectionGetOutputStream(URLConnection targetInstance) throws IOException {
        Logger.d("TalkingDataNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/TalkingDataNetworkBridge;->urlConnectionGetOutputStream(Ljava/net/URLConnection;)Ljava/io/OutputStream;");

        // The real output stream is opened before the URL is read; the caller then writes into
        // whatever CreativeInfoManager.a returns for it.
        OutputStream result = targetInstance.getOutputStream();
        String urlString = targetInstance.getURL().toString();
        Logger.d("SafeDKNetwork", "urlConnectionGetOutputStream url=" + urlString);
        return CreativeInfoManager.a("com.tendcloud.tenddata", urlString, result);
    }

    public static int httpUrlConnectionGetResponseCode(HttpURLConnection targetInstance) throws IOException {
        Logger.d("TalkingDataNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/TalkingDataNetworkBridge;->httpUrlConnectionGetResponseCode(Ljava/net/HttpURLConnection;)I");
        int responseCode = targetInstance.getResponseCode();
        // Only 2xx codes pass on the body: 200 and 204 qualify, while 199, 304 and 404 return the
        // code with no further calls.
        if (responseCode >= 200 && responseCode < 300) {
            // valid response let's get the content
            String urlString = targetInstance.getURL().toString();
            Logger.d("SafeDKNetwork", "httpUrlConnectionGetResponseCode url=" + urlString);
            // The stream passed here comes from a fresh getInputStream call and is not returned;
            // the caller still receives only the response code.
            CreativeInfoManager.a("com.tendcloud.tenddata", urlString, targetInstance.getInputStream(), targetInstance.getHeaderFields());
        }
        return responseCode;
    }

    public static void httpUrlConnectionDisconnect(HttpURLConnection targetInstance) {
        Logger.d("TalkingDataNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/TalkingDataNetworkBridge;->httpUrlConnectionDisconnect(Ljava/net/HttpURLConnection;)V");

        try {
            Logger.d("SafeDKNetwork", "httpUrlConnectionDisconnect");
            // The entry is removed before disconnect, so a repeated disconnect gets null and skips
            // the a() call.
            f wrapperInputStream = NetworkBridge.a.remove(targetInstance);
            if (wrapperInputStream != null){
               wrapperInputStream.a();
            }
        }catch (Throwable ex){
            // do nothing
        }
        targetInstance.disconnect();
    }



    // WebView load URL
    public static void webviewLoadUrl(WebView targetInstance, String url) {
        Logger.d("TalkingDataNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/TalkingDataNetworkBridge;->webviewLoadUrl(Landroid/webkit/WebView;Ljava/lang/String;)V");

        Logger.d("SafeDKNetwork","webviewLoadUrl. url: " + url + ", WebView address : " + targetInstance.toString());
        // Both hooks receive the URL before loadUrl starts the page load.
        NetworkBridge.logWebviewLoadURLRequest("com.tendcloud.tenddata", targetInstance, url);
        SafeDKWebAppInterface.a("com.tendcloud.tenddata", targetInstance, url);
        targetInstance.loadUrl(url);
    }

}
