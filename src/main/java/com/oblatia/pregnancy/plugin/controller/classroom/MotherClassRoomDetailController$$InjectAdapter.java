/*
 * Dagger 1 binding that creates a MotherClassRoomDetailController and fills in its injected
 * fields. attach must run first, since it resolves both bindings; get and injectMembers use them
 * and would fail if they were still null. There are no constructor dependencies, so every binding
 * here is a members-injection binding.
 */
package com.oblatia.pregnancy.plugin.controller.classroom;

import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.plugin.manager.classroom.MotherClassRoomDetailManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding for MotherClassRoomDetailController. It builds the controller with its
 * no-argument constructor, then sets the lazy manager field and the PregnancyToolBaseController members.
 */
public final class MotherClassRoomDetailController$$InjectAdapter extends Binding<MotherClassRoomDetailController> implements Provider<MotherClassRoomDetailController>, MembersInjector<MotherClassRoomDetailController> {
  private Binding<Lazy<MotherClassRoomDetailManager>> manager;
  private Binding<PregnancyToolBaseController> supertype;

  /**
   * Arguments passed up: the provide key, the "members/" key, false for not a singleton, and the
   * class that owns the binding.
   */
  public MotherClassRoomDetailController$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.controller.classroom.MotherClassRoomDetailController", "members/com.oblatia.pregnancy.plugin.controller.classroom.MotherClassRoomDetailController", false, com.oblatia.pregnancy.plugin.controller.classroom.MotherClassRoomDetailController.class);
  }

  @Override
  public void attach(Linker linker) {
    // The key asks for a Lazy wrapper, so the manager itself is built only when the controller
    // first calls manager.get().
    manager = (Binding<Lazy<MotherClassRoomDetailManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.classroom.MotherClassRoomDetailManager>", com.oblatia.pregnancy.plugin.controller.classroom.MotherClassRoomDetailController.class, getClass().getClassLoader());
    // This binding only injects the superclass's members; it does not construct a
    // PregnancyToolBaseController.
    supertype = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", com.oblatia.pregnancy.plugin.controller.classroom.MotherClassRoomDetailController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * getBindings stays empty because the constructor takes no arguments. Both fields are needed
   * only for member injection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MotherClassRoomDetailController get() {
    MotherClassRoomDetailController result = new MotherClassRoomDetailController();
    // Every call returns a new controller with fresh injection, because the binding was registered
    // as not a singleton.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MotherClassRoomDetailController object) {
    // Here manager.get() yields the Lazy wrapper, not the manager, so the field gets a fresh Lazy
    // on each injection.
    object.manager = manager.get();
    // The subclass field is set first, then the fields inherited from PregnancyToolBaseController.
    supertype.injectMembers(object);
  }

}
