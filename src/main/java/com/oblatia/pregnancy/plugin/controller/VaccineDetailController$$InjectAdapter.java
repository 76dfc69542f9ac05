/*
 * Builds VaccineDetailController instances and injects their fields. attach resolves a Lazy
 * VaccineManager binding and the base class members binding, which get() and injectMembers() then
 * read, so attach has to run first. get() calls the no-argument constructor before injecting.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.VaccineManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class VaccineDetailController$$InjectAdapter extends Binding<VaccineDetailController> implements MembersInjector<VaccineDetailController>, Provider<VaccineDetailController> {
  private Binding<Lazy<VaccineManager>> managerBinding;
  private Binding<PregnancyToolBaseController> baseBinding;

  public VaccineDetailController$$InjectAdapter() {
    // The false argument marks the binding as not a singleton, so each get() builds a new
    // controller.
    super("com.oblatia.pregnancy.plugin.controller.VaccineDetailController", "members/com.oblatia.pregnancy.plugin.controller.VaccineDetailController", false, VaccineDetailController.class);
  }

  @Override
  public void attach(Linker linker) {
    managerBinding = (Binding<Lazy<VaccineManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.VaccineManager>", VaccineDetailController.class, getClass().getClassLoader());
    baseBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", VaccineDetailController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(managerBinding);
    // getBindings stays empty because the constructor takes no arguments.
    injectMembersBindings.add(baseBinding);
  }

  @Override
  public VaccineDetailController get() {
    VaccineDetailController result = new VaccineDetailController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(VaccineDetailController object) {
    object.manager = managerBinding.get();
    // The subclass field is set before the base class fields are injected.
    baseBinding.injectMembers(object);
  }
}
