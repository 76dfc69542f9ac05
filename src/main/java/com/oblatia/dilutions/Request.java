/*
 * Runs one resolved route. An activity route starts its built Intent from the dispatcher's
 * context. A method route is looked up by name and parameter types on the target class and invoked
 * with arguments bound by parameter name. dispatch sets context just before run.
 */
package com.oblatia.dilutions;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.dilutions.uri.UriParams;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * A resolved route ready to run: an activity route starts its Intent, a method route calls the
 * table's method with the params bound by name (objects handed in the open's context map first,
 * then the route params; "uri-call-param" receives the whole request JSON, "uri-call-all" the link
 * that was opened).
 */
class Request implements Router<Object> {
    private final Dispatcher dispatcher;
    private final RouteRequest request;
    private final RouteEntry route;
    Map<String, Object> context;

    Request(Dispatcher dispatcher, RouteRequest request, RouteEntry route) {
        this.dispatcher = dispatcher;
        this.request = request;
        this.route = route;
    }

    @Override
    public int getFrom() {
        return route.from;
    }

    @Override
    public RouteEntry getRoute() {
        return route;
    }

    @Override
    public RouteRequest getRequest() {
        return request;
    }

    @Override
    public void run() throws Exception {
        if (route.from == RouteEntry.FROM_ACTIVITY) {
            dispatcher.getContext().startActivity(request.build().getIntent());
            return;
        }
        // getDeclaredMethod finds only methods declared on the target class itself, not inherited
        // ones.
        Method method = route.targetClass.getDeclaredMethod(route.methodName, route.paramTypes);
        method.setAccessible(true);
        Object receiver = null;
        // A static method needs no receiver; otherwise the registered instance is used, or else a
        // new one is made by the no-argument constructor.
        if (!Modifier.isStatic(method.getModifiers())) {
            receiver = dispatcher.getRegistered(route.targetClass);
            if (receiver == null) {
                receiver = route.targetClass.newInstance();
            }
        }
        method.invoke(receiver, arguments());
    }

    private Object[] arguments() {
        Object[] args = new Object[route.paramTypes.length];
        for (int i = 0; i < args.length; i++) {
            String name = route.paramNames[i];
            Class<?> type = route.paramTypes[i];
            // Each parameter is bound in this order: the context map, the opened link, the params
            // JSON wrapped as {"params": ...}, then the named param converted to the parameter's
            // type.
            if (context != null && name != null && context.containsKey(name)) {
                args[i] = context.get(name);
            } else if ("uri-call-all".equals(name) && request.uri != null) {
                args[i] = request.uri.toString();
            } else if ("uri-call-param".equals(name)) {
                JSONObject all = new JSONObject();
                all.put("params", request.paramsJson);
                args[i] = all.toString();
            } else if (name != null && request.paramsJson.containsKey(name)) {
                args[i] = request.paramsJson.getObject(name, type);
            }
            // A primitive parameter left null gets UriParams' default for its type, since
            // reflective invoke refuses null for a primitive.
            if (args[i] == null && type.isPrimitive()) {
                args[i] = UriParams.defaultValueOf(type.getName());
            }
        }
        return args;
    }
}
