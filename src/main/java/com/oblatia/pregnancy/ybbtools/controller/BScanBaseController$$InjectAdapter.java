/*
 * Dagger adapter for BScanBaseController. It declares no injected fields of its own, so attach
 * requests only a members binding for PregnancyToolBaseController and injectMembers simply
 * delegates to it. get constructs a new instance on each call (NOT_SINGLETON) and then injects it,
 * so attach must have run first.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Defines injections for the {@code @Inject}-annotated fields and constructors
 * in {@link BScanBaseController}.
 */
public final class BScanBaseController$$InjectAdapter extends Binding<BScanBaseController> implements Provider<BScanBaseController>, MembersInjector<BScanBaseController> {
  private Binding<PregnancyToolBaseController> baseBinding;

  public BScanBaseController$$InjectAdapter() {
    super("com.oblatia.pregnancy.ybbtools.controller.BScanBaseController", "members/com.oblatia.pregnancy.ybbtools.controller.BScanBaseController", NOT_SINGLETON, BScanBaseController.class);
  }

  @Override @SuppressWarnings("unchecked") public void attach(Linker linker) {
    // Requested under the members/ key, so the linker supplies field injection of the superclass
    // rather than a way to construct it.
    baseBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", BScanBaseController.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The superclass binding is listed as a members dependency, not a get dependency, because the
    // no-argument constructor needs nothing injected.
    injectMembersBindings.add(baseBinding);
  }

  @Override public BScanBaseController get() {
    BScanBaseController result = new BScanBaseController();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(BScanBaseController object) {
    baseBinding.injectMembers(object);
  }

}
