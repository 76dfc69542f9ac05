/*
 * Lets Dagger's runtime graph create and fill a CanEatOrDoSearchController. attach asks the Linker
 * for four bindings, and getDependencies reports them. get builds an instance with the no-arg
 * constructor, then injectMembers assigns three Lazy manager fields before running the
 * superclass's members injection. attach must run before get or injectMembers, because the binding
 * fields remain null until it does.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.CanDoManager;
import com.oblatia.pregnancy.plugin.manager.CanEatManager;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<CanEatOrDoSearchController>} implementation which injects requested fields.
 */
public final class CanEatOrDoSearchController$$InjectAdapter extends Binding<CanEatOrDoSearchController> implements MembersInjector<CanEatOrDoSearchController>, Provider<CanEatOrDoSearchController> {
  /**
   * Each of the three manager bindings yields a Lazy; the manager behind it is only created when
   * the controller first calls get() on it.
   */
  private Binding<Lazy<CanEatManager>> canEatManagerBinding;
  private Binding<Lazy<CanDoManager>> canDoManagerBinding;
  private Binding<Lazy<OblatiaStatisticalManager>> statisticalManagerBinding;
  /**
   * Members-only binding for the superclass; it injects inherited fields and never constructs an
   * object.
   */
  private Binding<PregnancyToolBaseController> baseBinding;

  public CanEatOrDoSearchController$$InjectAdapter() {
    // The "members/" key serves requests for field injection alone. false marks the binding as not
    // singleton, so each get returns a new controller.
    super("com.oblatia.pregnancy.plugin.controller.CanEatOrDoSearchController", "members/com.oblatia.pregnancy.plugin.controller.CanEatOrDoSearchController", false, com.oblatia.pregnancy.plugin.controller.CanEatOrDoSearchController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    canEatManagerBinding = (Binding<Lazy<CanEatManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.CanEatManager>", CanEatOrDoSearchController.class, getClass().getClassLoader());
    canDoManagerBinding = (Binding<Lazy<CanDoManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.CanDoManager>", CanEatOrDoSearchController.class, getClass().getClassLoader());
    statisticalManagerBinding = (Binding<Lazy<OblatiaStatisticalManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager>", CanEatOrDoSearchController.class, getClass().getClassLoader());
    // The false/true flags allow the superclass to link even when it has no injected fields of its
    // own.
    baseBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", CanEatOrDoSearchController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for this binding according
   * to the given sets.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Nothing goes into getBindings because the constructor has no parameters, so all four
    // dependencies are members-injection ones.
    injectMembersBindings.add(canEatManagerBinding);
    injectMembersBindings.add(canDoManagerBinding);
    injectMembersBindings.add(statisticalManagerBinding);
    injectMembersBindings.add(baseBinding);
  }

  /**
   * Returns a new instance with its fields injected.
   */
  @Override
  public CanEatOrDoSearchController get() {
    CanEatOrDoSearchController result = new CanEatOrDoSearchController();
    injectMembers(result);
    return result;
  }

  /**
   * Used internally to inject the fields.
   */
  @Override
  public void injectMembers(CanEatOrDoSearchController object) {
    object.canEatManager = canEatManagerBinding.get();
    object.canDoManager = canDoManagerBinding.get();
    object.oblatiaStatisticalManager = statisticalManagerBinding.get();
    // Superclass fields are filled after the three manager fields.
    baseBinding.injectMembers(object);
  }

}
