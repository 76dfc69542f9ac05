/*
 * Dagger binding that builds PregancyCalculatorActivity through its no-argument constructor and
 * then fills its fields. attach must run before get or injectMembers, because it resolves the
 * DueDateController binding and a members-only binding for the PregnancyActivity superclass.
 * injectMembers sets controller first and then hands the same object to the superclass binding.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import com.oblatia.pregnancy.plugin.controller.DueDateController;

import java.util.Set;

import javax.inject.Provider;

public final class PregancyCalculatorActivity$$InjectAdapter extends Binding<PregancyCalculatorActivity> implements MembersInjector<PregancyCalculatorActivity>, Provider<PregancyCalculatorActivity> {
  private Binding<DueDateController> controllerBinding;
  private Binding<PregnancyActivity> parentBinding;
  public PregancyCalculatorActivity$$InjectAdapter() {
    // Passes the provide key, the members key prefixed with members/, false so instances are not
    // singletons, and the class that requires the binding.
    super("com.oblatia.pregnancy.plugin.ui.tools.PregancyCalculatorActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.PregancyCalculatorActivity", false, PregancyCalculatorActivity.class);
  }
  @Override
  public void attach(Linker linker) {
    controllerBinding = (Binding<DueDateController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.DueDateController", PregancyCalculatorActivity.class, getClass().getClassLoader());
    parentBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity", PregancyCalculatorActivity.class, getClass().getClassLoader(), false, true);
  }
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings go only into the members set, since construction takes no arguments and needs
    // nothing from getBindings.
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(parentBinding);
  }
  @Override
  public PregancyCalculatorActivity get() {
    PregancyCalculatorActivity result = new PregancyCalculatorActivity();
    injectMembers(result);
    return result;
  }
  @Override
  public void injectMembers(PregancyCalculatorActivity object) {
    object.controller = controllerBinding.get();
    parentBinding.injectMembers(object);
  }
}
