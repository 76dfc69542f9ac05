/*
 * Lets Dagger build and fill PregnancyTaskController. attach looks up the bindings for the lazy
 * task manager and for the superclass members, and getDependencies reports both as member
 * dependencies. get calls the no-argument constructor and then injectMembers. attach must run
 * before get or injectMembers, because both binding fields start out null.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.PregnancyTaskManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This class is a generated Binding from {@link PregnancyTaskController}.
 */
public final class PregnancyTaskController$$InjectAdapter extends Binding<PregnancyTaskController> implements MembersInjector<PregnancyTaskController>, Provider<PregnancyTaskController> {
  private Binding<Lazy<PregnancyTaskManager>> manager;
  private Binding<PregnancyToolBaseController> toolBaseBinding;

  public PregnancyTaskController$$InjectAdapter() {
    // The first key is used for providing instances and the second for member injection only.
    super("com.oblatia.pregnancy.plugin.controller.PregnancyTaskController", "members/com.oblatia.pregnancy.plugin.controller.PregnancyTaskController", false, PregnancyTaskController.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<Lazy<PregnancyTaskManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.PregnancyTaskManager>", PregnancyTaskController.class, getClass().getClassLoader());
    // The last two flags request PregnancyToolBaseController's members binding for injecting the superclass
    // fields.
    toolBaseBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", PregnancyTaskController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(toolBaseBinding);
  }

  @Override
  public PregnancyTaskController get() {
    PregnancyTaskController result = new PregnancyTaskController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PregnancyTaskController object) {
    // The field receives the Lazy wrapper itself, so the manager is only created when the
    // controller calls get on it; superclass fields are injected after this one.
    object.manager = manager.get();
    toolBaseBinding.injectMembers(object);
  }
}
