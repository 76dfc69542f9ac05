/*
 * Tells Dagger how to build and fill a GlobalSearchController. attach requests bindings for three
 * lazily provided managers and for the members of PregnancyHomeBaseController. getDependencies
 * reports those bindings, and get creates the controller with its no-argument constructor before
 * injecting fields. attach must run first, because every binding field is null until it does.
 */
package com.oblatia.pregnancy.ybbhome.controller;

import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseController;
import com.oblatia.pregnancy.ybbhome.manager.GlobalSearchManager;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.plugin.manager.ToolsShareManager;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger inject adapter; provides and injects {@link GlobalSearchController}.
 */
public final class GlobalSearchController$$InjectAdapter
        extends Binding<GlobalSearchController> {
    private Binding<Lazy<GlobalSearchManager>> globalSearchManagerBinding;
    private Binding<Lazy<OblatiaStatisticalManager>> statisticalManagerBinding;
    private Binding<Lazy<ToolsShareManager>> toolsShareManagerBinding;
    private Binding<PregnancyHomeBaseController> baseControllerBinding;

    public GlobalSearchController$$InjectAdapter() {
        // The false singleton flag means every get call returns a new GlobalSearchController.
        super("com.oblatia.pregnancy.ybbhome.controller.GlobalSearchController",
                "members/com.oblatia.pregnancy.ybbhome.controller.GlobalSearchController",
                false,
                GlobalSearchController.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        globalSearchManagerBinding =
                (Binding<Lazy<GlobalSearchManager>>)
                        linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy" +
                                        ".ybbhome.manager.GlobalSearchManager>",
                                GlobalSearchController.class,
                                getClass().getClassLoader());
        statisticalManagerBinding =
                (Binding<Lazy<OblatiaStatisticalManager>>)
                        linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin" +
                                        ".manager.OblatiaStatisticalManager>",
                                GlobalSearchController.class,
                                getClass().getClassLoader());
        toolsShareManagerBinding =
                (Binding<Lazy<ToolsShareManager>>)
                        linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin" +
                                        ".manager.ToolsShareManager>",
                                GlobalSearchController.class,
                                getClass().getClassLoader());
        // The members-only key injects the base class's fields into this controller instead of
        // providing a base instance.
        baseControllerBinding =
                (Binding<PregnancyHomeBaseController>)
                        linker.requestBinding("members/com.oblatia.pregnancy.ybbhome" +
                                        ".base.PregnancyHomeBaseController",
                                GlobalSearchController.class,
                                getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> fields,
                                Set<Binding<?>> injectMembersBindings) {
        // Every dependency goes into injectMembersBindings and fields stays empty, because the
        // constructor takes no arguments.
        injectMembersBindings.add(globalSearchManagerBinding);
        injectMembersBindings.add(statisticalManagerBinding);
        injectMembersBindings.add(toolsShareManagerBinding);
        injectMembersBindings.add(baseControllerBinding);
    }

    @Override
    public GlobalSearchController get() {
        // Built with the no-argument constructor, so all dependencies arrive through
        // injectMembers.
        GlobalSearchController result = new GlobalSearchController();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(GlobalSearchController object) {
        // Assigns the three Lazy wrappers; the managers behind them are created only when the
        // controller first calls get().
        object.globalSearchManager = globalSearchManagerBinding.get();
        object.oblatiaStatisticalManager = statisticalManagerBinding.get();
        object.toolsShareManager = toolsShareManagerBinding.get();
        // The base class's fields are filled last.
        baseControllerBinding.injectMembers(object);
    }

}
