// Stand-in for the AppLog analytics SDK's config builder: keeps what the app sets.
package com.ss.android.common.applog;

import android.content.Context;

public class TeaConfigBuilder {
    Context context;
    String appName;
    String channel;
    int aid;

    public static TeaConfigBuilder create(Context context) {
        TeaConfigBuilder builder = new TeaConfigBuilder();
        builder.context = context;
        return builder;
    }

    public TeaConfigBuilder setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public TeaConfigBuilder setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public TeaConfigBuilder setAid(int aid) {
        this.aid = aid;
        return this;
    }

    public TeaConfigBuilder createTeaConfig() {
        return this;
    }
}
