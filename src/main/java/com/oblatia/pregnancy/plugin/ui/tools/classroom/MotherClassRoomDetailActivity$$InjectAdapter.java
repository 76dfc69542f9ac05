/*
 * Lets the dependency injector create and fill MotherClassRoomDetailActivity. attach resolves two
 * bindings by key: the controller and the members binding of PregnancyActivity. getDependencies
 * reports both as member-injection dependencies. get builds a new activity and injects it, and
 * injectMembers sets the controller field before delegating to the supertype binding so inherited
 * fields are filled too. attach has to run before get or injectMembers, because both fields stay
 * null until then.
 */
package com.oblatia.pregnancy.plugin.ui.tools.classroom;

import com.oblatia.pregnancy.plugin.controller.classroom.MotherClassRoomDetailController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MotherClassRoomDetailActivity$$InjectAdapter extends Binding<MotherClassRoomDetailActivity> implements Provider<MotherClassRoomDetailActivity>, MembersInjector<MotherClassRoomDetailActivity> {
  private Binding<MotherClassRoomDetailController> controller;
  private Binding<PregnancyActivity> supertype;

  public MotherClassRoomDetailActivity$$InjectAdapter() {
    // The false marks the binding as not a singleton, so each get call yields a new instance.
    super("com.oblatia.pregnancy.plugin.ui.tools.classroom.MotherClassRoomDetailActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.classroom.MotherClassRoomDetailActivity", false, com.oblatia.pregnancy.plugin.ui.tools.classroom.MotherClassRoomDetailActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controller = (Binding<MotherClassRoomDetailController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.classroom.MotherClassRoomDetailController", com.oblatia.pregnancy.plugin.ui.tools.classroom.MotherClassRoomDetailActivity.class, getClass().getClassLoader());
    // The "members/" key asks for the injector of PregnancyActivity's own fields, not for a
    // provider of that class.
    supertype = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity", com.oblatia.pregnancy.plugin.ui.tools.classroom.MotherClassRoomDetailActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override
  public com.oblatia.pregnancy.plugin.ui.tools.classroom.MotherClassRoomDetailActivity get() {
    com.oblatia.pregnancy.plugin.ui.tools.classroom.MotherClassRoomDetailActivity result = new com.oblatia.pregnancy.plugin.ui.tools.classroom.MotherClassRoomDetailActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.oblatia.pregnancy.plugin.ui.tools.classroom.MotherClassRoomDetailActivity object) {
    object.controller = controller.get();
    supertype.injectMembers(object);
  }

}
