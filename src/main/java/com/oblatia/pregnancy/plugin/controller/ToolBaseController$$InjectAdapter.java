package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.framework.ui.base.VelmefenController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ToolBaseController$$InjectAdapter extends Binding<ToolBaseController>
  implements Provider<ToolBaseController>, MembersInjector<ToolBaseController> {
  private Binding<VelmefenController> velmefenControllerBinding;

  public ToolBaseController$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.controller.ToolBaseController", "members/com.oblatia.pregnancy.plugin.controller.ToolBaseController", false, ToolBaseController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    velmefenControllerBinding = (Binding<VelmefenController>) linker.requestBinding("members/com.oblatia.framework.ui.base.VelmefenController", ToolBaseController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally gather a the complete list of transitive dependencies
   * for a binding
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(velmefenControllerBinding);
  }

  /**
   * Returns a fully injected instance of this binding.
   */
  public ToolBaseController get() {
    ToolBaseController result = new ToolBaseController();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@literal @}{@code Inject} annotated fields in the given instance,
   * plus any fields required by its supertype hierarchy.
   */
  public void injectMembers(ToolBaseController object) {
    velmefenControllerBinding.injectMembers(object);
  }
}
