/*
 * Links TaiDongGuideActivity into a Dagger 1 object graph. attach resolves bindings for the
 * controller and for the base class's members, getDependencies reports both as member-injection
 * dependencies, and get and injectMembers use them. attach must run before get or injectMembers,
 * because both dereference the bindings it stores.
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
 * Dagger binding that creates TaiDongGuideActivity and injects its members.
 */
@SuppressWarnings("ALL")
public final class TaiDongGuideActivity$$InjectAdapter extends Binding<TaiDongGuideActivity> implements MembersInjector<TaiDongGuideActivity>, Provider<TaiDongGuideActivity> {
  private Binding<TaiDongController> controller;
  private Binding<PregnancyToolBaseActivity> supertype;

  public TaiDongGuideActivity$$InjectAdapter() {
    // The keys are the class name and its members key. The false marks the binding as not a
    // singleton, so each get builds a new activity.
    super("com.oblatia.pregnancy.ybbtools.ui.tools.taidong.TaiDongGuideActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.taidong.TaiDongGuideActivity", false, TaiDongGuideActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controller = (Binding<TaiDongController>) linker.requestBinding("com.oblatia.pregnancy.ybbtools.controller.TaiDongController", TaiDongGuideActivity.class, getClass().getClassLoader());
    // The base class is requested by its members key, so injectMembers can pass it the same object
    // to fill the base class's own fields.
    supertype = (Binding<PregnancyToolBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.base.PregnancyToolBaseActivity", TaiDongGuideActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only member dependencies are listed, because get builds the activity with its no-argument
    // constructor.
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override
  public TaiDongGuideActivity get() {
    TaiDongGuideActivity result = new TaiDongGuideActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TaiDongGuideActivity object) {
    // The subclass field is set first, and then the base class's fields are injected into the same
    // object.
    object.controller = controller.get();
    supertype.injectMembers(object);
  }

}
