/*
 * Dagger 1 binding for HomeHuaiyunDrawableController, which declares no injected fields of its
 * own. attach looks up the members binding of BaseController and getDependencies reports it. get
 * and injectMembers hand the controller to that binding, so only inherited fields are set. The
 * true constructor flag asks for a singleton.
 */
package com.oblatia.pregnancy.plugin.controller;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HomeHuaiyunDrawableController$$InjectAdapter extends Binding<HomeHuaiyunDrawableController> implements Provider<HomeHuaiyunDrawableController>, MembersInjector<HomeHuaiyunDrawableController> {
    private Binding<BaseController> supertype;

    public HomeHuaiyunDrawableController$$InjectAdapter() {
        super("com.oblatia.pregnancy.plugin.controller.HomeHuaiyunDrawableController", "members/com.oblatia.pregnancy.plugin.controller.HomeHuaiyunDrawableController", true, HomeHuaiyunDrawableController.class);
    }

    @Override // dagger.internal.Binding
    public void attach(Linker linker) {
        // The false flag lets the lookup succeed even if BaseController has no injected members.
        this.supertype = (Binding<BaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.BaseController", HomeHuaiyunDrawableController.class, getClass().getClassLoader(), false, true);
    }

    @Override // dagger.internal.Binding
    public void getDependencies(Set<Binding<?>> set, Set<Binding<?>> set2) {
        set2.add(this.supertype);
    }

    @Override // javax.inject.Provider
    public HomeHuaiyunDrawableController get() {
        // Injection only reaches BaseController's fields, so the returned controller is fully set
        // up once the supertype binding has run.
        HomeHuaiyunDrawableController homeHuaiyunDrawableController = new HomeHuaiyunDrawableController();
        injectMembers(homeHuaiyunDrawableController);
        return homeHuaiyunDrawableController;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(HomeHuaiyunDrawableController homeHuaiyunDrawableController) {
        this.supertype.injectMembers(homeHuaiyunDrawableController);
    }
}
