/*
 * Lets Dagger provide a HomeFragmentAnimController by calling its no-argument constructor. The
 * adapter injects no fields and declares no dependencies.
 */
package com.oblatia.pregnancy.ybbhome.controller;

import dagger.internal.Binding;

/**
 * Dagger inject adapter; provides {@link HomeFragmentAnimController}.
 */
public final class HomeFragmentAnimController$$InjectAdapter
        extends Binding<HomeFragmentAnimController> {

    public HomeFragmentAnimController$$InjectAdapter() {
        // The true singleton flag lets the graph keep one HomeFragmentAnimController instead of
        // building a new one for each request.
        super("com.oblatia.pregnancy.ybbhome.controller.HomeFragmentAnimController",
                "members/com.oblatia.pregnancy.ybbhome.controller.HomeFragmentAnimController",
                true,
                HomeFragmentAnimController.class);
    }

    @Override
    public HomeFragmentAnimController get() {
        HomeFragmentAnimController result = new HomeFragmentAnimController();
        return result;
    }

}
