/*
 * Builds and injects MotherClassRoomActivity for the dependency graph. attach asks the linker for
 * two bindings: the controller, and the members binding of PregnancyToolBaseActivity.
 * getDependencies reports both as members-injection dependencies, and get and injectMembers then
 * use them. attach must run before either of those, because both fields stay null until then.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.classroom;

import com.oblatia.pregnancy.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.ybbtools.controller.classroom.MotherClassRoomController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MotherClassRoomActivity$$InjectAdapter extends Binding<MotherClassRoomActivity>
    implements MembersInjector<MotherClassRoomActivity>, Provider<MotherClassRoomActivity> {
  private Binding<MotherClassRoomController> controller;
  private Binding<PregnancyToolBaseActivity> supertype;

  public MotherClassRoomActivity$$InjectAdapter() {
    // Registers under both the plain class key and the members/ key, not as a singleton, so each
    // get call builds a new activity.
    super("com.oblatia.pregnancy.ybbtools.ui.tools.classroom.MotherClassRoomActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.classroom.MotherClassRoomActivity", false, MotherClassRoomActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    controller = (Binding<MotherClassRoomController>) linker.requestBinding("com.oblatia.pregnancy.ybbtools.controller.classroom.MotherClassRoomController", MotherClassRoomActivity.class, getClass().getClassLoader());
    supertype = (Binding<PregnancyToolBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.base.PregnancyToolBaseActivity", MotherClassRoomActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MotherClassRoomActivity get() {
    MotherClassRoomActivity result = new MotherClassRoomActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MotherClassRoomActivity object) {
    object.controller = controller.get();
    // The controller is set first, then the supertype binding fills the fields declared in
    // PregnancyToolBaseActivity.
    supertype.injectMembers(object);
  }
}
