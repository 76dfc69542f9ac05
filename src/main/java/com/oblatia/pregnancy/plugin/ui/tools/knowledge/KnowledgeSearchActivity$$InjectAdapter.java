/*
 * Dagger binding for KnowledgeSearchActivity. attach looks up the KnowledgeTipController binding
 * and the PregnancyActivity members binding, and getDependencies reports both as member-injection
 * dependencies for graph checks. injectMembers fills mController and then delegates to the
 * supertype binding, while get builds a fresh instance and injects it. attach must run before get
 * or injectMembers, because both binding fields start out null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledge;

import com.oblatia.pregnancy.plugin.controller.KnowledgeTipController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates {@link KnowledgeSearchActivity} and injects its members.
 */
public final class KnowledgeSearchActivity$$InjectAdapter extends Binding<KnowledgeSearchActivity> implements MembersInjector<KnowledgeSearchActivity>, Provider<KnowledgeSearchActivity> {
  private Binding<KnowledgeTipController> controller;
  private Binding<PregnancyActivity> supertype;

  @Override public KnowledgeSearchActivity get() {
    KnowledgeSearchActivity result = new KnowledgeSearchActivity();
    injectMembers(result);
    return result;
  }

  public KnowledgeSearchActivity$$InjectAdapter() {
    // The provide key and the members key are both derived from the class name, and the false
    // argument marks this binding as not a singleton.
    super("com.oblatia.pregnancy.plugin.ui.tools.knowledge.KnowledgeSearchActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.knowledge.KnowledgeSearchActivity", false, KnowledgeSearchActivity.class);
  }

  @Override public void attach(Linker linker) {
    controller = (Binding<KnowledgeTipController>)linker.requestBinding("com.oblatia.pregnancy.plugin.controller.KnowledgeTipController", KnowledgeSearchActivity.class, getClass().getClassLoader());
    supertype = (Binding<PregnancyActivity>)linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity", KnowledgeSearchActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(KnowledgeSearchActivity object) {
    object.mController = controller.get();
    // Supertype injection runs after mController is set, so the fields declared on
    // PregnancyActivity are filled by that class's own binding.
    supertype.injectMembers(object);
  }

}
