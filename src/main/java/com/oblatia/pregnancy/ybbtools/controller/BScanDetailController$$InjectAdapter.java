/*
 * Creates and wires BScanDetailController objects for the Dagger 1 object graph. attach resolves
 * three bindings: one for each Lazy manager field, plus the members binding of
 * BScanBaseController. getDependencies reports those three as members-injection dependencies. get
 * builds the controller through its no-argument constructor and then injects it. attach must run
 * before get or injectMembers, because both read the binding fields that attach sets.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import com.oblatia.pregnancy.plugin.manager.BScanManager;
import com.oblatia.pregnancy.plugin.manager.BScanUserDataManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BScanDetailController$$InjectAdapter extends Binding<BScanDetailController> implements Provider<BScanDetailController>, MembersInjector<BScanDetailController> {
    // 构造
    public BScanDetailController$$InjectAdapter() {
        // The first key is used to provide the type and the second to inject its members; false
        // means every get call builds a new controller instead of reusing a singleton.
        super("com.oblatia.pregnancy.ybbtools.controller.BScanDetailController", "members/com.oblatia.pregnancy.ybbtools.controller.BScanDetailController", false,
                BScanDetailController.class);
    }

    private Binding<Lazy<BScanUserDataManager>> manager;
    private Binding<Lazy<BScanManager>> bScanManager;
    private Binding<BScanBaseController> supertype;

    /**
     * 链接
     * @param linker
     */
    @Override
    public void attach(Linker linker) {
        manager = (Binding<Lazy<BScanUserDataManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.BScanUserDataManager>", BScanDetailController.class, getClass().getClassLoader());
        bScanManager = (Binding<Lazy<BScanManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.BScanManager>", BScanDetailController.class, getClass().getClassLoader());
        // Only the superclass's members binding is requested, not a provider, because the
        // superclass part of the object is filled in by injectMembers rather than constructed.
        supertype = (Binding<BScanBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.ybbtools.controller.BScanBaseController", BScanDetailController.class, getClass().getClassLoader(), false, true);
    }

    /**
     * 依赖信息
     * @param getBindings
     * @param injectMembersBindings
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three go into the members set and none into getBindings, because the constructor
        // takes no arguments.
        injectMembersBindings.add(manager);
        injectMembersBindings.add(bScanManager);
        injectMembersBindings.add(supertype);
    }

    /**
     * 创建实例
     * @return BScanDetailController
     */
    @Override
    public BScanDetailController get() {
        BScanDetailController result = new BScanDetailController();
        injectMembers(result);
        return result;
    }

    /**
     * 注射成员
     * @param object
     */
    @Override
    public void injectMembers(BScanDetailController object) {
        // Each field receives the Lazy wrapper itself, so a manager is not created until the
        // controller first calls get() on it; superclass fields are injected after these two.
        object.manager = manager.get();
        object.bScanManager = bScanManager.get();
        supertype.injectMembers(object);
    }
}
