/*
 * Dagger binding that creates KnowledgeSearchFragment instances and fills their injected fields.
 * attach must run before get or injectMembers, since it resolves the KnowledgeTipController
 * binding and the SearchBaseFragment members binding that both of those methods read. get builds
 * the fragment with its no-argument constructor and then injects it. injectMembers assigns
 * controller, then hands the same object to the supertype binding so that inherited injected
 * fields are filled as well.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledge;

import com.oblatia.pregnancy.plugin.controller.KnowledgeTipController;
import com.oblatia.pregnancy.plugin.ui.tools.SearchBaseFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

@SuppressWarnings("unused")
public final class KnowledgeSearchFragment$$InjectAdapter extends Binding<KnowledgeSearchFragment> implements Provider<KnowledgeSearchFragment>, MembersInjector<KnowledgeSearchFragment> {
  private Binding<KnowledgeTipController> controller;
  private Binding<SearchBaseFragment> supertype;

  public KnowledgeSearchFragment$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.ui.tools.knowledge.KnowledgeSearchFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.knowledge.KnowledgeSearchFragment", false, KnowledgeSearchFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    controller = (Binding<KnowledgeTipController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.KnowledgeTipController", KnowledgeSearchFragment.class, getClass().getClassLoader());
    supertype = (Binding<SearchBaseFragment>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.SearchBaseFragment", KnowledgeSearchFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are reported only as members-injection dependencies; nothing is added to
    // getBindings even though get constructs the fragment itself.
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override
  public KnowledgeSearchFragment get() {
    KnowledgeSearchFragment result = new KnowledgeSearchFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(KnowledgeSearchFragment object) {
    object.controller = controller.get();
    supertype.injectMembers(object);
  }

}
