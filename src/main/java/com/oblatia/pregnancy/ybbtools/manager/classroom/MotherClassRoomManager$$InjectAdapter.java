/*
 * Supplies MotherClassRoomManager to the Dagger 1 object graph, both as a Provider and as a
 * MembersInjector. attach must run first, because it stores the members binding of ToolBaseManager
 * that get and injectMembers both use; calling either before attach hits a null field. get builds
 * the object with the no-argument constructor, then lets that superclass binding fill the
 * inherited injected fields.
 */
package com.oblatia.pregnancy.ybbtools.manager.classroom;

import com.oblatia.pregnancy.plugin.manager.ToolBaseManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This code is generated using dagger-compiler. Do not modify.
 */
public final class MotherClassRoomManager$$InjectAdapter extends Binding<MotherClassRoomManager> implements Provider<MotherClassRoomManager>, MembersInjector<MotherClassRoomManager> {
  private Binding<ToolBaseManager> baseManagerBinding;

  public MotherClassRoomManager$$InjectAdapter() {
    super("com.oblatia.pregnancy.ybbtools.manager.classroom.MotherClassRoomManager", "members/com.oblatia.pregnancy.ybbtools.manager.classroom.MotherClassRoomManager", false, MotherClassRoomManager.class);
  }

  @Override
  public void attach(Linker linker) {
    baseManagerBinding = (Binding<ToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.ToolBaseManager", MotherClassRoomManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(baseManagerBinding);
  }

  @Override
  public MotherClassRoomManager get() {
    MotherClassRoomManager result = new MotherClassRoomManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MotherClassRoomManager object) {
    // Only ToolBaseManager's members are injected. The manager declares no injected fields of its
    // own, so this delegation is the whole injection.
    baseManagerBinding.injectMembers(object);
  }
}
