/*
 * Dagger 1 binding that builds TaiDongController instances and fills their injected fields. The
 * Linker must call attach before get or injectMembers, because both use the bindings it resolves.
 * getDependencies reports those bindings to the graph. get calls the no-arg constructor and then
 * injectMembers, which sets the class's own field and passes the rest to the base-class binding.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.TaiDongManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TaiDongController$$InjectAdapter extends Binding<TaiDongController> implements MembersInjector<TaiDongController>, Provider<TaiDongController> {
  private Binding<Lazy<TaiDongManager>> manager;
  private Binding<PregnancyToolBaseController> supertype;

  public TaiDongController$$InjectAdapter() {
    // The false argument marks the binding as not singleton, so each get builds a new controller.
    super("com.oblatia.pregnancy.plugin.controller.TaiDongController", "members/com.oblatia.pregnancy.plugin.controller.TaiDongController", false, TaiDongController.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<Lazy<TaiDongManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.TaiDongManager>", TaiDongController.class, getClass().getClassLoader());
    supertype = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", TaiDongController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public TaiDongController get() {
    TaiDongController result = new TaiDongController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TaiDongController object) {
    // The field receives a Lazy, so the TaiDongManager itself is created only on the first
    // manager.get() inside the controller.
    object.manager = manager.get();
    supertype.injectMembers(object);
  }

}
