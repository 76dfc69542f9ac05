package com.oblatia.sdk.common.http.volley.toolbox;

/**
 * Settings of the request stack. bottomHost is the base URL that relative paths go to; it is read
 * from the system property "oblatia.http.host" when the builder is not given one, so a run can
 * point the app's requests at a server on this machine.
 */
public class NetworkConfig {

    public static final String HOST_PROPERTY = "oblatia.http.host";

    private boolean debug;
    private boolean logEnabled;
    private String versionName;
    private String bottomHost;

    private NetworkConfig() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isLogEnabled() {
        return logEnabled || debug;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getBottomHost() {
        return bottomHost != null ? bottomHost : System.getProperty(HOST_PROPERTY);
    }

    public void setBottomHost(String bottomHost) {
        this.bottomHost = bottomHost;
    }

    public static class Builder {
        private final NetworkConfig config = new NetworkConfig();

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setLogEnabled(boolean enabled) {
            config.logEnabled = enabled;
            return this;
        }

        public Builder setVersionName(String versionName) {
            config.versionName = versionName;
            return this;
        }

        public Builder setBottomHost(String host) {
            config.bottomHost = host;
            return this;
        }

        public NetworkConfig build() {
            return config;
        }
    }
}
