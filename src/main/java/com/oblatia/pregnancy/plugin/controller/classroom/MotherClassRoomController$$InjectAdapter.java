package com.oblatia.pregnancy.plugin.controller.classroom;

import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.plugin.manager.classroom.MotherClassRoomManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding for MotherClassRoomController. It builds the controller with its no-argument
 * constructor, then sets the lazy manager field and the PregnancyToolBaseController members.
 */
public final class MotherClassRoomController$$InjectAdapter extends Binding<MotherClassRoomController> implements Provider<MotherClassRoomController>, MembersInjector<MotherClassRoomController> {
  private Binding<Lazy<MotherClassRoomManager>> manager;
  private Binding<PregnancyToolBaseController> supertype;

  public MotherClassRoomController$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.controller.classroom.MotherClassRoomController", "members/com.oblatia.pregnancy.plugin.controller.classroom.MotherClassRoomController", false, com.oblatia.pregnancy.plugin.controller.classroom.MotherClassRoomController.class);
  }

  @Override
  public void attach(Linker linker) {
    // The controller receives a Lazy wrapper, so the manager itself is only created on first use.
    manager = (Binding<Lazy<MotherClassRoomManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.classroom.MotherClassRoomManager>", com.oblatia.pregnancy.plugin.controller.classroom.MotherClassRoomController.class, getClass().getClassLoader());
    // This binding only injects the superclass's members; it does not construct a
    // PregnancyToolBaseController.
    supertype = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", com.oblatia.pregnancy.plugin.controller.classroom.MotherClassRoomController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MotherClassRoomController get() {
    MotherClassRoomController result = new MotherClassRoomController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MotherClassRoomController object) {
    // The field has to be package-visible so this adapter can assign it directly.
    object.manager = manager.get();
    // The subclass field is set first, then the fields inherited from PregnancyToolBaseController.
    supertype.injectMembers(object);
  }

}
