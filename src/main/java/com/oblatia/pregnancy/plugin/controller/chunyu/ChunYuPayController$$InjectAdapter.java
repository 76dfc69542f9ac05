/*
 * Lets Dagger's object graph build ChunYuPayController. attach looks up a Lazy ChunYuPayManager
 * binding and the members binding of PregnancyToolBaseController, and injectMembers fills the
 * manager field before passing the object up for its inherited fields. get builds a new controller
 * on each call, since the binding is not a singleton, and relies on attach having run.
 */
package com.oblatia.pregnancy.plugin.controller.chunyu;

import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.plugin.manager.chunyu.ChunYuPayManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ChunYuPayController$$InjectAdapter extends Binding<ChunYuPayController> implements MembersInjector<ChunYuPayController>, Provider<ChunYuPayController> {
  private Binding<Lazy<ChunYuPayManager>> managerBinding;
  private Binding<PregnancyToolBaseController> toolBaseBinding;

  public ChunYuPayController$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.controller.chunyu.ChunYuPayController", "members/com.oblatia.pregnancy.plugin.controller.chunyu.ChunYuPayController", false, ChunYuPayController.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // The key names Lazy of the manager, so the field receives a wrapper, and the manager itself
    // is resolved the first time a task calls get on it.
    managerBinding = (Binding<Lazy<ChunYuPayManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.chunyu.ChunYuPayManager>", ChunYuPayController.class, getClass().getClassLoader());
    toolBaseBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", ChunYuPayController.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(managerBinding);
    injectMembersBindings.add(toolBaseBinding);
  }

  @Override public ChunYuPayController get() {
    ChunYuPayController result = new ChunYuPayController();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ChunYuPayController object) {
    object.manager = managerBinding.get();
    toolBaseBinding.injectMembers(object);
  }
}
