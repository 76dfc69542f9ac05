/*
 * Stand-in for LoadSir (com.kingja.loadsir, not served): switches a registered view between its
 * content and the state pages.
 */
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;

public class LoadService<T> {

    private final LoadLayout loadLayout;

    LoadService(LoadLayout loadLayout) {
        this.loadLayout = loadLayout;
    }

    public void showCallback(Class<? extends Callback> callback) {
        loadLayout.show(callback);
    }

    public void showSuccess() {
        loadLayout.showContent();
    }

    public LoadLayout getLoadLayout() {
        return loadLayout;
    }
}
