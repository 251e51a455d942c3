// Stand-in for GrowingIO's Configuration (analytics service, not served): the start-up settings the
// app sets, kept in memory.
package com.growingio.android.sdk.collection;

public class Configuration {

    String channel;
    boolean trackAllFragments;
    boolean googleAdIdEnabled = true;
    boolean androidIdEnabled = true;
    boolean imeiEnabled = true;
    boolean requireAppProcessesEnabled = true;
    boolean readClipBoardEnabled = true;

    public Configuration setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public Configuration trackAllFragments() {
        trackAllFragments = true;
        return this;
    }

    public Configuration setGoogleAdIdEnable(boolean enabled) {
        googleAdIdEnabled = enabled;
        return this;
    }

    public Configuration setAndroidIdEnable(boolean enabled) {
        androidIdEnabled = enabled;
        return this;
    }

    public Configuration setImeiEnable(boolean enabled) {
        imeiEnabled = enabled;
        return this;
    }

    public Configuration setRequireAppProcessesEnabled(boolean enabled) {
        requireAppProcessesEnabled = enabled;
        return this;
    }

    public Configuration setReadClipBoardEnable(boolean enabled) {
        readClipBoardEnabled = enabled;
        return this;
    }
}
