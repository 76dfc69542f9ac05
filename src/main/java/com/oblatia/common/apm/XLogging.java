/*
 * Adds request logging to an OkHttp client at most once: the Builder overloads build the client
 * first, the overloads without a level use BASIC, and the main overload returns the given client
 * unchanged when its y() list already holds a LoggingInterceptor. Otherwise it derives a new
 * builder from the client, gives it a LoggingInterceptor through b and an XDns wrapping the
 * client's j() value through a, and returns the rebuilt client.
 */
package com.oblatia.common.apm;

import com.oblatia.common.apm.device.ApmLog;
import com.oblatia.common.apm.okhttp.LoggingInterceptor;
import com.oblatia.common.apm.okhttp.internal.XDns;

import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class XLogging {

    public enum Level {
        BASIC,
        HEADERS,
        BODY
    }

    public static OkHttpClient addLogging(OkHttpClient.Builder builder) {
        return addLogging(builder.build());
    }

    public static OkHttpClient addLogging(OkHttpClient.Builder builder, Level level) {
        return addLogging(builder.build(), level);
    }

    public static OkHttpClient addLogging(OkHttpClient client) {
        return addLogging(client, Level.BASIC);
    }

    public static OkHttpClient addLogging(OkHttpClient client, Level level) {
        if (hasLoggingInterceptor(client)) {
            ApmLog.log(new Object[]{});
            return client;
        }
        OkHttpClient.Builder builder = client.newBuilder();
        LoggingInterceptor loger = new LoggingInterceptor(level);
        builder.b(loger);
        XDns xDns = new XDns(client.j());
        builder.a(xDns);
        // Logging applies only to the returned client, so callers must switch to it.
        return builder.build();
    }

    private static boolean hasLoggingInterceptor(OkHttpClient client) {
        List<Interceptor> interceptors = client.y();
        if (interceptors == null) {
            return false;
        }
        for (Interceptor interceptor : interceptors) {
            if (interceptor instanceof LoggingInterceptor) {
                return true;
            }
        }
        return false;
    }
}
