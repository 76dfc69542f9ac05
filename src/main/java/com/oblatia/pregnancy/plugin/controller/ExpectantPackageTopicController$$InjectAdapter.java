package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.ExpectantPackageTopicManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injection adapter for {@link ExpectantPackageTopicController}.  Injects
 * injectable members for ExpectantPackageTopicController instances.
 *
 * @generated
 */
public final class ExpectantPackageTopicController$$InjectAdapter extends Binding<ExpectantPackageTopicController> implements Provider<ExpectantPackageTopicController>, MembersInjector<ExpectantPackageTopicController> {
  private Binding<ExpectantPackageTopicManager> topicManagerBinding;
  private Binding<PregnancyToolBaseController> toolBaseBinding;

  public ExpectantPackageTopicController$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.controller.ExpectantPackageTopicController", "members/com.oblatia.pregnancy.plugin.controller.ExpectantPackageTopicController", false, ExpectantPackageTopicController.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    topicManagerBinding = (Binding<ExpectantPackageTopicManager>) linker.requestBinding("com.oblatia.pregnancy.plugin.manager.ExpectantPackageTopicManager", ExpectantPackageTopicController.class, getClass().getClassLoader());
    toolBaseBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", ExpectantPackageTopicController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(topicManagerBinding);
    injectMembersBindings.add(toolBaseBinding);
  }

  @Override
  public ExpectantPackageTopicController get() {
    ExpectantPackageTopicController result = new ExpectantPackageTopicController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ExpectantPackageTopicController object) {
    object.topicManager = topicManagerBinding.get();
    toolBaseBinding.injectMembers(object);
  }

}
