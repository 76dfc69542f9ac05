/*
 * Supplies ToolJumpHandler to the Dagger 1 graph as both a Provider and a MembersInjector. attach
 * stores the members binding of PregnancyToolBaseController, which get and injectMembers both use,
 * so attach must run before either. Each call to get creates a fresh handler with the no-argument
 * constructor and fills only the fields inherited from that base controller.
 */
package com.oblatia.pregnancy.ybbtools.outside;

import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This code is generated using dagger-compiler. Do not modify.
 */
public final class ToolJumpHandler$$InjectAdapter extends Binding<ToolJumpHandler> implements Provider<ToolJumpHandler>, MembersInjector<ToolJumpHandler> {
  private Binding<PregnancyToolBaseController> baseControllerBinding;

  public ToolJumpHandler$$InjectAdapter() {
    super("com.oblatia.pregnancy.ybbtools.outside.ToolJumpHandler", "members/com.oblatia.pregnancy.ybbtools.outside.ToolJumpHandler", false, ToolJumpHandler.class);
  }

  @Override
  public void attach(Linker linker) {
    // Injection of ToolJumpHandler goes only through PregnancyToolBaseController's members.
    baseControllerBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", ToolJumpHandler.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The binding goes only into the members set. The no-argument constructor takes nothing from
    // the graph, so the get set stays empty.
    injectMembersBindings.add(baseControllerBinding);
  }

  @Override
  public ToolJumpHandler get() {
    ToolJumpHandler result = new ToolJumpHandler();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ToolJumpHandler object) {
    baseControllerBinding.injectMembers(object);
  }
}
