/*
 * Gives ExpectantPackageFragment its Dagger 1 members injection. attach asks the linker for two
 * bindings: the controller binding and the PregnancyFragment members binding. getDependencies
 * reports both as members-injection dependencies. injectMembers sets the controller field and then
 * passes the same object to the superclass binding. attach must run before injectMembers, because
 * both binding fields stay null until it does.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.common;

import com.oblatia.pregnancy.plugin.controller.ExpectantPackageController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * This class is genarated by dagger
 */
public final class ExpectantPackageFragment$$InjectAdapter extends Binding<ExpectantPackageFragment> implements MembersInjector<ExpectantPackageFragment> {
  private Binding<ExpectantPackageController> controllerBinding;
  private Binding<PregnancyFragment> fragmentBinding;

  public ExpectantPackageFragment$$InjectAdapter() {
    // The provide key is null, so this binding can only fill fields of an existing fragment and
    // cannot create one.
    super(null, "members/com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.common.ExpectantPackageFragment", false, ExpectantPackageFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    controllerBinding = (Binding<ExpectantPackageController>)linker.requestBinding("com.oblatia.pregnancy.plugin.controller.ExpectantPackageController", ExpectantPackageFragment.class, getClass().getClassLoader());
    // This is a members-only binding for the superclass. The false argument lets PregnancyFragment
    // have no injectable fields without failing.
    fragmentBinding = (Binding<PregnancyFragment>)linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment", ExpectantPackageFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(fragmentBinding);
  }

  @Override
  public void injectMembers(ExpectantPackageFragment object) {
    object.expectantPackageController = controllerBinding.get();
    fragmentBinding.injectMembers(object);
  }

}
