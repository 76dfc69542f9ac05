/*
 * Dagger binding for KnowledgeFragment that creates a fragment with the no-argument constructor
 * and fills its injected fields. attach must run first, because it resolves the
 * KnowledgeController binding and the PregnancyFragment members binding. injectMembers sets
 * mController and then delegates to the parent binding, so fields declared in PregnancyFragment
 * are injected too.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledge;

import com.oblatia.pregnancy.plugin.controller.KnowledgeController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class KnowledgeFragment$$InjectAdapter extends Binding<KnowledgeFragment> implements Provider<KnowledgeFragment>, MembersInjector<KnowledgeFragment> {
  private Binding<KnowledgeController> controllerBinding;
  private Binding<PregnancyFragment> parentBinding;

  public KnowledgeFragment$$InjectAdapter() {
    // Declared NOT_SINGLETON, and get builds a new KnowledgeFragment on each call.
    super("com.oblatia.pregnancy.plugin.ui.tools.knowledge.KnowledgeFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.knowledge.KnowledgeFragment", NOT_SINGLETON, KnowledgeFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    controllerBinding = (Binding<KnowledgeController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.KnowledgeController", KnowledgeFragment.class, getClass().getClassLoader());
    parentBinding = (Binding<PregnancyFragment>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment", KnowledgeFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings count only as member-injection dependencies. getBindings stays untouched
    // because construction takes no arguments.
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(parentBinding);
  }

  @Override
  public KnowledgeFragment get() {
    KnowledgeFragment result = new KnowledgeFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(KnowledgeFragment object) {
    object.mController = controllerBinding.get();
    parentBinding.injectMembers(object);
  }

}
