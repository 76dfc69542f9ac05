/*
 * Wires GlobalSearchController into a Dagger 1 object graph. attach resolves the bindings for the
 * three lazily supplied managers and for BaseController's injected members, and getDependencies
 * reports them to the graph. get builds a controller with its no-argument constructor, then
 * injectMembers fills its fields. attach must run before get or injectMembers, because until then
 * all four binding fields are null.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.GlobalSearchManager;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.plugin.manager.ToolsShareManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class GlobalSearchController$$InjectAdapter extends Binding<GlobalSearchController> implements Provider<GlobalSearchController>, MembersInjector<GlobalSearchController> {
  private Binding<Lazy<GlobalSearchManager>> globalSearchManager;
  private Binding<Lazy<OblatiaStatisticalManager>> oblatiaStatisticalManager;
  private Binding<Lazy<ToolsShareManager>> toolsShareManager;
  private Binding<BaseController> baseControllerBinding;

  public GlobalSearchController$$InjectAdapter() {
    // The provide key is the class name and the members key adds the "members/" prefix. The false
    // flag marks the binding as not a singleton, so every get() builds a fresh controller.
    super("com.oblatia.pregnancy.plugin.controller.GlobalSearchController", "members/com.oblatia.pregnancy.plugin.controller.GlobalSearchController", false, GlobalSearchController.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    globalSearchManager = (Binding<Lazy<GlobalSearchManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.GlobalSearchManager>", GlobalSearchController.class, getClass().getClassLoader());
    oblatiaStatisticalManager = (Binding<Lazy<OblatiaStatisticalManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager>", GlobalSearchController.class, getClass().getClassLoader());
    toolsShareManager = (Binding<Lazy<ToolsShareManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.ToolsShareManager>", GlobalSearchController.class, getClass().getClassLoader());
    // The members/ key asks only for BaseController's field injection, not for a way to construct
    // it, so that binding fills the superclass's fields.
    baseControllerBinding = (Binding<BaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.BaseController", GlobalSearchController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four bindings go into the members-injection set and none into the get set. The
    // constructor takes no arguments, so every dependency arrives through field injection.
    injectMembersBindings.add(globalSearchManager);
    injectMembersBindings.add(oblatiaStatisticalManager);
    injectMembersBindings.add(toolsShareManager);
    injectMembersBindings.add(baseControllerBinding);
  }

  @Override
  public GlobalSearchController get() {
    GlobalSearchController result = new GlobalSearchController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(GlobalSearchController object) {
    // Each field receives the Lazy wrapper itself, so the manager behind it is not obtained until
    // the controller calls get() on the wrapper.
    object.globalSearchManager = globalSearchManager.get();
    object.oblatiaStatisticalManager = oblatiaStatisticalManager.get();
    object.toolsShareManager = toolsShareManager.get();
    baseControllerBinding.injectMembers(object);
  }
}
