/*
 * Lets Dagger's object graph build ChunYuPublicControlller. attach requests a Lazy
 * ChunYuPublicManager binding plus the members binding of ChunYuBaseController. injectMembers sets
 * publicManager and then passes the object down that chain, which fills the ChunYu manager and the
 * PregnancyToolBaseController fields in turn. get calls the no-argument constructor directly and
 * needs attach to have run first.
 */
package com.oblatia.pregnancy.plugin.controller.chunyu;

import com.oblatia.pregnancy.plugin.manager.chunyu.ChunYuPublicManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ChunYuPublicControlller$$InjectAdapter extends Binding<ChunYuPublicControlller> implements MembersInjector<ChunYuPublicControlller>, Provider<ChunYuPublicControlller> {
  private Binding<Lazy<ChunYuPublicManager>> publicManagerBinding;
  private Binding<ChunYuBaseController> chunYuBaseBinding;

  public ChunYuPublicControlller$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.controller.chunyu.ChunYuPublicControlller", "members/com.oblatia.pregnancy.plugin.controller.chunyu.ChunYuPublicControlller", false, ChunYuPublicControlller.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    publicManagerBinding = (Binding<Lazy<ChunYuPublicManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.chunyu.ChunYuPublicManager>", ChunYuPublicControlller.class, getClass().getClassLoader());
    chunYuBaseBinding = (Binding<ChunYuBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.chunyu.ChunYuBaseController", ChunYuPublicControlller.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are member dependencies; the constructor takes no arguments, so nothing is added to
    // getBindings.
    injectMembersBindings.add(publicManagerBinding);
    injectMembersBindings.add(chunYuBaseBinding);
  }

  @Override public ChunYuPublicControlller get() {
    ChunYuPublicControlller result = new ChunYuPublicControlller();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ChunYuPublicControlller object) {
    // The order of these two steps does not change the result, since each binding writes separate
    // fields.
    object.publicManager = publicManagerBinding.get();
    chunYuBaseBinding.injectMembers(object);
  }
}
