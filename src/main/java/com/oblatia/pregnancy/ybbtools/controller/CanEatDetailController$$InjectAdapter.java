/*
 * Dagger binding that creates CanEatDetailController and fills its injected fields. A Linker first
 * calls attach, which resolves three bindings: lazy holders for the detail manager and the share
 * manager, and the members binding of the base controller. get builds the controller with its
 * no-argument constructor and passes it to injectMembers. injectMembers sets both Lazy fields and
 * then lets the base binding inject the inherited fields.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.plugin.manager.CanEatDetailManager;
import com.oblatia.pregnancy.ybbtools.manager.ToolsShareManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CanEatDetailController$$InjectAdapter extends Binding<CanEatDetailController> implements MembersInjector<CanEatDetailController>, Provider<CanEatDetailController> {
  private Binding<Lazy<CanEatDetailManager>> manager;
  private Binding<Lazy<ToolsShareManager>> mShareManager;
  private Binding<PregnancyToolBaseController> base;

  public CanEatDetailController$$InjectAdapter() {
    super("com.oblatia.pregnancy.ybbtools.controller.CanEatDetailController", "members/com.oblatia.pregnancy.ybbtools.controller.CanEatDetailController", false, CanEatDetailController.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Because the fields take Dagger Lazy wrappers, neither manager is built here; each is made on
    // its first Lazy.get inside the controller.
    manager = (Binding<Lazy<CanEatDetailManager>>)linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.CanEatDetailManager>", CanEatDetailController.class, getClass().getClassLoader());
    mShareManager = (Binding<Lazy<ToolsShareManager>>)linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.ybbtools.manager.ToolsShareManager>", CanEatDetailController.class, getClass().getClassLoader());
    base = (Binding<PregnancyToolBaseController>)linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", CanEatDetailController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go in the members-injection set, since the constructor takes no arguments and
    // every dependency is a field.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(mShareManager);
    injectMembersBindings.add(base);
  }

  @Override
  public CanEatDetailController get() {
    CanEatDetailController result = new CanEatDetailController();
    injectMembers(result);
    return result;
  }

  /**
   * These bindings stay null until attach has run, so the linker must attach this binding before
   * get or injectMembers is called.
   */
  @Override
  public void injectMembers(CanEatDetailController object) {
    object.manager = manager.get();
    object.mShareManager = mShareManager.get();
    base.injectMembers(object);
  }
}
