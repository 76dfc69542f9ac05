/*
 * A Dagger 1 binding that serves as both provider and members injector for MotherClassRoomManager.
 * get constructs an instance through the no-argument constructor and then injects it;
 * injectMembers only injects. In both cases the work goes to the ToolBaseManager members binding
 * that attach requests from the linker, and toolBaseBinding is null until attach runs.
 */
package com.oblatia.pregnancy.plugin.manager.classroom;

import com.oblatia.pregnancy.plugin.manager.ToolBaseManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MotherClassRoomManager$$InjectAdapter extends Binding<MotherClassRoomManager> implements MembersInjector<MotherClassRoomManager>, Provider<MotherClassRoomManager> {
  private Binding<ToolBaseManager> toolBaseBinding;

  public MotherClassRoomManager$$InjectAdapter() {
    // The first key serves provision and the "members/" key serves members-only injection.
    // NOT_SINGLETON means no instance is cached between get calls.
    super("com.oblatia.pregnancy.plugin.manager.classroom.MotherClassRoomManager", "members/com.oblatia.pregnancy.plugin.manager.classroom.MotherClassRoomManager", NOT_SINGLETON, MotherClassRoomManager.class);
  }

  @Override
  public MotherClassRoomManager get() {
    return createInstance();
  }

  @Override
  public void attach(Linker linker) {
    toolBaseBinding = (Binding<ToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.ToolBaseManager", MotherClassRoomManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectableDeps, Set<Binding<?>> subDeps) {
    subDeps.add(toolBaseBinding);
  }

  public MotherClassRoomManager createInstance() {
    MotherClassRoomManager result = new MotherClassRoomManager();
    injectInstance(result);
    return result;
  }

  @Override
  public void injectMembers(MotherClassRoomManager member) {
    injectInstance(member);
  }

  public void injectInstance(MotherClassRoomManager member) {
    toolBaseBinding.injectMembers(member);
  }
}
