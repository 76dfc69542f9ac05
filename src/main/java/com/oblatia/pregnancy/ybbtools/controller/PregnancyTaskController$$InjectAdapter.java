/*
 * A Dagger binding that constructs PregnancyTaskController and fills its injected fields. attach
 * resolves a binding for the lazily supplied task manager and a members-only binding for the base
 * controller. getDependencies reports both bindings as member-injection dependencies. get builds
 * through the no-argument constructor and then calls injectMembers, which sets this class's field
 * before delegating to the base binding.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.plugin.manager.PregnancyTaskManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PregnancyTaskController$$InjectAdapter extends Binding<PregnancyTaskController> implements MembersInjector<PregnancyTaskController>, Provider<PregnancyTaskController> {
  private Binding<Lazy<PregnancyTaskManager>> lazyManagerBinding;
  private Binding<PregnancyToolBaseController> baseBinding;

  public PregnancyTaskController$$InjectAdapter() {
    // Passes the provider key, the members key, false for the singleton flag (so each get builds a
    // new controller) and the class that requires it.
    super("com.oblatia.pregnancy.ybbtools.controller.PregnancyTaskController", "members/com.oblatia.pregnancy.ybbtools.controller.PregnancyTaskController", false, PregnancyTaskController.class);
  }

  @Override
  public void attach(Linker linker) {
    lazyManagerBinding = (Binding<Lazy<PregnancyTaskManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.PregnancyTaskManager>", PregnancyTaskController.class, getClass().getClassLoader());
    // The "members/" key asks only for injection of the base class's fields, not for construction
    // of a base controller.
    baseBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", PregnancyTaskController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(lazyManagerBinding);
    injectMembersBindings.add(baseBinding);
  }

  @Override
  public PregnancyTaskController get() {
    PregnancyTaskController result = new PregnancyTaskController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PregnancyTaskController object) {
    // Stores the Lazy wrapper. The task manager is resolved only when a task body first calls get
    // on it.
    object.pregnancyTaskManagerLazy = lazyManagerBinding.get();
    baseBinding.injectMembers(object);
  }

}
