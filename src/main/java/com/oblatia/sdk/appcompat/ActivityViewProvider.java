/*
 * Default view provider. Both methods return the framework's result through the host's super*
 * methods, so a subclass overrides only what it changes.
 */
package com.oblatia.sdk.appcompat;

import android.view.LayoutInflater;
import android.view.View;

/**
 * 可创建Activity view的代理类
 * @see ActivityComponentManager
 */
public class ActivityViewProvider {
    public View findViewById(AppActivity activity, DelegateConfig host, int id) {
        return host.superFindViewById(id);
    }

    public LayoutInflater getLayoutInflater(AppActivity activity, DelegateConfig host) {
        return host.superGetLayoutInflater();
    }
}
