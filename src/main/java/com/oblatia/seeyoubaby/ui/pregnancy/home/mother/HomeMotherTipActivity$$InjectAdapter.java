/*
 * Dagger binding that creates a HomeMotherTipActivity and fills its fields. attach resolves two
 * bindings through the Linker: the controller and the base activity's members binding.
 * getDependencies reports both as members dependencies, and injectMembers sets the controller
 * field and then hands the object to the base injector. attach must run before get or
 * injectMembers, because both binding fields stay null until it does.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.mother;

import com.oblatia.pregnancy.plugin.ui.home.BaseHomeToolActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A helper to inject "HomeMotherTipActivity"
 *
 */
public final class HomeMotherTipActivity$$InjectAdapter extends Binding<HomeMotherTipActivity> implements MembersInjector<HomeMotherTipActivity>, Provider<HomeMotherTipActivity> {
  private Binding<HomeMotherTipController> controllerBinding;
  private Binding<BaseHomeToolActivity> baseBinding;

  public HomeMotherTipActivity$$InjectAdapter() {
    // Registers under the provide key and the members/ key, and false marks the binding as not
    // singleton.
    super("com.oblatia.seeyoubaby.ui.pregnancy.home.mother.HomeMotherTipActivity", "members/com.oblatia.seeyoubaby.ui.pregnancy.home.mother.HomeMotherTipActivity", false, HomeMotherTipActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controllerBinding = (Binding<HomeMotherTipController>) linker.requestBinding("com.oblatia.seeyoubaby.ui.pregnancy.home.mother.HomeMotherTipController", HomeMotherTipActivity.class, getClass().getClassLoader());
    // Members-only request for the superclass, so its fields can be filled on this subclass
    // instance.
    baseBinding = (Binding<BaseHomeToolActivity>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.home.BaseHomeToolActivity", HomeMotherTipActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(baseBinding);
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
    // The controller field is set first, then the superclass's own injected members.
    baseBinding.injectMembers(object);
  }

}
