/*
 * Carries the reporter's timing, batching, URL and feature-flag settings, assembled through
 * Builder. The no-argument Builder supplies defaults in milliseconds, its setters validate and
 * cross-adjust values, and build copies them into a ReportAssemble. newBuilder copies an instance
 * back into a Builder so a changed copy can be built. Final fields can only change that way, while
 * the rest have setters on the built instance. Building an instance or calling setDebug also
 * writes the static Logger.DEBUG, so the last one to run decides logging for every user of Logger.
 */
package com.fendatro.reporter;

import com.fendatro.reporter.util.Logger;
import com.fendatro.reporter.util.ReportUtil;
import com.fendatro.reporter.util.UrlConfig;

import java.util.concurrent.TimeUnit;

public class ReportAssemble {

    private long max_id = 0;

    /**
     * Fixed at build time; to change them, build a new instance from newBuilder.
     */
    private final boolean debug;
    private final boolean skipMemoryCache;
    private final long memoryCacheTime;
    private final long internalTime;
    private long sessionTime;
    private long justOnLineTime;
    private boolean justUseHeart;
    private final long appsInfoAfterLoginTime;
    private long appsInfoInternalTime;
    private long customerAndMsgCenterTime;
    private final int overloadNumbers;
    private final int uploadNumbers;
    private UrlConfig urlConfig;

    /**
     * useMsg and useCustom have no Builder counterpart, so each new instance starts with them
     * false and newBuilder does not carry them over.
     */
    private boolean useHeart;
    private boolean useMsg;
    private boolean useCustom;

    ReportAssemble(Builder builder) {
        this.debug = builder.debug;
        // Assigns the shared static flag, overriding whatever an earlier instance or setDebug
        // chose.
        Logger.DEBUG = debug;
        skipMemoryCache = builder.skipMemoryCache;
        memoryCacheTime = builder.memoryCacheTime;
        internalTime = builder.internalTime;
        sessionTime = builder.sessionTime;
        justOnLineTime = builder.justOnlineTime;
        justUseHeart = builder.justUseHeart;
        appsInfoAfterLoginTime = builder.appsInfoAfterLoginTime;
        appsInfoInternalTime = builder.appsInfoInternalTime;
        customerAndMsgCenterTime = builder.customerAndMsgCenterTime;
        overloadNumbers = builder.overloadNumbers;
        uploadNumbers = builder.uploadNumbers;
        urlConfig = builder.urlConfig;
        useHeart = builder.useHeart;
        max_id = builder.max_id;
    }

    public boolean useHeart() {
        return useHeart;
    }

    public void setUseheart(boolean useHeart) {
        this.useHeart = useHeart;
    }

    public boolean isJustUseHeart() {
        return justUseHeart;
    }

    public void setJustUseHeart(boolean justUseHeart) {
        this.justUseHeart = justUseHeart;
    }

    public boolean isUseCustom() {
        return useCustom;
    }

    public void setUseCustom(boolean useCustom) {
        this.useCustom = useCustom;
    }

    public boolean isUseMsg() {
        return useMsg;
    }

    public void setUseMsg(boolean useMsg) {
        this.useMsg = useMsg;
    }

    /**
     * Uses all the Builder defaults, which includes switching Logger.DEBUG on.
     */
    public ReportAssemble() {
        this(new Builder());
    }

    public long getAppsInfoAfterLoginTime() {
        return appsInfoAfterLoginTime;
    }

    public long getAppsInfoInternalTime() {
        return appsInfoInternalTime;
    }

    public void setAppsInfoInternalTime(long val) {
        appsInfoInternalTime = val;
    }

    public boolean skipMemoryCache() {
        return skipMemoryCache;
    }

    public long getMemoryCacheTime() {
        return memoryCacheTime;
    }

    public long getInternalTime() {
        return internalTime;
    }

    public int getOverloadNumbers() {
        return overloadNumbers;
    }

    public int getUploadNumbers() {
        return uploadNumbers;
    }

    public long getSessionTime() {
        return sessionTime;
    }

    public long getJustOnLineTime() {
        return justOnLineTime;
    }

    public void setJustOnLineTime(long justOnLineTime) {
        this.justOnLineTime = justOnLineTime;
    }

    public UrlConfig getUrlConfig() {
        return urlConfig;
    }


    public Builder newBuilder() {
        return new Builder(this);
    }

    public long getCustomerAndMsgCenterTime() {
        return customerAndMsgCenterTime;
    }

    public long getMax_id() {
        return max_id;
    }

    public void setMax_id(long max_id) {
        this.max_id = max_id;
    }

    public void setSessionTime(long sessionTime) {
        this.sessionTime = sessionTime;
    }

    public void setCustomerAndMsgCenterTime(long customerAndMsgCenterTime) {
        this.customerAndMsgCenterTime = customerAndMsgCenterTime;
    }

    /**
     * Replaces the URL settings on this instance only; Builders already made by newBuilder keep
     * the old object.
     */
    public void reSetUrlConfig(UrlConfig urlConfig) {
        this.urlConfig = urlConfig;
    }



    public static final class Builder {

        private boolean debug;
        private boolean skipMemoryCache;
        private long memoryCacheTime;
        private long internalTime;
        private long sessionTime;
        private long justOnlineTime;
        private boolean justUseHeart;
        private long appsInfoAfterLoginTime;
        private long appsInfoInternalTime;
        private long customerAndMsgCenterTime;
        private int overloadNumbers;
        private int uploadNumbers;
        private long max_id;
        private UrlConfig urlConfig;
        private boolean useHeart;

        /**
         * Defaults in milliseconds: memory cache 15000, internal 30000, session 60000, just-online
         * 120000, apps info after login 200000, customer and message center 120000. Both batch
         * counts are 20.
         */
        public Builder() {
            debug = true;
            skipMemoryCache = false;
            memoryCacheTime = TimeUnit.SECONDS.toMillis(15);
            internalTime = TimeUnit.SECONDS.toMillis(30);
            sessionTime = TimeUnit.SECONDS.toMillis(60);
            justOnlineTime = TimeUnit.SECONDS.toMillis(2 * 60);
            justUseHeart = false;
            appsInfoAfterLoginTime = TimeUnit.SECONDS.toMillis(200);
            // 864000 seconds becomes 864000000 milliseconds, which is ten days.
            appsInfoInternalTime = TimeUnit.SECONDS.toMillis(864000);
            customerAndMsgCenterTime = TimeUnit.SECONDS.toMillis(120);
            overloadNumbers = 20;
            uploadNumbers = 20;
            max_id = 0;
            urlConfig = new UrlConfig();
            useHeart = true;

        }

        /**
         * Copies every field the Builder has, including current mutable values such as sessionTime
         * and max_id; the same UrlConfig object is shared, not copied.
         */
        Builder(ReportAssemble assemble) {
            this.debug = assemble.debug;
            this.skipMemoryCache = assemble.skipMemoryCache;
            this.memoryCacheTime = assemble.memoryCacheTime;
            this.appsInfoInternalTime = assemble.appsInfoInternalTime;
            this.customerAndMsgCenterTime = assemble.customerAndMsgCenterTime;
            this.internalTime = assemble.internalTime;
            this.sessionTime = assemble.sessionTime;
            this.justOnlineTime = assemble.justOnLineTime;
            this.justUseHeart = assemble.justUseHeart;
            this.appsInfoAfterLoginTime = assemble.appsInfoAfterLoginTime;
            this.max_id = assemble.max_id;
            this.overloadNumbers = assemble.overloadNumbers;
            this.uploadNumbers = assemble.uploadNumbers;
            this.urlConfig = assemble.urlConfig;
            this.useHeart = assemble.useHeart;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            // Writes the static flag at once, even if build is never called.
            Logger.DEBUG = debug;
            return this;
        }

        public Builder skipMemoryCache(boolean skipMemoryCache) {
            this.skipMemoryCache = skipMemoryCache;
            return this;
        }

        public Builder setIsUseHeart(boolean useHeart) {
            this.useHeart = useHeart;
            return this;
        }
        public Builder setJustUseHeart(boolean justUseHeart) {
            this.justUseHeart = justUseHeart;
            return this;
        }

        // below 10 seconds the memory cache is skipped
        public Builder setMemoryCacheTime(long val) {
            // The stored value is whatever checkDuration returns, but the tests below use the raw
            // argument.
            memoryCacheTime = ReportUtil.checkDuration("MemoryCacheTime", val, TimeUnit.MILLISECONDS);
            // For example, 5000 sets skipMemoryCache and returns before internalTime is touched;
            // this method never resets skipMemoryCache to false.
            if (val < TimeUnit.SECONDS.toMillis(10)) {
                skipMemoryCache = true;
                return this;
            }
            // Keeps internalTime at least the cache time. With the default 30000,
            // setMemoryCacheTime(45000) raises internalTime to 45000, while 20000 leaves it at
            // 30000.
            if (this.internalTime < val) {
                this.internalTime = val;
            }
            return this;
        }

        public Builder setInternalTime(long val) {
            internalTime = ReportUtil.checkDuration("InternalTime", val, TimeUnit.MILLISECONDS);
            // Clamps upward to memoryCacheTime. With the default 15000, setInternalTime(10000)
            // yields 15000, while 20000 keeps the checked value. Call order matters, since a later
            // setMemoryCacheTime can raise it again.
            if (val < this.memoryCacheTime) {
                this.internalTime = this.memoryCacheTime;
            }
            return this;
        }

        public Builder setAppsInfoInternalTime(long val) {
            // Zero or negative values are ignored and the previous value is kept; the other
            // positive-only setters below follow the same rule.
            if (val > 0) {
                this.appsInfoInternalTime = val;
            }
            return this;
        }

        public Builder setCustomerAndMsgCenterTime(long val) {
            if (val > 0) {
                this.customerAndMsgCenterTime = val;
            }
            return this;
        }

        public long getCustomerAndMsgCenterTime() {
            return customerAndMsgCenterTime;
        }
        public Builder setOverloadNumbers(int val) {
            if (val > 0) {
                this.overloadNumbers = val;
            }
            return this;
        }

        public Builder setUploadNumbers(int val) {
            if (val > 0) {
                this.uploadNumbers = val;
            }
            return this;
        }
        public Builder setSessionTime(long val) {
            // Validated through checkDuration like the cache and internal times, but with no
            // cross-adjustment.
            sessionTime = ReportUtil.checkDuration("SessionTime", val, TimeUnit.MILLISECONDS);
            return this;
        }


        public Builder setUrlConfig(UrlConfig urlConfig) {
            this.urlConfig = urlConfig;
            return this;
        }
        /**
         * Each call makes a new instance from the current Builder state, so one Builder can
         * produce several configurations.
         */
        public ReportAssemble build() {
            return new ReportAssemble(this);
        }
    }
}
