/*
 * Lets Dagger's object graph build ChunYuMainControlller, which declares no injected fields of its
 * own. attach therefore requests only the members binding of ChunYuBaseController, and
 * injectMembers passes the object to it. That one call fills the lazy ChunYu manager and, down the
 * chain, the PregnancyToolBaseController fields; attach must run first because get and
 * injectMembers read chunYuBaseBinding.
 */
package com.oblatia.pregnancy.plugin.controller.chunyu;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ChunYuMainControlller$$InjectAdapter extends Binding<ChunYuMainControlller> implements MembersInjector<ChunYuMainControlller>, Provider<ChunYuMainControlller> {
  private Binding<ChunYuBaseController> chunYuBaseBinding;

  public ChunYuMainControlller$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.controller.chunyu.ChunYuMainControlller", "members/com.oblatia.pregnancy.plugin.controller.chunyu.ChunYuMainControlller", false, ChunYuMainControlller.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    chunYuBaseBinding = (Binding<ChunYuBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.chunyu.ChunYuBaseController", ChunYuMainControlller.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listing this binding lets the graph link it before this adapter injects anything.
    injectMembersBindings.add(chunYuBaseBinding);
  }

  @Override public ChunYuMainControlller get() {
    ChunYuMainControlller result = new ChunYuMainControlller();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ChunYuMainControlller object) {
    chunYuBaseBinding.injectMembers(object);
  }
}
