/*
 * Gives one context a layout inflater and keeps the views made at run time together with their
 * skinnable attributes. Those attributes are applied once on registration and again on each
 * applySkin call. Every factory method builds a new instance, so the cached inflater and the
 * registered views belong only to the object a caller keeps; views registered on one instance are
 * not reached by applySkin on another.
 */
package com.oblatia.framework.skin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.oblatia.framework.skin.attr.MutableAttr;
import com.oblatia.framework.ui.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The view factory of one context: the layout inflater its screens use, and the views made at
 * run time whose skinnable attributes are applied again when the skin changes.
 */
public class SkinManager2 implements SkinSupport {

    private final Context context;
    private LayoutInflater inflater;
    /**
     * Guarded by the object's lock: addRuntimeView appends to it and applySkin prunes it.
     */
    private final List<Entry> runtimeViews = new ArrayList<>();

    private static final class Entry {
        /**
         * Held weakly so that registration does not keep a discarded view alive; applySkin drops
         * the entry once the view is gone.
         */
        final WeakReference<View> view;
        final List<MutableAttr> attrs;

        Entry(View view, List<MutableAttr> attrs) {
            this.view = new WeakReference<>(view);
            this.attrs = attrs;
        }
    }

    private SkinManager2(Context context) {
        this.context = context;
    }

    public static SkinManager2 create(Context context) {
        return new SkinManager2(context);
    }

    public static SkinManager2 getInstance(Context context) {
        return new SkinManager2(context);
    }

    public static SkinManager2 from(Context context) {
        return new SkinManager2(context);
    }

    public static SkinManager2 with(Context context) {
        return new SkinManager2(context);
    }

    public static SkinManager2 forContext(Context context) {
        return new SkinManager2(context);
    }

    public static SkinManager2 getSkinSupport(Context context) {
        return new SkinManager2(context);
    }

    /**
     * A new inflater for the given context (an activity's own, which keeps its theme).
     */
    public LayoutInflater createLayoutInflater(Context context) {
        // cloneInContext returns a new inflater bound to that context, so changes made to it do
        // not reach the context's own inflater.
        return LayoutInflater.from(context).cloneInContext(context);
    }

    public synchronized LayoutInflater getLayoutInflater() {
        // Made on first use and then reused; the overloads that take a context build a fresh
        // inflater on every call.
        if (inflater == null) {
            inflater = createLayoutInflater(context);
        }
        return inflater;
    }

    public LayoutInflater getInflater() {
        return getLayoutInflater();
    }

    public LayoutInflater getLayoutInflater(Context context) {
        return createLayoutInflater(context);
    }

    public LayoutInflater getLayoutInflaterFor(Context context) {
        return createLayoutInflater(context);
    }

    /**
     * The layout of the common title bar.
     */
    public int getTitleBarLayout() {
        return R.layout.layout_base_header_common;
    }

    @Override
    public synchronized void addRuntimeView(View view, List<MutableAttr> attrs) {
        // A null view or attribute list is ignored and nothing is registered.
        if (view == null || attrs == null) {
            return;
        }
        runtimeViews.add(new Entry(view, attrs));
        // Applied right away so that the view shows the current skin before any skin change.
        for (MutableAttr attr : attrs) {
            attr.apply(view);
        }
    }

    @Override
    public MutableAttr createMutableAttr(String attrName, int resId) {
        return new MutableAttr(attrName, resId);
    }

    /**
     * Applies the skin again to the views registered at run time that still exist.
     */
    public synchronized void applySkin() {
        Iterator<Entry> it = runtimeViews.iterator();
        while (it.hasNext()) {
            Entry entry = it.next();
            View view = entry.view.get();
            if (view == null) {
                // Removing through the iterator avoids a ConcurrentModificationException while
                // collected views are pruned.
                it.remove();
                continue;
            }
            for (MutableAttr attr : entry.attrs) {
                attr.apply(view);
            }
        }
    }
}
