/*
 * Creates ExpectantPackageAddController objects and fills their injected fields for the Dagger 1
 * graph. attach must run first to resolve the manager binding and the base class's members
 * binding. get builds a fresh controller each call and passes it to injectMembers.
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

public final class ExpectantPackageAddController$$InjectAdapter extends Binding<ExpectantPackageAddController> implements Provider<ExpectantPackageAddController>, MembersInjector<ExpectantPackageAddController> {
  private Binding<Lazy<ExpectantPackageManager>> managerBinding;
  private Binding<PregnancyToolBaseController> baseBinding;

  public ExpectantPackageAddController$$InjectAdapter() {
    super("com.oblatia.pregnancy.ybbtools.controller.ExpectantPackageAddController", "members/com.oblatia.pregnancy.ybbtools.controller.ExpectantPackageAddController", NOT_SINGLETON, ExpectantPackageAddController.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    managerBinding = (Binding<Lazy<ExpectantPackageManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.ExpectantPackageManager>", ExpectantPackageAddController.class, getClass().getClassLoader());
    // Resolves the superclass's own field injection, which injectMembers runs after setting the
    // manager.
    baseBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", ExpectantPackageAddController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the members set is filled, since construction needs no injected arguments.
    injectMembersBindings.add(managerBinding);
    injectMembersBindings.add(baseBinding);
  }

  @Override
  public ExpectantPackageAddController get() {
    ExpectantPackageAddController result = new ExpectantPackageAddController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ExpectantPackageAddController object) {
    // A Lazy is stored, so ExpectantPackageManager is not created until the controller first calls
    // get.
    object.manager = managerBinding.get();
    baseBinding.injectMembers(object);
  }

}
