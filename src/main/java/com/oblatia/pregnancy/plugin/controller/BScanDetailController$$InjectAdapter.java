/*
 * Dagger 1 binding that creates BScanDetailController instances and fills their injected fields.
 * attach resolves, by key string, the lazy BScanUserDataManager into the binding field named
 * manager, the lazy BScanManager into bScanManager, and the member injections of BScanDataBuilder.
 * getDependencies reports all three for graph checks. get runs the no-argument constructor, and
 * injectMembers then sets the two lazy fields and delegates the inherited members to the supertype
 * binding. Linking through attach must happen first, because the bindings are null until it does.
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

public final class BScanDetailController$$InjectAdapter extends Binding<BScanDetailController> implements MembersInjector<BScanDetailController>, Provider<BScanDetailController> {
  private Binding<Lazy<BScanUserDataManager>> manager;
  private Binding<Lazy<BScanManager>> bScanManager;
  private Binding<BScanDataBuilder> supertype;

  public BScanDetailController$$InjectAdapter() {
    // NOT_SINGLETON means each get call returns a fresh controller.
    super("com.oblatia.pregnancy.plugin.controller.BScanDetailController", "members/com.oblatia.pregnancy.plugin.controller.BScanDetailController", NOT_SINGLETON, BScanDetailController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    manager = (Binding<Lazy<BScanUserDataManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.BScanUserDataManager>", BScanDetailController.class, getClass().getClassLoader());
    bScanManager = (Binding<Lazy<BScanManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.BScanManager>", BScanDetailController.class, getClass().getClassLoader());
    // mustHaveInjections false and library true let the parent class have no injected members
    // without causing a linking error.
    supertype = (Binding<BScanDataBuilder>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.BScanDataBuilder", BScanDetailController.class, getClass().getClassLoader(), /* mustHaveInjections */ false, /* library */ true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(bScanManager);
    injectMembersBindings.add(supertype);
  }

  @Override public BScanDetailController get() {
    BScanDetailController result = new BScanDetailController();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(BScanDetailController object) {
    object.manager = manager.get();
    object.bScanManager = bScanManager.get();
    supertype.injectMembers(object);
  }

}
