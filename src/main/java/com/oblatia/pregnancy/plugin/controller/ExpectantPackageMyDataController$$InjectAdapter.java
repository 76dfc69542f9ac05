package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.ExpectantPackageMyDataManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injection adapter for {@link ExpectantPackageMyDataController}.  Injects
 * injectable members for ExpectantPackageMyDataController instances.
 *
 * @generated
 */
public final class ExpectantPackageMyDataController$$InjectAdapter extends Binding<ExpectantPackageMyDataController> implements Provider<ExpectantPackageMyDataController>, MembersInjector<ExpectantPackageMyDataController> {
  private Binding<Lazy<ExpectantPackageMyDataManager>> managerBinding;
  private Binding<PregnancyToolBaseController> toolBaseBinding;

  public ExpectantPackageMyDataController$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.controller.ExpectantPackageMyDataController", "members/com.oblatia.pregnancy.plugin.controller.ExpectantPackageMyDataController", false, ExpectantPackageMyDataController.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    managerBinding = (Binding<Lazy<ExpectantPackageMyDataManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.ExpectantPackageMyDataManager>", ExpectantPackageMyDataController.class, getClass().getClassLoader());
    toolBaseBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", ExpectantPackageMyDataController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(managerBinding);
    injectMembersBindings.add(toolBaseBinding);
  }

  @Override
  public ExpectantPackageMyDataController get() {
    ExpectantPackageMyDataController result = new ExpectantPackageMyDataController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ExpectantPackageMyDataController object) {
    object.manager = managerBinding.get();
    toolBaseBinding.injectMembers(object);
  }

}
