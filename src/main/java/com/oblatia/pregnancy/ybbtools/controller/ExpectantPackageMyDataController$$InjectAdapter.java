/*
 * Supplies ExpectantPackageMyDataController objects to Dagger's runtime graph and fills their
 * injected manager field along with the inherited ones. attach resolves both bindings first, and
 * getDependencies reports them to the linker. get builds a controller with the no-argument
 * constructor and passes it to injectMembers.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.plugin.manager.ExpectantPackageMyDataManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ExpectantPackageMyDataController$$InjectAdapter extends Binding<ExpectantPackageMyDataController> implements MembersInjector<ExpectantPackageMyDataController>, Provider<ExpectantPackageMyDataController> {
  private Binding<Lazy<ExpectantPackageMyDataManager>> manager;
  private Binding<PregnancyToolBaseController> supertype;

  public ExpectantPackageMyDataController$$InjectAdapter() {
    // Registers under both the plain class key and the members/ key; false marks the binding as
    // not a singleton.
    super("com.oblatia.pregnancy.ybbtools.controller.ExpectantPackageMyDataController", "members/com.oblatia.pregnancy.ybbtools.controller.ExpectantPackageMyDataController", false, ExpectantPackageMyDataController.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<Lazy<ExpectantPackageMyDataManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.ExpectantPackageMyDataManager>", ExpectantPackageMyDataController.class, getClass().getClassLoader());
    // The parent class is requested by its members/ key, so its own binding fills the inherited
    // injected fields.
    supertype = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", ExpectantPackageMyDataController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ExpectantPackageMyDataController get() {
    ExpectantPackageMyDataController result = new ExpectantPackageMyDataController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ExpectantPackageMyDataController object) {
    // A Lazy wrapper is assigned, so the manager is not created until fetchMyData calls get() on
    // it; the parent's fields are filled afterwards.
    object.manager = manager.get();
    supertype.injectMembers(object);
  }

}
