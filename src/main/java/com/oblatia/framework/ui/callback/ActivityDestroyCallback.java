package com.oblatia.framework.ui.callback;

/**
 * Told when a screen that another opened (e.g. the contact-way page) is destroyed.
 */
public interface ActivityDestroyCallback {
    void onActivityDestroyed();
}
