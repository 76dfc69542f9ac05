/*
 * Wires TaiDongHistoryActivity into a Dagger 1 object graph. attach looks up the controller
 * binding and the base class's members binding, getDependencies lists both as member-injection
 * needs, and get and injectMembers read them. attach therefore has to be called before either of
 * those, or the stored bindings are still null.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.taidong;

import com.oblatia.pregnancy.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.ybbtools.controller.TaiDongController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates TaiDongHistoryActivity and injects its members.
 */
@SuppressWarnings("ALL")
public final class TaiDongHistoryActivity$$InjectAdapter extends Binding<TaiDongHistoryActivity> implements MembersInjector<TaiDongHistoryActivity>, Provider<TaiDongHistoryActivity> {
  private Binding<TaiDongController> controller;
  private Binding<PregnancyToolBaseActivity> supertype;

  public TaiDongHistoryActivity$$InjectAdapter() {
    // The keys are the class name and its members key. The false makes the binding non-singleton,
    // so every get returns a fresh activity.
    super("com.oblatia.pregnancy.ybbtools.ui.tools.taidong.TaiDongHistoryActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.taidong.TaiDongHistoryActivity", false, TaiDongHistoryActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controller = (Binding<TaiDongController>) linker.requestBinding("com.oblatia.pregnancy.ybbtools.controller.TaiDongController", TaiDongHistoryActivity.class, getClass().getClassLoader());
    // The base class is requested by its members key so that injectMembers can reuse it to fill
    // the base class's fields on the same object.
    supertype = (Binding<PregnancyToolBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.base.PregnancyToolBaseActivity", TaiDongHistoryActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // No provision dependencies are added, because get uses the no-argument constructor.
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override
  public TaiDongHistoryActivity get() {
    TaiDongHistoryActivity result = new TaiDongHistoryActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TaiDongHistoryActivity object) {
    // The controller field is assigned before the base class's members are injected into the same
    // instance.
    object.controller = controller.get();
    supertype.injectMembers(object);
  }

}
