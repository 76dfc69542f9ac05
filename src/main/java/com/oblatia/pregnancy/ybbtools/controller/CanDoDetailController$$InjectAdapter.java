/*
 * Creates and wires CanDoDetailController objects for the Dagger 1 object graph. attach resolves
 * the Lazy bindings for the detail manager and the share manager, plus the members binding of
 * PregnancyToolBaseController. getDependencies reports those three bindings. get constructs the
 * controller and fills its fields through injectMembers. attach has to run first, since get and
 * injectMembers dereference the binding fields it assigns.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.ybbtools.manager.ToolsShareManager;
import com.oblatia.pregnancy.ybbtools.manager.YbbCanDoDetailManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CanDoDetailController$$InjectAdapter extends Binding<CanDoDetailController> implements Provider<CanDoDetailController>, MembersInjector<CanDoDetailController> {
    // 构造
    public CanDoDetailController$$InjectAdapter() {
        // The first key is used to provide the type and the second to inject its members; false
        // means a fresh controller is built on each get call.
        super("com.oblatia.pregnancy.ybbtools.controller.CanDoDetailController", "members/com.oblatia.pregnancy.ybbtools.controller.CanDoDetailController", false,
                CanDoDetailController.class);
    }

    private Binding<Lazy<YbbCanDoDetailManager>> manager;
    private Binding<Lazy<ToolsShareManager>> mShareManager;
    private Binding<PregnancyToolBaseController> supertype;

    /**
     * 链接
     * @param linker
     */
    @Override
    public void attach(Linker linker) {
        manager = (Binding<Lazy<YbbCanDoDetailManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.ybbtools.manager.YbbCanDoDetailManager>", CanDoDetailController.class, getClass().getClassLoader());
        mShareManager = (Binding<Lazy<ToolsShareManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.ybbtools.manager.ToolsShareManager>", CanDoDetailController.class, getClass().getClassLoader());
        // Only the superclass's members binding is needed, because the superclass part of the
        // object is injected into the existing instance rather than constructed.
        supertype = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", CanDoDetailController.class, getClass().getClassLoader(), false, true);
    }

    /**
     * 依赖信息
     * @param getBindings
     * @param injectMembersBindings
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every dependency is a members dependency, so getBindings stays untouched.
        injectMembersBindings.add(manager);
        injectMembersBindings.add(mShareManager);
        injectMembersBindings.add(supertype);
    }

    /**
     * 创建实例
     * @return CanDoDetailController
     */
    @Override
    public CanDoDetailController get() {
        CanDoDetailController result = new CanDoDetailController();
        injectMembers(result);
        return result;
    }

    /**
     * 注射成员
     * @param object
     */
    @Override
    public void injectMembers(CanDoDetailController object) {
        // Lazy wrappers are stored, not managers, so neither manager is built until first used;
        // superclass members are injected after the two subclass fields.
        object.manager = manager.get();
        object.mShareManager = mShareManager.get();
        supertype.injectMembers(object);
    }
}
