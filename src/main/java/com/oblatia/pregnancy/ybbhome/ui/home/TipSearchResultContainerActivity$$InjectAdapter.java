/*
 * Dagger binding that builds and injects TipSearchResultContainerActivity. attach asks the Linker
 * for the KnowledgeTipController binding and for the members binding of PregnancyHomeBaseActivity.
 * getDependencies reports both as members-injection dependencies. injectMembers then sets the
 * controller field and lets the base binding fill the inherited fields. attach must run before get
 * or injectMembers, because both bindings are null until then.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseActivity;
import com.oblatia.pregnancy.ybbtools.controller.KnowledgeTipController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class TipSearchResultContainerActivity$$InjectAdapter extends Binding<TipSearchResultContainerActivity> implements javax.inject.Provider<TipSearchResultContainerActivity>, MembersInjector<TipSearchResultContainerActivity> {
  private Binding<KnowledgeTipController> knowledgeTipBinding;
  private Binding<PregnancyHomeBaseActivity> baseActivityBinding;

  public TipSearchResultContainerActivity$$InjectAdapter() {
    // The first key is the provider key and the second is the members key; the false argument
    // marks the binding as not singleton.
    super("com.oblatia.pregnancy.ybbhome.ui.home.TipSearchResultContainerActivity", "members/com.oblatia.pregnancy.ybbhome.ui.home.TipSearchResultContainerActivity", false, TipSearchResultContainerActivity.class);
  }

  @Override public void attach(Linker linker) {
    knowledgeTipBinding = (Binding<KnowledgeTipController>) linker.requestBinding("com.oblatia.pregnancy.ybbtools.controller.KnowledgeTipController", TipSearchResultContainerActivity.class, getClass().getClassLoader());
    baseActivityBinding = (Binding<PregnancyHomeBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseActivity", TipSearchResultContainerActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(knowledgeTipBinding);
    injectMembersBindings.add(baseActivityBinding);
  }

  /**
   * Builds a fresh activity through its no-arg constructor, then injects it, so each call returns
   * a new instance.
   */
  @Override public TipSearchResultContainerActivity get() {
    TipSearchResultContainerActivity result = new TipSearchResultContainerActivity();
    injectMembers(result);
    return result;
  }

  /**
   * The subclass field is set first, then injection is delegated up to the base activity's
   * binding, which fills inherited fields.
   */
  @Override public void injectMembers(TipSearchResultContainerActivity object) {
    object.knowledgeTipController = knowledgeTipBinding.get();
    baseActivityBinding.injectMembers(object);
  }
}
