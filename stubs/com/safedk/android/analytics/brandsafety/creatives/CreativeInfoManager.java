// Stand-in for the SafeDK ad-monitoring SDK's creative inspection: hands streams back, wrapped
// or as they are, without reading them.
package com.safedk.android.analytics.brandsafety.creatives;

import com.safedk.android.internal.f;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

public class CreativeInfoManager {
    public static InputStream a(String sdk, String url, InputStream in, Map<String, List<String>> headers) {
        return in == null ? null : new f(in);
    }

    public static OutputStream a(String sdk, String url, OutputStream out) {
        return out;
    }
}
