/*
 * Supplies ExpectantPackageDetailController objects to Dagger's runtime graph, filling their two
 * injected manager fields and then the inherited ones. attach resolves the three bindings first,
 * and getDependencies reports all of them to the linker. get builds a controller with the
 * no-argument constructor and hands it to injectMembers.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.plugin.manager.ExpectantPackageDetailManager;
import com.oblatia.pregnancy.plugin.manager.ExpectantPackageManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ExpectantPackageDetailController$$InjectAdapter extends Binding<ExpectantPackageDetailController> implements MembersInjector<ExpectantPackageDetailController>, Provider<ExpectantPackageDetailController> {
  private Binding<Lazy<ExpectantPackageDetailManager>> manager;
  private Binding<Lazy<ExpectantPackageManager>> expectantPackageManager;
  private Binding<PregnancyToolBaseController> supertype;

  public ExpectantPackageDetailController$$InjectAdapter() {
    // Registers under both the plain class key and the members/ key; false marks the binding as
    // not a singleton.
    super("com.oblatia.pregnancy.ybbtools.controller.ExpectantPackageDetailController", "members/com.oblatia.pregnancy.ybbtools.controller.ExpectantPackageDetailController", false, ExpectantPackageDetailController.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<Lazy<ExpectantPackageDetailManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.ExpectantPackageDetailManager>", ExpectantPackageDetailController.class, getClass().getClassLoader());
    expectantPackageManager = (Binding<Lazy<ExpectantPackageManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.ExpectantPackageManager>", ExpectantPackageDetailController.class, getClass().getClassLoader());
    // The parent class is requested by its members/ key, so its own binding fills the inherited
    // injected fields.
    supertype = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", ExpectantPackageDetailController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(expectantPackageManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ExpectantPackageDetailController get() {
    ExpectantPackageDetailController result = new ExpectantPackageDetailController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ExpectantPackageDetailController object) {
    // Both managers arrive as Lazy wrappers, so neither is created until the controller calls
    // get() on it; the parent's fields are filled last.
    object.manager = manager.get();
    object.expectantPackageManager = expectantPackageManager.get();
    supertype.injectMembers(object);
  }

}
