/*
 * Holds the setup that a group of requests share: a base URL whose path must end in a slash, an
 * OkHttp call factory, an ordered list of converter factories and an optional CallbackConfig. The
 * builder checks the URL as soon as it is set and supplies a call factory at build time if none
 * was given. The constructor then freezes a copy of the converter list.
 */
package com.oblatia.sdk.common.http.mountain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * The setup one MountainClient runs on: base URL, the OkHttp call factory, the converter
 * factories (asked in order) and the CallbackConfig applied to each request. Built with
 * {@link RetrofitBuilder}. (The annotated-interface proxy, MountainClient.create3, is not part of
 * this version; requests are made with HttpRequest.)
 */
public final class Retrofit {
    public final HttpUrl baseUrl;
    public final okhttp3.Call.Factory callFactory;
    public final List<Converter.ConverterFactory> converterFactories;
    public final CallbackConfig callbackConfig;

    Retrofit(HttpUrl baseUrl, okhttp3.Call.Factory callFactory, List<Converter.ConverterFactory> converterFactories, CallbackConfig callbackConfig) {
        this.baseUrl = baseUrl;
        this.callFactory = callFactory;
        // The list is copied before it is wrapped, so factories added to the builder after build()
        // do not reach this instance, and callers cannot modify the list.
        this.converterFactories = Collections.unmodifiableList(new ArrayList<>(converterFactories));
        this.callbackConfig = callbackConfig;
    }

    public HttpUrl baseUrl() {
        return baseUrl;
    }

    public okhttp3.Call.Factory callFactory() {
        return callFactory;
    }

    public List<Converter.ConverterFactory> converterFactories() {
        return converterFactories;
    }

    public static final class RetrofitBuilder {
        private HttpUrl baseUrl;
        private okhttp3.Call.Factory callFactory;
        private final List<Converter.ConverterFactory> converterFactories = new ArrayList<>();
        private CallbackConfig callbackConfig;

        public RetrofitBuilder baseUrl(String baseUrl) {
            // HttpUrl.parse returns null instead of throwing for text it cannot read, such as a
            // string with no scheme, so the null check turns that case into an
            // IllegalArgumentException that names the input.
            HttpUrl url = HttpUrl.parse(baseUrl);
            if (url == null) throw new IllegalArgumentException("Illegal URL: " + baseUrl);
            return baseUrl(url);
        }

        public RetrofitBuilder baseUrl(HttpUrl baseUrl) {
            java.util.List<String> segments = baseUrl.pathSegments();
            if (!"".equals(segments.get(segments.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
            }
            this.baseUrl = baseUrl;
            return this;
        }

        /**
         * An OkHttpClient is itself a Call.Factory, so this only stores it, and a later
         * callFactory call replaces it.
         */
        public RetrofitBuilder client(OkHttpClient client) {
            return callFactory(client);
        }

        public RetrofitBuilder callFactory(okhttp3.Call.Factory factory) {
            this.callFactory = factory;
            return this;
        }

        /**
         * Factories are consulted in the order they were added, and the first one that returns a
         * converter wins in ServiceCall.convert.
         */
        public RetrofitBuilder addConverterFactory(Converter.ConverterFactory factory) {
            if (factory == null) throw new NullPointerException("factory == null");
            converterFactories.add(factory);
            return this;
        }

        public RetrofitBuilder callbackConfig(CallbackConfig config) {
            this.callbackConfig = config;
            return this;
        }

        public Retrofit build() {
            if (baseUrl == null) throw new IllegalStateException("Base URL required.");
            // Without an explicit factory, each build() creates its own new OkHttpClient.
            // callbackConfig may stay null, and users of it check for that.
            okhttp3.Call.Factory factory = callFactory != null ? callFactory : new OkHttpClient();
            return new Retrofit(baseUrl, factory, converterFactories, callbackConfig);
        }
    }
}
