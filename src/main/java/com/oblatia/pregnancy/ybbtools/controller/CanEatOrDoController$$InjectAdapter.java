/*
 * Dagger binding that builds and injects CanEatOrDoController. attach resolves the Lazy
 * CanEatOrDoManager binding and the base controller's members binding. get constructs the
 * controller and hands it to injectMembers, which sets manager and then injects the inherited
 * fields.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.plugin.manager.CanEatOrDoManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CanEatOrDoController$$InjectAdapter extends Binding<CanEatOrDoController> implements MembersInjector<CanEatOrDoController>, Provider<CanEatOrDoController> {
  private Binding<Lazy<CanEatOrDoManager>> manager;
  private Binding<PregnancyToolBaseController> base;

  public CanEatOrDoController$$InjectAdapter() {
    super("", "members/com.oblatia.pregnancy.ybbtools.controller.CanEatOrDoController", false, CanEatOrDoController.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<Lazy<CanEatOrDoManager>>)linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.CanEatOrDoManager>", CanEatOrDoController.class, getClass().getClassLoader());
    base = (Binding<PregnancyToolBaseController>)linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", CanEatOrDoController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are members-injection dependencies because the constructor has no parameters and the
    // dependencies are fields.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(base);
  }

  @Override
  public CanEatOrDoController get() {
    CanEatOrDoController result = new CanEatOrDoController();
    injectMembers(result);
    return result;
  }

  /**
   * The fields are null until attach has run, so the linker must attach this binding before get or
   * injectMembers is called.
   */
  @Override
  public void injectMembers(CanEatOrDoController object) {
    object.manager = manager.get();
    base.injectMembers(object);
  }
}
