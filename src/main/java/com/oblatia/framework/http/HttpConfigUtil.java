package com.oblatia.framework.http;

import com.oblatia.sdk.common.http.interceptor.BaseInterceptor;
import com.oblatia.sdk.core.StringUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * How the http interceptors treat server answers: whether a response's "code"/"message" is checked
 * at all (the mode FrameworkInit sets), and the error codes that the app handles itself and that so
 * show no toast (login expiry, signature time, ...). Modules register those codes under several
 * names.
 */
public class HttpConfigUtil {
    /** No response is checked. */
    public static final int MODE_OFF = 0;

    private static int mode = MODE_OFF;
    private static final Set<Integer> silentCodes = Collections.synchronizedSet(new HashSet<Integer>());

    public static void setMode(int value) {
        mode = value;
    }

    public static int getMode() {
        return mode;
    }

    /** A code whose message the caller shows (or hides) itself. */
    public static void registerErrorCode(int code) {
        silentCodes.add(code);
    }

    public static void prefetch(int code) {
        registerErrorCode(code);
    }

    public static void setAppCode(int code) {
        registerErrorCode(code);
    }

    public static boolean isSilentErrorCode(int code) {
        return silentCodes.contains(code);
    }

    public static boolean isIgnoredCode(int code) {
        return isSilentErrorCode(code);
    }

    /** Whether the response of this request is checked for a server error message. */
    public static boolean shouldHandle(BaseInterceptor.InterceptorRequest request) {
        return mode != MODE_OFF && request != null && !isSkipUrl(request.url);
    }

    public static boolean needCheckResponseStatus(BaseInterceptor.InterceptorRequest request) {
        return shouldHandle(request);
    }

    /** Only http(s) answers of the app's servers carry code and message. */
    public static boolean isSkipUrl(String url) {
        return StringUtils.isEmpty(url) || !url.startsWith("http");
    }

    public static boolean isIgnoredUrl(String url) {
        return isSkipUrl(url);
    }
}
