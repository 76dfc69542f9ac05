/*
 * Wraps a context and gives out one layout inflater for it, made on the first call to
 * getLayoutInflater and reused after that. Each static factory builds a new wrapper, so only
 * callers holding the same instance share its inflater.
 */
package com.oblatia.framework.skin;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * The layout inflater of a context, for adapters and views outside a framework screen.
 */
public class ViewFactory {

    private final Context context;
    private LayoutInflater inflater;

    private ViewFactory(Context context) {
        this.context = context;
    }

    public static ViewFactory from(Context context) {
        return new ViewFactory(context);
    }

    public static ViewFactory getInstance(Context context) {
        return new ViewFactory(context);
    }

    public static ViewFactory a(Context context) {
        return new ViewFactory(context);
    }

    public Context getContext() {
        return context;
    }

    public synchronized LayoutInflater getLayoutInflater() {
        if (inflater == null) {
            // A clone bound to this context, so changes made on it stay off the inflater that
            // LayoutInflater.from returns; synchronized so two threads cannot make two clones.
            inflater = LayoutInflater.from(context).cloneInContext(context);
        }
        return inflater;
    }

    public LayoutInflater a() {
        return getLayoutInflater();
    }
}
