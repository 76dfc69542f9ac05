/*
 * Links BScanBaseController, which declares no injected fields of its own. attach resolves a
 * members-only binding for ToolBaseController, getDependencies reports it, and injectMembers
 * delegates to it, so only inherited fields are filled. get builds the controller with its no-arg
 * constructor and then injects it, so attach must run before either call.
 */
package com.oblatia.pregnancy.plugin.controller;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BScanBaseController$$InjectAdapter extends Binding<BScanBaseController> implements MembersInjector<BScanBaseController>, Provider<BScanBaseController> {
  private Binding<ToolBaseController> supertype;

  public BScanBaseController$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.controller.BScanBaseController", "members/com.oblatia.pregnancy.plugin.controller.BScanBaseController", false, BScanBaseController.class);
  }

  @Override
  public void attach(Linker linker) {
    supertype = (Binding<ToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.ToolBaseController", BScanBaseController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(supertype);
  }

  @Override
  public BScanBaseController get() {
    BScanBaseController result = new BScanBaseController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BScanBaseController object) {
    supertype.injectMembers(object);
  }
}
