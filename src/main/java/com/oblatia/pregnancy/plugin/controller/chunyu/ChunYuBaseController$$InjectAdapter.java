/*
 * Lets Dagger's object graph build and fill a ChunYuBaseController. attach looks up two bindings
 * by string key, getDependencies reports them, and get or injectMembers uses them. attach must run
 * before get or injectMembers, since both read the fields it sets; injectMembers sets the lazy
 * manager field first and then hands the same object to the superclass members binding.
 */
package com.oblatia.pregnancy.plugin.controller.chunyu;

import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.plugin.manager.chunyu.ChunYuMainManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ChunYuBaseController$$InjectAdapter extends Binding<ChunYuBaseController> implements MembersInjector<ChunYuBaseController>, Provider<ChunYuBaseController> {
  private Binding<Lazy<ChunYuMainManager>> chunYuMainManagerBinding;
  private Binding<PregnancyToolBaseController> toolBaseBinding;

  public ChunYuBaseController$$InjectAdapter() {
    // The first key is for whole instances and the second for member injection only; false marks
    // the binding as not a singleton, so each get call builds a new controller.
    super("com.oblatia.pregnancy.plugin.controller.chunyu.ChunYuBaseController", "members/com.oblatia.pregnancy.plugin.controller.chunyu.ChunYuBaseController", false, ChunYuBaseController.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    chunYuMainManagerBinding = (Binding<Lazy<ChunYuMainManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.chunyu.ChunYuMainManager>", ChunYuBaseController.class, getClass().getClassLoader());
    // This requests only the members of PregnancyToolBaseController, so the superclass fields are filled
    // without building a second instance.
    toolBaseBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", ChunYuBaseController.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both go into the members set because the no-argument constructor takes nothing, so
    // getBindings stays empty.
    injectMembersBindings.add(chunYuMainManagerBinding);
    injectMembersBindings.add(toolBaseBinding);
  }

  @Override public ChunYuBaseController get() {
    ChunYuBaseController result = new ChunYuBaseController();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ChunYuBaseController object) {
    object.chunYuMainManager = chunYuMainManagerBinding.get();
    toolBaseBinding.injectMembers(object);
  }
}
