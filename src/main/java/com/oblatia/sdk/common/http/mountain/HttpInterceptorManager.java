/*
 * Keeps one process-wide list of CallbackConfig hooks and offers a single composite hook that runs
 * them all. On each call, the composite copies and sorts the list, then passes the request or
 * response through each hook in turn, feeding each replacement to the next. The list is
 * copy-on-write, so hooks can be added or removed while a pass runs without changing that pass.
 */
package com.oblatia.sdk.common.http.mountain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the app-wide CallbackConfigs of the mountain client. {@link #getCallbackConfig()} is one
 * config that runs all registered ones, sorted by getOrder (stable for equal orders), each
 * wrapped so that a failing or null-returning hook leaves the request/response unchanged.
 */
public class HttpInterceptorManager {
    private static final HttpInterceptorManager INSTANCE = new HttpInterceptorManager();
    private final List<CallbackConfig> configs = new CopyOnWriteArrayList<>();

    private final CallbackConfig composite = new CallbackConfig() {
        @Override
        public HttpRequest onRequest(HttpRequest request) {
            // onRequest hands off to interceptRequest, so both entry points run the same chain.
            return interceptRequest(request);
        }

        @Override
        public HttpRequest interceptRequest(HttpRequest request) {
            HttpRequest current = request;
            // The order is rebuilt on every call, so newly added hooks take effect on the next
            // request.
            for (CallbackConfig config : sorted()) {
                try {
                    HttpRequest next = config.interceptRequest(current);
                    // A null return keeps the current request, so the previous value passes on to
                    // the next hook.
                    if (next != null) current = next;
                } catch (Exception e) {
                    // An exception is printed and that hook is skipped; later hooks still receive
                    // the last good request.
                    e.printStackTrace();
                }
            }
            return current;
        }

        @Override
        public HttpResponse2 onResponse(HttpResponse2 response) {
            HttpResponse2 current = response;
            for (CallbackConfig config : sorted()) {
                try {
                    HttpResponse2 next = config.onResponse(current);
                    // Same rule as for requests: null keeps the current response.
                    if (next != null) current = next;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return current;
        }
    };

    private HttpInterceptorManager() {
    }

    public static HttpInterceptorManager getInstance() {
        return INSTANCE;
    }

    /** The composite config running every registered one in order. */
    public static CallbackConfig getCallbackConfig() {
        return INSTANCE.composite;
    }

    public void addInterceptor(CallbackConfig config) {
        // contains uses equals, so registering the same config twice stores it only once.
        if (config != null && !configs.contains(config)) configs.add(config);
    }

    public void addCallbackConfig(CallbackConfig config) {
        addInterceptor(config);
    }

    public void removeInterceptor(CallbackConfig config) {
        configs.remove(config);
    }

    public void removeCallbackConfig(CallbackConfig config) {
        configs.remove(config);
    }

    public void clear() {
        configs.clear();
    }

    public List<CallbackConfig> getInterceptors() {
        // A snapshot copy, so later registrations do not show up in the returned list.
        return Collections.unmodifiableList(new ArrayList<>(configs));
    }

    private List<CallbackConfig> sorted() {
        List<CallbackConfig> list = new ArrayList<>(configs);
        // Collections.sort is stable, so hooks with equal order keep their registration order. For
        // example, A(5), B(0), C(5) run as B, A, C.
        Collections.sort(list, new Comparator<CallbackConfig>() {
            @Override
            public int compare(CallbackConfig a, CallbackConfig b) {
                return Integer.compare(a.getOrder(), b.getOrder());
            }
        });
        return list;
    }
}
