/*
 * Dagger 1 binding for HomeMotherTipController that injects two Lazy managers, one for tips and
 * one for sharing, and then the fields inherited from BaseController. The linker calls attach to
 * resolve the three bindings, and getDependencies lists them as members-injection dependencies.
 * get builds a controller and injects it.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.HomeMotherTipManager;
import com.oblatia.pregnancy.plugin.manager.ShareManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HomeMotherTipController$$InjectAdapter extends Binding<HomeMotherTipController> implements Provider<HomeMotherTipController>, MembersInjector<HomeMotherTipController> {
    private Binding<BaseController> baseController;
    private Binding<Lazy<HomeMotherTipManager>> homeMotherTipManager;
    private Binding<Lazy<ShareManager>> mShareManager;

    public HomeMotherTipController$$InjectAdapter() {
        // The false flag means the binding is not a singleton, so every request for the controller
        // runs get() and builds a fresh instance.
        super("com.oblatia.pregnancy.plugin.controller.HomeMotherTipController", "members/com.oblatia.pregnancy.plugin.controller.HomeMotherTipController", false, HomeMotherTipController.class);
    }

    @Override // dagger.internal.Binding
    public void attach(Linker linker) {
        this.homeMotherTipManager = (Binding<Lazy<HomeMotherTipManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.HomeMotherTipManager>", HomeMotherTipController.class, getClass().getClassLoader());
        this.mShareManager = (Binding<Lazy<ShareManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.ShareManager>", HomeMotherTipController.class, getClass().getClassLoader());
        this.baseController = (Binding<BaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.BaseController", HomeMotherTipController.class, getClass().getClassLoader(), false, true);
    }

    @Override // dagger.internal.Binding
    public void getDependencies(Set<Binding<?>> set, Set<Binding<?>> set2) {
        // Only the second set is filled, because the no-argument constructor needs no bindings.
        set2.add(this.homeMotherTipManager);
        set2.add(this.mShareManager);
        set2.add(this.baseController);
    }

    @Override // javax.inject.Provider
    public HomeMotherTipController get() {
        HomeMotherTipController homeMotherTipController = new HomeMotherTipController();
        injectMembers(homeMotherTipController);
        return homeMotherTipController;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(HomeMotherTipController homeMotherTipController) {
        // Own fields are set first; then the superclass binding fills BaseController's fields on
        // the same object.
        homeMotherTipController.homeMotherTipManager = this.homeMotherTipManager.get();
        homeMotherTipController.mShareManager = this.mShareManager.get();
        this.baseController.injectMembers(homeMotherTipController);
    }
}
