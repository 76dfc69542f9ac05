/*
 * Dagger 1 binding that creates BScanController instances and fills their injected fields. attach
 * looks up, by key string, the bindings for the lazy BScanManager, the lazy BScanUserDataManager
 * and the member injections of BScanDataBuilder, and getDependencies hands the same three to the
 * graph for validation. get calls the no-argument constructor and then injectMembers, which
 * assigns both lazy fields and lets the supertype binding inject the inherited members. attach
 * must run before get or injectMembers, because the binding fields stay null until it does.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.BScanManager;
import com.oblatia.pregnancy.plugin.manager.BScanUserDataManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BScanController$$InjectAdapter extends Binding<BScanController> implements MembersInjector<BScanController>, Provider<BScanController> {
  private Binding<Lazy<BScanManager>> manager;
  private Binding<Lazy<BScanUserDataManager>> bScanUserDataManager;
  private Binding<BScanDataBuilder> supertype;

  public BScanController$$InjectAdapter() {
    // NOT_SINGLETON means every get call builds a new controller instead of reusing one.
    super("com.oblatia.pregnancy.plugin.controller.BScanController", "members/com.oblatia.pregnancy.plugin.controller.BScanController", NOT_SINGLETON, BScanController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    manager = (Binding<Lazy<BScanManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.BScanManager>", BScanController.class, getClass().getClassLoader());
    bScanUserDataManager = (Binding<Lazy<BScanUserDataManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.BScanUserDataManager>", BScanController.class, getClass().getClassLoader());
    // The flags mustHaveInjections false and library true let linking succeed even if
    // BScanDataBuilder declares no injected members of its own.
    supertype = (Binding<BScanDataBuilder>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.BScanDataBuilder", BScanController.class, getClass().getClassLoader(), /* mustHaveInjections */ false, /* library */ true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(bScanUserDataManager);
    injectMembersBindings.add(supertype);
  }

  @Override public BScanController get() {
    BScanController result = new BScanController();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(BScanController object) {
    object.manager = manager.get();
    object.bScanUserDataManager = bScanUserDataManager.get();
    supertype.injectMembers(object);
  }

}
