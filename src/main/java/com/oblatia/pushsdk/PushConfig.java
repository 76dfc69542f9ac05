/*
 * Holds the credentials a push client is initialised with. The app id and app key are required,
 * while oppoAppKey and oppoAppSecret are optional. Values are collected on the Builder and checked
 * once in the constructor, and build() turns a failed check into a null result, so callers must
 * handle null. The setters on a built object skip that check.
 */
package com.oblatia.pushsdk;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.ui.helper.ToastUtils;

public class PushConfig {

    /**
     * All four fields start empty and are replaced by the builder's values, which may be null.
     */
    @Nullable
    private String appId = "";

    @Nullable
    private String appKey = "";

    @Nullable
    private String oppoAppKey = "";


    @Nullable
    private String oppoAppSecret = "";

    /**
     * Copies all four values first and then validates; TextUtils.isEmpty treats both null and
     * empty as missing.
     */
    private PushConfig(Builder builder) throws Throwable {
        appId = builder.getAppId();
        appKey = builder.getAppKey();
        oppoAppKey = builder.getOppoAppKey();
        oppoAppSecret = builder.getOppoAppSecret();

        // A missing app id or key throws here; e.g. calling withAppId but never withAppKey makes
        // build() return null.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            throw new RuntimeException("must config xiaomi appId and appKey");
        }

        // Missing oppo credentials only show a toast, and only when ConfigManager reports test
        // mode; the config is still built.
        if ((TextUtils.isEmpty(oppoAppKey) || TextUtils.isEmpty(oppoAppSecret)) && ConfigManager.getInstance(AppContext.getContext()).isTestMode()) {
            ToastUtils.showToast(AppContext.getContext(), "未设置Oppo Push AppKey and Secret");
        }

    }

    public static Builder builder() {
        return new Builder();
    }

    @Nullable
    public final String getAppId() {
        return this.appId;
    }

    /**
     * Sets the value without the constructor's check, so an empty id can be stored after build().
     */
    public final void setAppId(@Nullable String appId) {
        this.appId = appId;
    }

    @Nullable
    public final String getAppKey() {
        return this.appKey;
    }

    public final void setAppKey(@Nullable String appKey) {
        this.appKey = appKey;
    }

    @Nullable
    public final String getOppoAppKey() {
        return this.oppoAppKey;
    }

    public final void setOppoAppKey(@Nullable String oppoAppKey) {
        this.oppoAppKey = oppoAppKey;
    }

    @Nullable
    public final String getOppoAppSecret() {
        return this.oppoAppSecret;
    }

    public final void setOppoAppSecret(@Nullable String oppoAppSecret) {
        this.oppoAppSecret = oppoAppSecret;
    }

    /**
     * Collects values for PushConfig. Each with method sets one field and returns this builder for
     * chaining, and the get and set pairs change the same fields without chaining.
     */
    public static final class Builder {

        @Nullable
        private String appId = "";

        @Nullable
        private String appKey = "";

        @Nullable
        private String oppoAppKey = "";


        @Nullable
        private String oppoAppSecret = "";

        @Nullable
        public final String getAppId() {
            return this.appId;
        }

        public final void setAppId(@Nullable String appId) {
            this.appId = appId;
        }

        @Nullable
        public final String getAppKey() {
            return this.appKey;
        }

        public final void setAppKey(@Nullable String appKey) {
            this.appKey = appKey;
        }

        @Nullable
        public final String getOppoAppKey() {
            return this.oppoAppKey;
        }

        public final void setOppoAppKey(@Nullable String oppoAppKey) {
            this.oppoAppKey = oppoAppKey;
        }

        @Nullable
        public final String getOppoAppSecret() {
            return this.oppoAppSecret;
        }

        public final void setOppoAppSecret(@Nullable String oppoAppSecret) {
            this.oppoAppSecret = oppoAppSecret;
        }

        public final Builder withAppId(@Nullable String appId) {
            Builder builder = this;
            builder.appId = appId;
            return builder;
        }

        /**
         * Stores its argument as oppoAppKey.
         */
        public final Builder withOppoAppKey(@Nullable String appKey) {
            Builder builder = this;
            builder.oppoAppKey = appKey;
            return builder;
        }

        public final Builder withAppKey(@Nullable String appKey) {
            Builder builder = this;
            builder.appKey = appKey;
            return builder;
        }


        public final Builder withOppoAppSecret(@Nullable String appSecret) {
            Builder builder = this;
            builder.oppoAppSecret = appSecret;
            return builder;
        }

        /**
         * Builds and validates in one step: any Throwable from the constructor is printed and null
         * is returned, so a missing app id or key gives null rather than an exception.
         */
        public final PushConfig build() {
            try {
                return new PushConfig(this);
            } catch (Throwable exception) {
                exception.printStackTrace();
                return null;
            }
        }
    }
}
