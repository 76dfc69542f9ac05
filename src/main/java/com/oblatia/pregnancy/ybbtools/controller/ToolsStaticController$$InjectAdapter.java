/*
 * Wires ToolsStaticController into a Dagger object graph. attach requests a Lazy
 * statistical-manager binding and a members binding for the PregnancyToolBaseController
 * superclass, and getDependencies reports both. get builds the controller with its no-argument
 * constructor and then calls injectMembers. attach must run first, since both binding fields stay
 * null until then.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ToolsStaticController$$InjectAdapter extends Binding<ToolsStaticController> implements MembersInjector<ToolsStaticController>, Provider<ToolsStaticController> {
  private Binding<Lazy<OblatiaStatisticalManager>> statisticalManagerBinding;
  private Binding<com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController> superBinding;

  public ToolsStaticController$$InjectAdapter() {
    // The two keys name the provided type and its members-injection key, and false marks the
    // binding as not a singleton, so each get builds a fresh controller.
    super("com.oblatia.pregnancy.ybbtools.controller.ToolsStaticController", "members/com.oblatia.pregnancy.ybbtools.controller.ToolsStaticController", false, ToolsStaticController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    statisticalManagerBinding = (Binding<Lazy<OblatiaStatisticalManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager>", ToolsStaticController.class, getClass().getClassLoader());
    // Requested as a members binding, so injected fields declared in the base controller are
    // filled through it.
    superBinding = (Binding<com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", ToolsStaticController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings go into the members set only, because the controller has no constructor
    // arguments and depends on them solely through fields.
    injectMembersBindings.add(statisticalManagerBinding);
    injectMembersBindings.add(superBinding);
  }

  @Override
  public ToolsStaticController get() {
    ToolsStaticController result = new ToolsStaticController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ToolsStaticController object) {
    // The subclass field receives a Lazy handle first, and then the superclass members are
    // injected.
    object.statisticalManagerLazy = statisticalManagerBinding.get();
    superBinding.injectMembers(object);
  }
}
