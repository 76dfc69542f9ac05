/*
 * Supplies ToolJumperUtil objects for Dagger 1, both by building new ones and by filling existing
 * ones. attach links the members binding of PregnancyToolBaseController, and all injection is
 * delegated to that binding.
 */
package com.oblatia.pregnancy.plugin.oustside;

import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ToolJumperUtil$$InjectAdapter extends Binding<ToolJumperUtil> implements Provider<ToolJumperUtil>, MembersInjector<ToolJumperUtil> {
  private Binding<PregnancyToolBaseController> toolBaseBinding;

  /**
   * The non-null provide key lets other bindings, such as the dock's Lazy<ToolJumperUtil>, obtain
   * instances through get(). The false flag marks the binding as not a singleton, so each get()
   * creates a new object.
   */
  public ToolJumperUtil$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.oustside.ToolJumperUtil", "members/com.oblatia.pregnancy.plugin.oustside.ToolJumperUtil", false, ToolJumperUtil.class);
  }

  @Override
  public void attach(Linker linker) {
    // Injects members from PregnancyToolBaseController, presumably its superclass. The extra flags make
    // this a library binding and not a must-be-injectable one.
    toolBaseBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", ToolJumperUtil.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(toolBaseBinding);
  }

  @Override
  public ToolJumperUtil get() {
    // Builds the object with the no-argument constructor and injects it before returning, so its
    // fields are set before the caller sees it. attach must have run first, or toolBaseBinding is
    // null.
    ToolJumperUtil result = new ToolJumperUtil();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ToolJumperUtil object) {
    toolBaseBinding.injectMembers(object);
  }
}
