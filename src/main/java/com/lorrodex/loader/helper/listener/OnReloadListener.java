package com.lorrodex.loader.helper.listener;

/** Told when the user asks for a failed load again (a tap on the failure view or footer). */
public interface OnReloadListener {
    void onReload();
}
