/*
 * Lets the injector create and fill HomeBaby3DActivity: injectMembers sets mHomeBaby3DController
 * from a provided instance, then lets the BaseHomeToolActivity members binding fill inherited
 * fields. attach must run first, since both bindings are null until it does, and getDependencies
 * reports both as members-injection dependencies.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.baby;

import com.oblatia.pregnancy.plugin.ui.home.BaseHomeToolActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HomeBaby3DActivity$$InjectAdapter extends Binding<HomeBaby3DActivity> implements Provider<HomeBaby3DActivity>, MembersInjector<HomeBaby3DActivity> {
  private Binding<HomeBaby3DController> controllerBinding;
  private Binding<BaseHomeToolActivity> parentBinding;

  public HomeBaby3DActivity$$InjectAdapter() {
    super("com.oblatia.seeyoubaby.ui.pregnancy.home.baby.HomeBaby3DActivity", "members/com.oblatia.seeyoubaby.ui.pregnancy.home.baby.HomeBaby3DActivity", false, HomeBaby3DActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    // A plain key, unlike the members/ keys, so controllerBinding.get() yields a
    // HomeBaby3DController instance for the field.
    controllerBinding = (Binding<HomeBaby3DController>)linker.requestBinding("com.oblatia.seeyoubaby.ui.pregnancy.home.baby.HomeBaby3DController", HomeBaby3DActivity.class, getClass().getClassLoader());
    parentBinding = (Binding<BaseHomeToolActivity>)linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.home.BaseHomeToolActivity", HomeBaby3DActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(parentBinding);
  }

  @Override
  public HomeBaby3DActivity get() {
    HomeBaby3DActivity result = new HomeBaby3DActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HomeBaby3DActivity object) {
    // The field is package-private in HomeBaby3DActivity, which lets this adapter in the same
    // package assign it directly.
    object.mHomeBaby3DController = controllerBinding.get();
    parentBinding.injectMembers(object);
  }

}
