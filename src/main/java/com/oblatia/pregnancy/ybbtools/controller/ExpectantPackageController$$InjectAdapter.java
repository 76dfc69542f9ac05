/*
 * Supplies ExpectantPackageController objects to Dagger's runtime graph and fills their injected
 * fields. The linker calls attach first to resolve the bindings this class needs, and
 * getDependencies then reports them. get builds a controller with the no-argument constructor and
 * passes it to injectMembers.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.plugin.manager.ExpectantPackageManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ExpectantPackageController$$InjectAdapter extends Binding<ExpectantPackageController> implements MembersInjector<ExpectantPackageController>, Provider<ExpectantPackageController> {
  private Binding<Lazy<ExpectantPackageManager>> manager;
  private Binding<PregnancyToolBaseController> supertype;

  public ExpectantPackageController$$InjectAdapter() {
    // The adapter registers under both the plain class key and the members/ key, so it serves both
    // full construction and field-only injection; false marks it as not a singleton.
    super("com.oblatia.pregnancy.ybbtools.controller.ExpectantPackageController", "members/com.oblatia.pregnancy.ybbtools.controller.ExpectantPackageController", false, ExpectantPackageController.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<Lazy<ExpectantPackageManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.ExpectantPackageManager>", ExpectantPackageController.class, getClass().getClassLoader());
    // Requests the parent class by its members/ key so that the parent's own binding fills the
    // inherited injected fields.
    supertype = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", ExpectantPackageController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ExpectantPackageController get() {
    ExpectantPackageController result = new ExpectantPackageController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ExpectantPackageController object) {
    // The Lazy wrapper is assigned rather than the manager itself, so the manager is not built
    // until the controller first calls manager.get(); the parent's fields are filled after this
    // one.
    object.manager = manager.get();
    supertype.injectMembers(object);
  }

}
