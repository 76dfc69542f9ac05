/*
 * Dagger 1 binding for HomeRemindDetailController. attach resolves a Lazy HomeRemindDetailManager
 * and BaseController's members binding, and getDependencies reports both for members injection.
 * get builds the controller with its no-argument constructor and then injects it. The binding is
 * not a singleton, so each get() builds a new controller.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.HomeRemindDetailManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HomeRemindDetailController$$InjectAdapter extends Binding<HomeRemindDetailController> implements Provider<HomeRemindDetailController>, MembersInjector<HomeRemindDetailController> {
    private Binding<BaseController> baseController;
    private Binding<Lazy<HomeRemindDetailManager>> homeRemindDetailManager;

    public HomeRemindDetailController$$InjectAdapter() {
        super("com.oblatia.pregnancy.plugin.controller.HomeRemindDetailController", "members/com.oblatia.pregnancy.plugin.controller.HomeRemindDetailController", false, HomeRemindDetailController.class);
    }

    @Override // dagger.internal.Binding
    public void attach(Linker linker) {
        this.homeRemindDetailManager = (Binding<Lazy<HomeRemindDetailManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.HomeRemindDetailManager>", HomeRemindDetailController.class, getClass().getClassLoader());
        // The false flag accepts BaseController even if it has no injected members of its own; its
        // binding sets only the inherited fields.
        this.baseController = (Binding<BaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.BaseController", HomeRemindDetailController.class, getClass().getClassLoader(), false, true);
    }

    @Override // dagger.internal.Binding
    public void getDependencies(Set<Binding<?>> set, Set<Binding<?>> set2) {
        set2.add(this.homeRemindDetailManager);
        set2.add(this.baseController);
    }

    @Override // javax.inject.Provider
    public HomeRemindDetailController get() {
        HomeRemindDetailController homeRemindDetailController = new HomeRemindDetailController();
        injectMembers(homeRemindDetailController);
        return homeRemindDetailController;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(HomeRemindDetailController homeRemindDetailController) {
        // The manager field is set before the superclass fields; the manager itself is only built
        // on the first Lazy get() in the controller.
        homeRemindDetailController.homeRemindDetailManager = this.homeRemindDetailManager.get();
        this.baseController.injectMembers(homeRemindDetailController);
    }
}
