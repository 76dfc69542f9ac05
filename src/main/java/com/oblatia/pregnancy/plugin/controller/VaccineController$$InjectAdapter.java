/*
 * Builds VaccineController instances and fills their injected fields through Dagger's runtime
 * linking. attach must run first, because it resolves by string key the bindings that get() and
 * injectMembers() read; calling those earlier would dereference null fields. getDependencies
 * reports all three bindings as members dependencies. get() constructs through the no-argument
 * constructor and then injects.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.VaccineManager;
import com.oblatia.pregnancy.plugin.manager.VaccineUserDOManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class VaccineController$$InjectAdapter extends Binding<VaccineController> implements MembersInjector<VaccineController>, Provider<VaccineController> {
  private Binding<Lazy<VaccineManager>> managerBinding;
  private Binding<Lazy<VaccineUserDOManager>> vaccineUserDOManagerBinding;
  private Binding<PregnancyToolBaseController> baseBinding;

  public VaccineController$$InjectAdapter() {
    // The arguments are the provider key, the members key, false for a non-singleton binding (so
    // each get() returns a new controller), and the class that requires the binding.
    super("com.oblatia.pregnancy.plugin.controller.VaccineController", "members/com.oblatia.pregnancy.plugin.controller.VaccineController", false, VaccineController.class);
  }

  @Override
  public void attach(Linker linker) {
    managerBinding = (Binding<Lazy<VaccineManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.VaccineManager>", VaccineController.class, getClass().getClassLoader());
    vaccineUserDOManagerBinding = (Binding<Lazy<VaccineUserDOManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.VaccineUserDOManager>", VaccineController.class, getClass().getClassLoader());
    // Requests only the members binding of the base class, so the fields of PregnancyToolBaseController are
    // injected after this class's own fields.
    baseBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", VaccineController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Nothing goes into getBindings because the constructor takes no arguments.
    injectMembersBindings.add(managerBinding);
    injectMembersBindings.add(vaccineUserDOManagerBinding);
    injectMembersBindings.add(baseBinding);
  }

  @Override
  public VaccineController get() {
    VaccineController result = new VaccineController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(VaccineController object) {
    // Each field receives a Lazy wrapper, and the manager behind it is not obtained until the
    // controller calls get() on it.
    object.manager = managerBinding.get();
    object.vaccineUserDOManager = vaccineUserDOManagerBinding.get();
    baseBinding.injectMembers(object);
  }
}
