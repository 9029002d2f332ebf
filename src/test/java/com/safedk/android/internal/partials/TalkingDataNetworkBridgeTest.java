/*
 * Tests the static hooks of TalkingDataNetworkBridge against a local HTTP server, where the
 * request path picks the status code. Each test opens a real HttpURLConnection and routes one call
 * through the bridge. It then checks the returned value, the NetworkBridge.a map that ties
 * connections to their wrapped streams, and the messages ShadowLog collected. The server copies
 * every request body into received, so the output test can see what arrived. Each test gets its
 * own server, started in setUp and stopped in tearDown.
 */
package com.safedk.android.internal.partials;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TalkingDataNetworkBridgeTest {
    /**
     * Holds the request bodies of all requests in one test. JUnit creates a new instance per test,
     * so this starts empty each time.
     */
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private HttpServer server;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which open() then reads back with
        // getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().transferTo(received);
            // The path sets the status: "/404" loses its slash to give 404. The declared length of
            // 4 matches the "body" written next.
            exchange.sendResponseHeaders(Integer.parseInt(exchange.getRequestURI().getPath().substring(1)), 4);
            exchange.getResponseBody().write("body".getBytes());
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Opens /CODE, which answers with that status code and the body "body". */
    private HttpURLConnection open(int code) throws IOException {
        return (HttpURLConnection) new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/" + code)
                .openConnection();
    }

    /**
     * Joins only the message text of every captured Log call, one per line. The Logger stub writes
     * through android.util.Log, so its messages appear here.
     */
    private static String log() {
        return ShadowLog.getLogs().stream().map(entry -> entry.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void inputStreamGivesBodyAndTracksConnection() throws IOException {
        HttpURLConnection connection = open(200);
        InputStream in = TalkingDataNetworkBridge.urlConnectionGetInputStream(connection);
        assertEquals("body", new String(in.readAllBytes()));
        // NetworkBridge.a stores f objects, so this passes only if the bridge returns the wrapper
        // it recorded, not the raw connection stream.
        assertSame(in, NetworkBridge.a.get(connection));
    }

    @Test
    public void failingInputStreamIsLoggedAndThrown() throws IOException {
        HttpURLConnection connection = open(404);
        // For a status of 400 or more, HttpURLConnection.getInputStream throws an IOException
        // (FileNotFoundException). So the bridge must rethrow it and record nothing.
        assertThrows(IOException.class, () -> TalkingDataNetworkBridge.urlConnectionGetInputStream(connection));
        assertFalse(NetworkBridge.a.containsKey(connection));
        assertTrue(log().contains("Exception in urlConnectionGetInputStream"));
    }

    @Test
    public void outputStreamReachesServer() throws IOException {
        HttpURLConnection connection = open(200);
        connection.setDoOutput(true);
        try (OutputStream out = TalkingDataNetworkBridge.urlConnectionGetOutputStream(connection)) {
            out.write("ping".getBytes());
        }
        // Reading the response code completes the exchange. The handler copies the body before it
        // answers, so received is full once this returns.
        connection.getResponseCode();
        assertEquals("ping", received.toString());
    }

    @Test
    public void responseCodeHandsOnly2xxBodyToSafeDk() throws IOException {
        assertEquals(200, TalkingDataNetworkBridge.httpUrlConnectionGetResponseCode(open(200)));
        assertTrue(log().contains("httpUrlConnectionGetResponseCode url="));
        // Clears the log so the 404 check below can't match the line the 200 call wrote.
        ShadowLog.clear();
        assertEquals(404, TalkingDataNetworkBridge.httpUrlConnectionGetResponseCode(open(404)));
        assertFalse(log().contains("httpUrlConnectionGetResponseCode url="));
    }

    @Test
    public void disconnectReleasesTrackedWrapperOnceAndDisconnects() throws IOException {
        HttpURLConnection connection = open(200);
        InputStream in = TalkingDataNetworkBridge.urlConnectionGetInputStream(connection);
        TalkingDataNetworkBridge.httpUrlConnectionDisconnect(connection);
        TalkingDataNetworkBridge.httpUrlConnectionDisconnect(connection);
        assertFalse(NetworkBridge.a.containsKey(connection));
        // The stub wrapper logs "released " each time it is released. One such line after two
        // disconnects means the second call found no map entry.
        assertEquals(1, ShadowLog.getLogs().stream().filter(entry -> entry.msg.startsWith("released ")).count());
        // The wrapped stream's connection has been disconnected, so reading from it fails.
        assertThrows(IOException.class, in::read);
    }

    @Test
    public void webviewLoadsUrlThatSafeDkLogged() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        TalkingDataNetworkBridge.webviewLoadUrl(webView, "http://localhost/");
        assertEquals("http://localhost/", shadowOf(webView).getLastLoadedUrl());
        assertTrue(log().contains("webview request com.tendcloud.tenddata http://localhost/"));
    }
}
