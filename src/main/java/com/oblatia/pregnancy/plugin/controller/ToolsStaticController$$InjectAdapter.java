package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ToolsStaticController$$InjectAdapter extends Binding<ToolsStaticController>
  implements Provider<ToolsStaticController>, MembersInjector<ToolsStaticController> {
  private Binding<Lazy<OblatiaStatisticalManager>> statisticalManagerBinding;
  private Binding<PregnancyToolBaseController> baseControllerBinding;

  public ToolsStaticController$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.controller.ToolsStaticController", "members/com.oblatia.pregnancy.plugin.controller.ToolsStaticController", false, ToolsStaticController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    statisticalManagerBinding = (Binding<Lazy<OblatiaStatisticalManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager>", ToolsStaticController.class, getClass().getClassLoader());
    baseControllerBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", ToolsStaticController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally gather a the complete list of transitive dependencies
   * for a binding
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(statisticalManagerBinding);
    injectMembersBindings.add(baseControllerBinding);
  }

  /**
   * Returns a fully injected instance of this binding.
   */
  public ToolsStaticController get() {
    ToolsStaticController result = new ToolsStaticController();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@literal @}{@code Inject} annotated fields in the given instance,
   * plus any fields required by its supertype hierarchy.
   */
  public void injectMembers(ToolsStaticController object) {
    object.oblatiaStatisticalManagerLazy = statisticalManagerBinding.get();
    baseControllerBinding.injectMembers(object);
  }
}
