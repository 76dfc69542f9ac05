/*
 * Dagger binding that creates TaiDongController objects and fills their injected members. The
 * Linker calls attach first, which looks up the lazy manager binding and the base controller's
 * members binding by key string. get builds a controller with the no-argument constructor and
 * hands it to injectMembers. Both get and injectMembers need attach to have run, or the binding
 * fields are still null.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.plugin.manager.TaiDongManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TaiDongController$$InjectAdapter extends Binding<TaiDongController> implements MembersInjector<TaiDongController>, Provider<TaiDongController> {
  private Binding<Lazy<TaiDongManager>> managerBinding;
  private Binding<PregnancyToolBaseController> parentBinding;

  public TaiDongController$$InjectAdapter() {
    // The first key provides the controller and the second members-injects it; false marks the
    // binding as not a singleton, so each get() builds a new controller.
    super("com.oblatia.pregnancy.ybbtools.controller.TaiDongController", "members/com.oblatia.pregnancy.ybbtools.controller.TaiDongController", false, TaiDongController.class);
  }

  @Override
  public void attach(Linker linker) {
    managerBinding = (Binding<Lazy<TaiDongManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.TaiDongManager>", TaiDongController.class, getClass().getClassLoader());
    parentBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", TaiDongController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(managerBinding);
    injectMembersBindings.add(parentBinding);
  }

  @Override
  public TaiDongController get() {
    TaiDongController result = new TaiDongController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TaiDongController object) {
    object.manager = managerBinding.get();
    // Base class fields are filled after the manager field, through the base controller's own
    // members binding.
    parentBinding.injectMembers(object);
  }
}
