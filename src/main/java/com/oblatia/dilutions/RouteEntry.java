package com.oblatia.dilutions;

import com.oblatia.dilutions.uri.UriParams;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a route table: an activity route (from 1, a DilutionsInjectUIMetas row) or a method
 * route (from 2, a DilutionsInjectMetas row: class, method, '#'-joined parameter types, "i=name").
 */
final class RouteEntry {
    static final int FROM_ACTIVITY = 1;
    static final int FROM_METHOD = 2;

    final int from;
    final Class<?> targetClass;
    final Object extra;
    String methodName;
    Class<?>[] paramTypes = new Class<?>[0];
    String[] paramNames = new String[0];

    private RouteEntry(int from, Class<?> targetClass, Object extra) {
        this.from = from;
        this.targetClass = targetClass;
        this.extra = extra;
    }

    /** The table's further columns after the class name are kept as the route's extra. */
    static RouteEntry activity(List<String> row) throws Exception {
        return new RouteEntry(FROM_ACTIVITY, Class.forName(row.get(0)),
                new ArrayList<>(row.subList(1, row.size())));
    }

    static RouteEntry method(List<String> row) throws Exception {
        RouteEntry entry = new RouteEntry(FROM_METHOD, Class.forName(row.get(0)), null);
        entry.methodName = row.get(1);
        String types = row.size() > 2 ? row.get(2) : "";
        if (!UriParams.isBlank(types)) {
            String[] names = types.split("#");
            entry.paramTypes = new Class<?>[names.length];
            entry.paramNames = new String[names.length];
            for (int i = 0; i < names.length; i++) {
                entry.paramTypes[i] = UriParams.classForName(names[i]);
            }
            for (int i = 3; i < row.size(); i++) {
                String binding = row.get(i);
                int eq = binding.indexOf('=');
                entry.paramNames[Integer.parseInt(binding.substring(0, eq))] = binding.substring(eq + 1);
            }
        }
        return entry;
    }
}
