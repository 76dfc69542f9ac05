package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.ExpectantPackageDetailManager;
import com.oblatia.pregnancy.plugin.manager.ExpectantPackageManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injection adapter for {@link ExpectantPackageDetailController}.  Injects
 * injectable members for ExpectantPackageDetailController instances.
 *
 * @generated
 */
public final class ExpectantPackageDetailController$$InjectAdapter extends Binding<ExpectantPackageDetailController> implements Provider<ExpectantPackageDetailController>, MembersInjector<ExpectantPackageDetailController> {
  private Binding<Lazy<ExpectantPackageDetailManager>> detailManagerBinding;
  private Binding<Lazy<ExpectantPackageManager>> packageManagerBinding;
  private Binding<PregnancyToolBaseController> toolBaseBinding;

  public ExpectantPackageDetailController$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.controller.ExpectantPackageDetailController", "members/com.oblatia.pregnancy.plugin.controller.ExpectantPackageDetailController", false, ExpectantPackageDetailController.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    detailManagerBinding = (Binding<Lazy<ExpectantPackageDetailManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.ExpectantPackageDetailManager>", ExpectantPackageDetailController.class, getClass().getClassLoader());
    packageManagerBinding = (Binding<Lazy<ExpectantPackageManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.ExpectantPackageManager>", ExpectantPackageDetailController.class, getClass().getClassLoader());
    toolBaseBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", ExpectantPackageDetailController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(detailManagerBinding);
    injectMembersBindings.add(packageManagerBinding);
    injectMembersBindings.add(toolBaseBinding);
  }

  @Override
  public ExpectantPackageDetailController get() {
    ExpectantPackageDetailController result = new ExpectantPackageDetailController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ExpectantPackageDetailController object) {
    object.manager = detailManagerBinding.get();
    object.expectantPackageManager = packageManagerBinding.get();
    toolBaseBinding.injectMembers(object);
  }

}
