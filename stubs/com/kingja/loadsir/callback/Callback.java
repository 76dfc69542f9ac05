/*
 * Stand-in for LoadSir (com.kingja.loadsir, not served): a state page (loading, empty, error...)
 * that a LoadService shows over the registered view. Each callback names its layout.
 */
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.View;

public abstract class Callback {

    public interface OnReloadListener {
        void onReload(View v);
    }

    /** The layout of this state page. */
    protected abstract int onCreateView();

    /** A tap on the page; true keeps the OnReloadListener from being called. */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    /** Called when the page is shown over the content. */
    public void onAttach(Context context, View view) {
    }

    public final int getLayoutId() {
        return onCreateView();
    }

    public final boolean handleReload(Context context, View view) {
        return onReloadEvent(context, view);
    }
}
