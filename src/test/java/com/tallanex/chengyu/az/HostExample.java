/*
 * Runs one walk-through with no assertions, so it fails only if a call throws. It first plays the
 * engine's side: it sets UnityPlayer.currentActivity and calls each Unity2Android method. Then it
 * sends a GET and a POST through TalkingDataNetworkBridge to a local server and loads a page in a
 * WebView. Log lines and printed output show the order in which things happen.
 */
package com.tallanex.chengyu.az;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.safedk.android.internal.partials.TalkingDataNetworkBridge;
import com.sellanor.ads.unitysdk.Unity2Android;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start: plays Unity's and the TalkingData SDK's part and prints what comes back. */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() throws Exception {
        // Sends each captured Log line to the console as it is written, so the log output
        // interleaves with the println output.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        UnityPlayer.currentActivity = activity;
        Unity2Android unity = new Unity2Android();
        unity.AppLogInit(10001, "Chengyu", "googleplay");
        // The last line has no '=', so it is left out of the event.
        unity.OnAppLogEvent("level_start", "level=3\nmode=classic\nno value here");
        unity.OnAppLogResume();
        unity.OnAppLogPause();
        unity.setAppLogRegister("wechat", true);
        unity.setAppLogPurchase("coins", "100 coins", "CNY", 6, "alipay", "coins_100", true, 1);
        unity.setAppLogUpdateLevel(4);
        unity.setAppLogUserUniqueID("user-42");

        // Port 0 picks a free port. The backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            System.out.println("server received: " + new String(exchange.getRequestBody().readAllBytes()));
            exchange.sendResponseHeaders(200, 5);
            exchange.getResponseBody().write("hello".getBytes());
            exchange.close();
        });
        server.start();
        URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        HttpURLConnection get = (HttpURLConnection) url.openConnection();
        System.out.println("body read: "
                + new String(TalkingDataNetworkBridge.urlConnectionGetInputStream(get).readAllBytes()));
        // Called after the body is read, so the released wrapper has nothing left to give.
        TalkingDataNetworkBridge.httpUrlConnectionDisconnect(get);
        // A connection can't be reused after disconnect, so the POST needs a fresh one.
        HttpURLConnection post = (HttpURLConnection) url.openConnection();
        // Without this, getOutputStream throws ProtocolException.
        post.setDoOutput(true);
        try (OutputStream out = TalkingDataNetworkBridge.urlConnectionGetOutputStream(post)) {
            out.write("event=launch".getBytes());
        }
        // Asking for the code sends the written body, which the server prints before answering
        // 200.
        System.out.println("response code: " + TalkingDataNetworkBridge.httpUrlConnectionGetResponseCode(post));
        // The server can stop here because, under Robolectric, the WebView only records the URL it
        // is given.
        server.stop(0);

        WebView webView = new WebView(activity);
        TalkingDataNetworkBridge.webviewLoadUrl(webView, url + "page.html");
        System.out.println("WebView loaded: " + shadowOf(webView).getLastLoadedUrl());
    }
}
