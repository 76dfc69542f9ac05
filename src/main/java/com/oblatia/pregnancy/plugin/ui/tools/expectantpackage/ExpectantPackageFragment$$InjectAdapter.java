/*
 * Dagger binding that builds and injects ExpectantPackageFragment. attach resolves two dependency
 * bindings: the controller, and the members binding of PregnancyFragment. get() and injectMembers
 * read those bindings, so attach must run before either is called, or they fail on null. get()
 * makes a new fragment each time because the binding is NOT_SINGLETON, then fills it through
 * injectMembers.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import com.oblatia.pregnancy.plugin.controller.ExpectantPackageController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ExpectantPackageFragment$$InjectAdapter extends Binding<ExpectantPackageFragment> implements Provider<ExpectantPackageFragment>, MembersInjector<ExpectantPackageFragment> {
  private Binding<ExpectantPackageController> controllerBinding;
  private Binding<PregnancyFragment> fragmentBinding;

  public ExpectantPackageFragment$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageFragment", NOT_SINGLETON, ExpectantPackageFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    controllerBinding = (Binding<ExpectantPackageController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.ExpectantPackageController", ExpectantPackageFragment.class, getClass().getClassLoader());
    fragmentBinding = (Binding<PregnancyFragment>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment", ExpectantPackageFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(fragmentBinding);
  }

  @Override
  public ExpectantPackageFragment get() {
    ExpectantPackageFragment result = new ExpectantPackageFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ExpectantPackageFragment object) {
    object.expectantPackageController = controllerBinding.get();
    fragmentBinding.injectMembers(object);
  }
}
