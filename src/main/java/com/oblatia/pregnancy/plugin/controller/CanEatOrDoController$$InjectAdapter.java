/*
 * Lets Dagger's runtime graph build and fill a CanEatOrDoController. attach resolves three
 * bindings from the Linker, getDependencies reports them for graph checks, and get creates the
 * controller with its no-arg constructor and then calls injectMembers. attach must run before get
 * or injectMembers, because the binding fields stay null until it does.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.CanEatOrDoManager;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<CanEatOrDoController>} implementation which injects requested fields.
 */
public final class CanEatOrDoController$$InjectAdapter extends Binding<CanEatOrDoController> implements MembersInjector<CanEatOrDoController>, Provider<CanEatOrDoController> {
  /**
   * Yields a Lazy, so the manager itself is only created on the controller's first Lazy.get()
   * call, not at injection time.
   */
  private Binding<Lazy<CanEatOrDoManager>> managerBinding;
  private Binding<Lazy<OblatiaStatisticalManager>> statisticalManagerBinding;
  /**
   * Members-only binding for the superclass; it fills inherited injected fields and never
   * constructs an object.
   */
  private Binding<PregnancyToolBaseController> baseBinding;

  public CanEatOrDoController$$InjectAdapter() {
    // The second key, prefixed "members/", serves requests for field injection alone. false marks
    // the binding as not singleton, so every get builds a new controller.
    super("com.oblatia.pregnancy.plugin.controller.CanEatOrDoController", "members/com.oblatia.pregnancy.plugin.controller.CanEatOrDoController", false, com.oblatia.pregnancy.plugin.controller.CanEatOrDoController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    managerBinding = (Binding<Lazy<CanEatOrDoManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.CanEatOrDoManager>", CanEatOrDoController.class, getClass().getClassLoader());
    statisticalManagerBinding = (Binding<Lazy<OblatiaStatisticalManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager>", CanEatOrDoController.class, getClass().getClassLoader());
    // The trailing false/true flags let the superclass link even when it declares no injected
    // fields of its own.
    baseBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", CanEatOrDoController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for this binding according
   * to the given sets.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the members set is filled because the constructor takes no arguments, so every
    // dependency arrives through field injection.
    injectMembersBindings.add(managerBinding);
    injectMembersBindings.add(statisticalManagerBinding);
    injectMembersBindings.add(baseBinding);
  }

  /**
   * Returns a new instance with its fields injected.
   */
  @Override
  public CanEatOrDoController get() {
    CanEatOrDoController result = new CanEatOrDoController();
    injectMembers(result);
    return result;
  }

  /**
   * Used internally to inject the fields.
   */
  @Override
  public void injectMembers(CanEatOrDoController object) {
    object.manager = managerBinding.get();
    object.oblatiaStatisticalManager = statisticalManagerBinding.get();
    // Superclass fields are injected after this class's own two fields.
    baseBinding.injectMembers(object);
  }

}
