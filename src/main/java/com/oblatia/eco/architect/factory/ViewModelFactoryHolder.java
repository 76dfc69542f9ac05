package com.oblatia.eco.architect.factory;

import android.arch.lifecycle.ViewModelProvider;

/** The factory the shop's pages make their view models with: each view model by its no-argument constructor. */
public class ViewModelFactoryHolder {

    private static final ViewModelProvider.Factory FACTORY = new ViewModelProvider.NewInstanceFactory();

    public static ViewModelProvider.Factory getFactory() {
        return FACTORY;
    }
}
