/*
 * Dagger 1 binding for YbbVaccineController. attach looks up Lazy bindings for VaccineManager and
 * VaccineUserDOManager plus the base-class members binding. injectMembers assigns the two Lazy
 * fields before the supertype binding injects PregnancyToolBaseController's fields, and all three
 * binding fields stay null until attach has run.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.plugin.manager.VaccineManager;
import com.oblatia.pregnancy.plugin.manager.VaccineUserDOManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger injection adapter for {@link YbbVaccineController}.
 */
public final class YbbVaccineController$$InjectAdapter extends Binding<YbbVaccineController>
    implements Provider<YbbVaccineController>, MembersInjector<YbbVaccineController> {
  private Binding<Lazy<VaccineManager>> manager;
  private Binding<Lazy<VaccineUserDOManager>> vaccineUserDOManager;
  private Binding<PregnancyToolBaseController> supertype;

  public YbbVaccineController$$InjectAdapter() {
    super("com.oblatia.pregnancy.ybbtools.controller.YbbVaccineController", "members/com.oblatia.pregnancy.ybbtools.controller.YbbVaccineController", false, YbbVaccineController.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<Lazy<VaccineManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.VaccineManager>", YbbVaccineController.class, getClass().getClassLoader());
    vaccineUserDOManager = (Binding<Lazy<VaccineUserDOManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.VaccineUserDOManager>", YbbVaccineController.class, getClass().getClassLoader());
    // The supertype is requested by its members key because only field injection of the base class
    // is needed, not a new instance.
    supertype = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", YbbVaccineController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only members-injection dependencies are listed, since the no-argument constructor needs
    // nothing provided.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(vaccineUserDOManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public YbbVaccineController get() {
    // The constructor is empty, so nothing reads an injected field before injectMembers runs.
    YbbVaccineController result = new YbbVaccineController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(YbbVaccineController object) {
    object.manager = manager.get();
    object.vaccineUserDOManager = vaccineUserDOManager.get();
    supertype.injectMembers(object);
  }

}
