/*
 * Dagger 1 binding that creates ChunYuPublicActivity and fills its injected fields. attach asks
 * the linker for the controller binding and for the members binding of PregnancyActivity, and
 * getDependencies reports both as member-injection dependencies. get builds a new instance and
 * runs injectMembers on it. injectMembers sets the controller field and then hands the object to
 * the supertype binding. attach has to run before get or injectMembers, because both binding
 * fields stay null until it does.
 */
package com.oblatia.pregnancy.plugin.ui.tools.chunyu;

import com.oblatia.pregnancy.plugin.controller.chunyu.ChunYuPublicControlller;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ChunYuPublicActivity$$InjectAdapter extends Binding<ChunYuPublicActivity> implements Provider<ChunYuPublicActivity>, MembersInjector<ChunYuPublicActivity> {
  private Binding<ChunYuPublicControlller> controller;
  private Binding<PregnancyActivity> supertype;

  public ChunYuPublicActivity$$InjectAdapter() {
    // The arguments are the provide key, the members key, a false singleton flag so each get
    // builds a new activity, and the class it is required by.
    super("com.oblatia.pregnancy.plugin.ui.tools.chunyu.ChunYuPublicActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.chunyu.ChunYuPublicActivity", false, ChunYuPublicActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    controller = (Binding<ChunYuPublicControlller>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.chunyu.ChunYuPublicControlller", ChunYuPublicActivity.class, getClass().getClassLoader());
    // This binding is requested by its members key with mustHaveInjections false, so
    // PregnancyActivity links even if it has no injected fields of its own.
    supertype = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity", ChunYuPublicActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ChunYuPublicActivity get() {
    ChunYuPublicActivity result = new ChunYuPublicActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ChunYuPublicActivity object) {
    object.controller = controller.get();
    // This class's own field is set first, and then the supertype binding injects the inherited
    // fields on the same object.
    supertype.injectMembers(object);
  }

}
