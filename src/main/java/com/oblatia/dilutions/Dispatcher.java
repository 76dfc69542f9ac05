/*
 * Loads the activity and method route tables named in the asset config files and resolves a path
 * or a proxy method call to a RouteEntry. It then builds a Request or Invocation whose params come
 * from the uri or from the annotated arguments. dispatch passes the built route info through the
 * matchers, the listeners of its path and the caller's interceptor, any of which can stop it
 * silently, before running it and telling the caller's callback. register fills a page's annotated
 * fields and keeps it weakly, so method routes on its class call that instance. The tables start
 * empty until loadConfig runs.
 */
package com.oblatia.dilutions;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.dilutions.annotations.ExtraParam;
import com.oblatia.dilutions.annotations.ProtocolPath;
import com.oblatia.dilutions.callback.AbstractInterceptor;
import com.oblatia.dilutions.navigation.RouteInfo;
import com.oblatia.dilutions.navigation.RouteMatcher;
import com.oblatia.dilutions.uri.UriParams;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the route tables and runs requests through the matchers and path listeners.
 * <p>
 * Each config file is an asset listing, one a line ('#' starts a comment), the modules whose
 * generated tables to load: {@code com.quavolix.dilutions.inject.<module>.DilutionsInjectUIMetas}
 * (activity routes) and {@code ...DilutionsInjectMetas} (method routes).
 */
final class Dispatcher {
    /**
     * Each config line is appended to this prefix, so a line "shop" names TABLE_PACKAGE +
     * "shop.DilutionsInjectUIMetas" and TABLE_PACKAGE + "shop.DilutionsInjectMetas".
     */
    static final String TABLE_PACKAGE = "com.quavolix.dilutions.inject.";

    private final Context context;
    private final List<String> configFiles;
    /**
     * Filled only by loadConfig through putAll, so a path loaded later replaces the same path
     * loaded earlier.
     */
    private final HashMap<String, ArrayList<String>> activityRoutes = new HashMap<>();
    /**
     * Checked after activityRoutes, so a path found in both tables resolves as an activity route.
     */
    private final HashMap<String, ArrayList<String>> methodRoutes = new HashMap<>();
    private final Map<String, Class<?>> typeMap = new HashMap<>();
    /**
     * Copy-on-write, so a matcher can be added while a request is iterating the list.
     */
    private final List<RouteMatcher> matchers = new CopyOnWriteArrayList<>();
    /**
     * The map changes only under this object's lock, and each list is copy-on-write, so dispatch
     * can iterate a list while listeners change.
     */
    private final Map<String, List<AbstractInterceptor>> listeners = new HashMap<>();
    /**
     * Keyed by the exact runtime class, so there is one receiver per class; the weak reference
     * does not keep a registered page alive.
     */
    private final Map<Class<?>, WeakReference<Object>> registered = new HashMap<>();
    /**
     * Filled once per class; containsKey is what is tested, so a null injector is cached and not
     * rebuilt.
     */
    private final Map<Class<?>, ExtraInjector> injectors = new HashMap<>();

    Dispatcher(Context context, List<String> configFiles) {
        // Keeps the application context when there is one, so the long-lived dispatcher holds no
        // Activity; a null context stays null.
        this.context = context == null ? null : context.getApplicationContext() == null
                ? context : context.getApplicationContext();
        // A null list becomes empty, so loadConfig then loads nothing.
        this.configFiles = configFiles == null ? new ArrayList<String>() : configFiles;
    }

    Context getContext() {
        return context;
    }

    Dispatcher getInstance() {
        return this;
    }

    void loadConfig() throws Exception {
        for (String file : configFiles) {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open(file), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    // After trimming, blank lines and lines starting with '#' are skipped.
                    if (line.length() == 0 || line.startsWith("#")) {
                        continue;
                    }
                    // Class.forName throws when a module lacks either generated class, so every
                    // listed module must provide both tables.
                    activityRoutes.putAll(table(TABLE_PACKAGE + line + ".DilutionsInjectUIMetas"));
                    methodRoutes.putAll(table(TABLE_PACKAGE + line + ".DilutionsInjectMetas"));
                }
            } finally {
                // Runs even when a table lookup throws.
                reader.close();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, ArrayList<String>> table(String className) throws Exception {
        // Reads the generated class's public static field "map"; get(null) works because the field
        // is static.
        return (Map<String, ArrayList<String>>) Class.forName(className).getField("map").get(null);
    }

    Map<String, ArrayList<String>> getRouteMap() {
        return methodRoutes;
    }

    HashMap<String, ArrayList<String>> getRouteTable() {
        return activityRoutes;
    }

    Map<String, Class<?>> getTypeMap() {
        return typeMap;
    }

    List<String> getConfigFiles() {
        return configFiles;
    }

    /** Takes a path or a whole route uri. */
    boolean hasRoute(String route) {
        if (UriParams.isBlank(route)) {
            return false;
        }
        String path = route.contains(":") ? Uri.parse(route).getPath() : route;
        return activityRoutes.containsKey(path) || methodRoutes.containsKey(path);
    }

    void addInterceptor(RouteMatcher matcher) {
        matchers.add(matcher);
    }

    synchronized void addListener(String path, AbstractInterceptor listener) {
        List<AbstractInterceptor> list = listeners.get(path);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(path, list);
        }
        // A listener already on the path is not added twice.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    synchronized void removeListener(String path, AbstractInterceptor listener) {
        List<AbstractInterceptor> list = listeners.get(path);
        if (list != null) {
            list.remove(listener);
        }
    }

    /**
     * Resolves the uri's path, after the matchers have had their say on the raw uri of a page (a
     * method route is a call, such as a web page's "/web/..." protocols, and skips them), and fills
     * the params from the uri's base64 "params" and then from args. Throws when a matcher stops the
     * uri or no table has the path.
     */
    Request createRequest(Uri uri, HashMap<String, Object> args) throws Exception {
        String url = uri.toString();
        // Method routes skip the matchers; any other uri is refused when a matcher can enter it
        // but cannot exit it.
        if (!methodRoutes.containsKey(uri.getPath())) {
            for (RouteMatcher matcher : matchers) {
                if (matcher.canEnterPath(url) && !matcher.canExitPath(url)) {
                    throw new Exception("route stopped by matcher: " + url);
                }
            }
        }
        // Throws for an unknown path before any param is collected.
        RouteEntry entry = resolve(uri.getPath());
        RouteRequest request = new RouteRequest(context);
        request.setUri(uri);
        request.setFrom(entry.from);
        request.initRoute(entry.from, uri.getPath(), entry);
        // The uri's params are collected first and the caller's args after them, each typed by its
        // value's class.
        JSONObject params = UriParams.parseParams(url);
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                putParam(request, param.getKey(), param.getValue(), null);
            }
        }
        if (args != null) {
            for (Map.Entry<String, Object> arg : args.entrySet()) {
                putParam(request, arg.getKey(), arg.getValue(), null);
            }
        }
        return new Request(this, request, entry);
    }

    Invocation createInvocation(Method method, Object[] args) throws Exception {
        ProtocolPath path = method.getAnnotation(ProtocolPath.class);
        if (path == null) {
            throw new IllegalArgumentException(method.getName() + " has no @ProtocolPath");
        }
        RouteEntry entry = resolve(path.value());
        RouteRequest request = new RouteRequest(context);
        request.setFrom(entry.from);
        request.initRoute(entry.from, path.value(), entry);
        Class<?>[] types = method.getParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        // Only arguments that carry @ExtraParam become params, under the annotation's name and the
        // declared parameter type.
        for (int i = 0; i < types.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof ExtraParam) {
                    putParam(request, ((ExtraParam) annotation).value(), args[i], types[i]);
                }
            }
        }
        return new Invocation(this, request, entry);
    }

    private static void putParam(RouteRequest request, String name, Object value, Class<?> type)
            throws Exception {
        RequestParam<Object> param = new RequestParam.ValueRequestParam<>(name, value);
        // The type falls back from the declared type to the value's runtime class; a null value is
        // typed as String.
        param.setType(type != null ? type : value == null ? String.class : value.getClass());
        param.collectInto(request);
    }

    private RouteEntry resolve(String path) throws Exception {
        ArrayList<String> row = activityRoutes.get(path);
        RouteEntry entry;
        if (row != null) {
            entry = RouteEntry.activity(row);
        } else {
            row = methodRoutes.get(path);
            if (row == null) {
                throw new Exception("no route for " + path);
            }
            entry = RouteEntry.method(row);
        }
        // Written on every resolve, so each path keeps the class of its latest resolution.
        typeMap.put(path, entry.targetClass);
        return entry;
    }

    /**
     * Runs the request unless a matcher, a listener of its path or the caller's own interceptor
     * takes it; then tells the caller's callback.
     */
    void dispatch(Request router, com.oblatia.dilutions.navigation.RouteRequest callback,
                  Map<String, Object> context) throws Exception {
        RouteRequest request = router.getRequest();
        // The callback's data, when set, becomes the target before the route info is built.
        if (callback != null && callback.getData() != null) {
            request.setTarget(callback.getData());
        }
        RouteInfo info = request.build();
        // The order is matchers, then this path's listeners, then the caller's interceptor; the
        // first one that takes the info ends dispatch with no run and no arrival callback.
        for (RouteMatcher matcher : matchers) {
            if (matcher.canEnter(info) && !matcher.canExit(info)) {
                return;
            }
        }
        List<AbstractInterceptor> pathListeners = listeners.get(request.getPath());
        if (pathListeners != null) {
            for (AbstractInterceptor listener : pathListeners) {
                if (listener.interceptor(info)) {
                    return;
                }
            }
        }
        if (callback != null && callback.getInterceptor() != null
                && callback.getInterceptor().interceptor(info)) {
            return;
        }
        // Set before run so a method route can bind arguments by name from these objects first.
        router.context = context;
        router.run();
        // Arrival is reported only after run returns; when run throws, the exception goes to the
        // caller and no callback fires.
        if (callback != null && callback.getCallback() != null) {
            callback.getCallback().onArrival(info);
        }
    }

    /**
     * Fills the target's annotated fields, class by class up its hierarchy, from an Activity's
     * extras or a Fragment's arguments, and keeps it as the receiver of its class's method routes.
     */
    void register(Object target) {
        synchronized (registered) {
            // Replaces any earlier instance of the same class as the receiver.
            registered.put(target.getClass(), new WeakReference<>(target));
        }
        // Walks up from the runtime class and stops at the first android. or java. class, so
        // platform superclasses are never scanned.
        for (Class<?> type = target.getClass(); type != null && !isPlatform(type);
             type = type.getSuperclass()) {
            ExtraInjector injector;
            synchronized (injectors) {
                if (!injectors.containsKey(type)) {
                    injectors.put(type, new ExtraInjector.Builder(type).build());
                }
                injector = injectors.get(type);
            }
            if (injector == null) {
                continue;
            }
            try {
                if (target instanceof Activity) {
                    injector.injectExtras((Activity) target);
                } else if (target instanceof Fragment) {
                    injector.injectArguments((Fragment) target);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Stops the target being the receiver of its class's method routes, if it still is. */
    void unregister(Object target) {
        synchronized (registered) {
            WeakReference<Object> ref = registered.get(target.getClass());
            // Removes the entry only while it still holds this exact object, so a newer instance
            // of the class stays registered.
            if (ref != null && ref.get() == target) {
                registered.remove(target.getClass());
            }
        }
    }

    Object getRegistered(Class<?> type) {
        synchronized (registered) {
            WeakReference<Object> ref = registered.get(type);
            // Null when nothing was registered for this exact class or the instance has been
            // collected.
            return ref == null ? null : ref.get();
        }
    }

    private static boolean isPlatform(Class<?> type) {
        String name = type.getName();
        return name.startsWith("android.") || name.startsWith("java.");
    }
}
