/*
 * Builds and member-injects ExpectantPackageDetailActivity for Dagger 1. attach must run first: it
 * resolves a binding for ExpectantPackageDetailController and a members-only binding for
 * PregnancyActivity, and both fields stay null until it does. getDependencies reports both as
 * members-injection dependencies. get creates a fresh activity and injects it, and injectMembers
 * fills the controller field and then lets the superclass binding fill the fields
 * PregnancyActivity declares.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new;

import com.oblatia.pregnancy.plugin.controller.ExpectantPackageDetailController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This code is generated using dagger-compiler.  Do not modify by hand.
 */
public final class ExpectantPackageDetailActivity$$InjectAdapter extends Binding<ExpectantPackageDetailActivity> implements MembersInjector<ExpectantPackageDetailActivity>, Provider<ExpectantPackageDetailActivity> {
  private Binding<ExpectantPackageDetailController> controller;
  private Binding<PregnancyActivity> supertype;

  public ExpectantPackageDetailActivity$$InjectAdapter() {
    // The first key provides the type itself and the "members/" key serves members-only injection;
    // NOT_SINGLETON means every get() builds a new instance.
    super("com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.ExpectantPackageDetailActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.ExpectantPackageDetailActivity", NOT_SINGLETON, ExpectantPackageDetailActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    controller = (Binding<ExpectantPackageDetailController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.ExpectantPackageDetailController", ExpectantPackageDetailActivity.class, getClass().getClassLoader());
    supertype = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity", ExpectantPackageDetailActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ExpectantPackageDetailActivity get() {
    ExpectantPackageDetailActivity result = new ExpectantPackageDetailActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ExpectantPackageDetailActivity object) {
    object.controller = controller.get();
    // The own field is set first, and the superclass binding then fills what PregnancyActivity
    // declares, so this adapter never touches inherited fields.
    supertype.injectMembers(object);
  }

}
