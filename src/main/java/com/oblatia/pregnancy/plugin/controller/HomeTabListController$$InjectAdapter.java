/*
 * Supplies HomeTabListController instances to a Dagger object graph and fills their injected
 * fields. attach asks the Linker for two bindings: one for the Lazy HomeTabListManager and a
 * members-only binding for BaseController. getDependencies reports both so the graph can check for
 * cycles. get builds the controller with its no-argument constructor and then runs injectMembers.
 * Both bindings stay null until attach has run, so it must come before get or injectMembers.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.HomeTabListManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Binder for com.oblatia.pregnancy.plugin.controller.HomeTabListController,
 * which injects the requested attributes.
 */
public final class HomeTabListController$$InjectAdapter extends Binding<com.oblatia.pregnancy.plugin.controller.HomeTabListController> implements MembersInjector<com.oblatia.pregnancy.plugin.controller.HomeTabListController>, Provider<com.oblatia.pregnancy.plugin.controller.HomeTabListController> {
  private Binding<dagger.Lazy<com.oblatia.pregnancy.plugin.manager.HomeTabListManager>> homeTabListManagerLazy;
  private Binding<com.oblatia.pregnancy.plugin.controller.BaseController> supertype;

  public HomeTabListController$$InjectAdapter() {
    // The first key serves get and the "members/" key serves injectMembers; false marks the
    // binding as not a singleton, so each get builds a new controller.
    super("com.oblatia.pregnancy.plugin.controller.HomeTabListController", "members/com.oblatia.pregnancy.plugin.controller.HomeTabListController", false, com.oblatia.pregnancy.plugin.controller.HomeTabListController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    homeTabListManagerLazy = (Binding<dagger.Lazy<com.oblatia.pregnancy.plugin.manager.HomeTabListManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.HomeTabListManager>", com.oblatia.pregnancy.plugin.controller.HomeTabListController.class, getClass().getClassLoader());
    // The "members/" key asks only for BaseController's field injection, because the subclass
    // constructor has already created the object.
    supertype = (Binding<com.oblatia.pregnancy.plugin.controller.BaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.BaseController", com.oblatia.pregnancy.plugin.controller.HomeTabListController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(homeTabListManagerLazy);
    injectMembersBindings.add(supertype);
  }

  @Override
  public com.oblatia.pregnancy.plugin.controller.HomeTabListController get() {
    com.oblatia.pregnancy.plugin.controller.HomeTabListController result = new com.oblatia.pregnancy.plugin.controller.HomeTabListController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.oblatia.pregnancy.plugin.controller.HomeTabListController object) {
    // The subclass field is set first and the BaseController fields after it; the Lazy does not
    // create the manager until something calls get on it.
    object.homeTabListManagerLazy = homeTabListManagerLazy.get();
    supertype.injectMembers(object);
  }

}
