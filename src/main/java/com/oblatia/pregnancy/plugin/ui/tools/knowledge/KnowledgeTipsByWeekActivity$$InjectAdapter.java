/*
 * Dagger binding that creates KnowledgeTipsByWeekActivity instances and fills their injected
 * fields. attach must run first, since it resolves the KnowledgeController binding and the
 * ToolTabBaseActivity members binding. get constructs the activity with its no-argument
 * constructor and injects it. injectMembers sets mKnowledgeController and then passes the object
 * to the supertype binding, so that fields declared higher in the class hierarchy are injected as
 * well.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledge;

import com.oblatia.pregnancy.plugin.controller.KnowledgeController;
import com.oblatia.pregnancy.plugin.ui.tools.ToolTabBaseActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

@SuppressWarnings("unused")
public final class KnowledgeTipsByWeekActivity$$InjectAdapter extends Binding<KnowledgeTipsByWeekActivity> implements Provider<KnowledgeTipsByWeekActivity>, MembersInjector<KnowledgeTipsByWeekActivity> {
  private Binding<KnowledgeController> controller;
  private Binding<ToolTabBaseActivity> supertype;

  public KnowledgeTipsByWeekActivity$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.ui.tools.knowledge.KnowledgeTipsByWeekActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.knowledge.KnowledgeTipsByWeekActivity", false, KnowledgeTipsByWeekActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controller = (Binding<KnowledgeController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.KnowledgeController", KnowledgeTipsByWeekActivity.class, getClass().getClassLoader());
    supertype = (Binding<ToolTabBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.ToolTabBaseActivity", KnowledgeTipsByWeekActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are listed as members-injection dependencies only, matching their use inside
    // injectMembers.
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override
  public KnowledgeTipsByWeekActivity get() {
    KnowledgeTipsByWeekActivity result = new KnowledgeTipsByWeekActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(KnowledgeTipsByWeekActivity object) {
    object.mKnowledgeController = controller.get();
    supertype.injectMembers(object);
  }

}
