/*
 * Dagger binding for ExpectantPackageDetailActivity: attach resolves the bindings for the
 * controller field and for the PregnancyActivity members, and getDependencies reports both as
 * members-injection dependencies. get and injectMembers then fill an instance. attach must run
 * before either injection method, because both dereference the bindings it sets.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import com.oblatia.pregnancy.plugin.controller.ExpectantPackageDetailController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ExpectantPackageDetailActivity$$InjectAdapter extends Binding<ExpectantPackageDetailActivity> implements Provider<ExpectantPackageDetailActivity>, MembersInjector<ExpectantPackageDetailActivity> {
  private Binding<ExpectantPackageDetailController> controllerBinding;
  private Binding<PregnancyActivity> superBinding;

  public ExpectantPackageDetailActivity$$InjectAdapter() {
    // Registers both the provide key and the members key for the activity. The false flag marks
    // the binding as not a singleton, so each call to get builds a new activity.
    super("com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageDetailActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageDetailActivity", false, ExpectantPackageDetailActivity.class);
  }

  @Override public void attach(Linker linker) {
    controllerBinding = (Binding<ExpectantPackageDetailController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.ExpectantPackageDetailController", ExpectantPackageDetailActivity.class, getClass().getClassLoader());
    // The members/ key asks for the superclass's field injections rather than for a
    // PregnancyActivity instance. The trailing flags drop the requirement that it have injections
    // and mark it as a library binding.
    superBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity", ExpectantPackageDetailActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(superBinding);
  }

  @Override public ExpectantPackageDetailActivity get() {
    ExpectantPackageDetailActivity result = new ExpectantPackageDetailActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ExpectantPackageDetailActivity object) {
    object.controller = controllerBinding.get();
    // The activity's own field is set first, then the superclass members, so inherited injected
    // fields are filled as well.
    superBinding.injectMembers(object);
  }
}
