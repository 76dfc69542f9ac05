/*
 * Supplies TaiDongActivity to Dagger 1's object graph and fills in its injected state. attach must
 * run first, because it resolves the controller binding and the base activity's members binding.
 * get then creates the activity and calls injectMembers, which sets the controller field and then
 * hands the inherited fields to the base-class binding.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.taidong;

import com.oblatia.pregnancy.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.ybbtools.controller.TaiDongController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TaiDongActivity$$InjectAdapter extends Binding<TaiDongActivity> implements Provider<TaiDongActivity>, MembersInjector<TaiDongActivity> {
  private Binding<TaiDongController> controller;
  private Binding<PregnancyToolBaseActivity> supertype;

  /**
   * The first key lets the graph provide the type, and the "members/" key serves members-only
   * injection. false marks the binding as not a singleton, so each get builds a new activity.
   */
  public TaiDongActivity$$InjectAdapter() {
    super("com.oblatia.pregnancy.ybbtools.ui.tools.taidong.TaiDongActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.taidong.TaiDongActivity", false, TaiDongActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked") // Unavoidable.
  @Override
  public void attach(Linker linker) {
    controller = (Binding<TaiDongController>) linker.requestBinding("com.oblatia.pregnancy.ybbtools.controller.TaiDongController", TaiDongActivity.class, getClass().getClassLoader());
    // This is requested as a members-only binding of the superclass, so its injectable fields are
    // filled on the same object.
    supertype = (Binding<PregnancyToolBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.base.PregnancyToolBaseActivity", TaiDongActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are members-injection dependencies: neither is needed to construct the
    // activity, only to populate it.
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override
  public TaiDongActivity get() {
    TaiDongActivity result = new TaiDongActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TaiDongActivity object) {
    // The activity's own field is set first, then the superclass's fields.
    object.controller = controller.get();
    supertype.injectMembers(object);
  }

}
