/*
 * Dagger binding for KnowledgeActivity that can build a new activity with the no-argument
 * constructor and fill its injected fields. attach must run before get or injectMembers, because
 * it looks up the KnowledgeController binding and the PregnancyActivity members binding that those
 * methods use. injectMembers sets mController and then hands the object to the parent binding, so
 * fields declared in PregnancyActivity are injected as well.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledge;

import com.oblatia.pregnancy.plugin.controller.KnowledgeController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class KnowledgeActivity$$InjectAdapter extends Binding<KnowledgeActivity> implements Provider<KnowledgeActivity>, MembersInjector<KnowledgeActivity> {
  private Binding<KnowledgeController> controllerBinding;
  private Binding<PregnancyActivity> parentBinding;

  public KnowledgeActivity$$InjectAdapter() {
    // Declared NOT_SINGLETON, and get builds a new KnowledgeActivity on each call.
    super("com.oblatia.pregnancy.plugin.ui.tools.knowledge.KnowledgeActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.knowledge.KnowledgeActivity", NOT_SINGLETON, KnowledgeActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controllerBinding = (Binding<KnowledgeController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.KnowledgeController", KnowledgeActivity.class, getClass().getClassLoader());
    parentBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity", KnowledgeActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings count only as member-injection dependencies. Nothing is added to getBindings
    // because construction takes no arguments.
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(parentBinding);
  }

  @Override
  public KnowledgeActivity get() {
    KnowledgeActivity result = new KnowledgeActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(KnowledgeActivity object) {
    object.mController = controllerBinding.get();
    parentBinding.injectMembers(object);
  }

}
