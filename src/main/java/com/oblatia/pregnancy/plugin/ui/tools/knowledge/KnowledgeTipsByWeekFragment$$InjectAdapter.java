/*
 * Dagger binding that both creates KnowledgeTipsByWeekFragment and fills its fields. attach
 * resolves a binding for the controller and the PregnancyFragment member injector. get constructs
 * a fragment and injects it; injectMembers sets mController and then hands the object to the
 * superclass injector.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledge;

import com.oblatia.pregnancy.plugin.controller.KnowledgeTipController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class KnowledgeTipsByWeekFragment$$InjectAdapter extends Binding<KnowledgeTipsByWeekFragment> implements MembersInjector<KnowledgeTipsByWeekFragment>, Provider<KnowledgeTipsByWeekFragment> {
  private Binding<KnowledgeTipController> controllerBinding;
  private Binding<PregnancyFragment> fragmentBinding;

  public KnowledgeTipsByWeekFragment$$InjectAdapter() {
    // Registered under the plain class key and under the members/ key, so the same adapter serves
    // both provision and member-injection requests.
    super("com.oblatia.pregnancy.plugin.ui.tools.knowledge.KnowledgeTipsByWeekFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.knowledge.KnowledgeTipsByWeekFragment", false, KnowledgeTipsByWeekFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    controllerBinding = (Binding<KnowledgeTipController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.KnowledgeTipController", KnowledgeTipsByWeekFragment.class, getClass().getClassLoader());
    // The members/ key asks for PregnancyFragment's field injector rather than a provider, so the
    // superclass's injected fields are filled on this object.
    fragmentBinding = (Binding<PregnancyFragment>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment", KnowledgeTipsByWeekFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are member dependencies: construction uses only the no-argument constructor.
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(fragmentBinding);
  }

  @Override
  public KnowledgeTipsByWeekFragment get() {
    KnowledgeTipsByWeekFragment result = new KnowledgeTipsByWeekFragment();
    // Fields are injected right after construction, so callers of get always receive a fully
    // injected fragment.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(KnowledgeTipsByWeekFragment object) {
    object.mController = controllerBinding.get();
    // Superclass injection runs after mController is set; the two bindings write separate fields.
    fragmentBinding.injectMembers(object);
  }

}
