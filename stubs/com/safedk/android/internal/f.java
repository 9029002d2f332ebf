// Stand-in for the SafeDK ad-monitoring SDK's stream wrapper: passes the body through and keeps
// the connection it was read from until released.
package com.safedk.android.internal;

import com.safedk.android.utils.Logger;

import java.io.FilterInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class f extends FilterInputStream {
    private HttpURLConnection connection;

    public f(InputStream in) {
        super(in);
    }

    public void a(HttpURLConnection connection) {
        this.connection = connection;
    }

    public void a() {
        Logger.d("SafeDK", "released " + connection);
        connection = null;
    }
}
