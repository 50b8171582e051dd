// Stand-in for the GroMore (ByteDance/Pangle mediation) SDK, which cannot be had here: the init settings.
package com.bytedance.msdk.api.v2;

public class GMAdConfig {
    private final String appId;
    private final String appName;

    private GMAdConfig(Builder builder) {
        appId = builder.appId;
        appName = builder.appName;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public static class Builder {
        private String appId;
        private String appName;
        private boolean debug;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * build keeps only app id and name, so the debug flag set on the builder is dropped,
         * unlike the SDK, whose config carries it.
         */
        public GMAdConfig build() {
            return new GMAdConfig(this);
        }
    }
}
