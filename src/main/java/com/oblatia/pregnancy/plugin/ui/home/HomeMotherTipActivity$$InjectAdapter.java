/*
 * A Dagger 1 binding that builds and fills HomeMotherTipActivity instances. The linker calls
 * attach to resolve the controller binding and the superclass's members binding, and
 * getDependencies reports both as members-injection dependencies. get or injectMembers then sets
 * the controller field and passes the same object to the superclass binding. attach must run
 * before either injection call, because both bindings stay null until it does.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import com.oblatia.pregnancy.plugin.controller.HomeMotherTipController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HomeMotherTipActivity$$InjectAdapter extends Binding<HomeMotherTipActivity> implements MembersInjector<HomeMotherTipActivity>, Provider<HomeMotherTipActivity> {
  private Binding<HomeMotherTipController> controllerBinding;
  private Binding<BaseHomeToolActivity> parentBinding;

  public HomeMotherTipActivity$$InjectAdapter() {
    // Giving both the provide key and the members key lets the linker find this binding by either
    // key. False marks it as not a singleton.
    super("com.oblatia.pregnancy.plugin.ui.home.HomeMotherTipActivity", "members/com.oblatia.pregnancy.plugin.ui.home.HomeMotherTipActivity", false, HomeMotherTipActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    controllerBinding = (Binding<HomeMotherTipController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.HomeMotherTipController", HomeMotherTipActivity.class, getClass().getClassLoader());
    parentBinding = (Binding<BaseHomeToolActivity>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.home.BaseHomeToolActivity", HomeMotherTipActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(parentBinding);
  }

  @Override
  public HomeMotherTipActivity get() {
    HomeMotherTipActivity result = new HomeMotherTipActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HomeMotherTipActivity object) {
    object.mHomeMotherTipController = controllerBinding.get();
    // The superclass binding fills the fields inherited from BaseHomeToolActivity after the
    // controller is set.
    parentBinding.injectMembers(object);
  }
}
