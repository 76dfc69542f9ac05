/*
 * A Dagger binding that constructs PregnancyTopicController and fills its injected fields. attach
 * resolves a binding for the topic manager and a members-only binding for the base controller, and
 * getDependencies reports both. get builds the controller through its no-argument constructor and
 * then calls injectMembers. injectMembers sets the manager field and then lets the base binding
 * inject the inherited fields.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.ybbtools.manager.PregnancyTopicManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PregnancyTopicController$$InjectAdapter extends Binding<PregnancyTopicController> implements MembersInjector<PregnancyTopicController>, Provider<PregnancyTopicController> {
  private Binding<PregnancyTopicManager> topicManagerBinding;
  private Binding<PregnancyToolBaseController> baseBinding;

  public PregnancyTopicController$$InjectAdapter() {
    // The false argument is the singleton flag, so each get call returns a new controller.
    super("com.oblatia.pregnancy.ybbtools.controller.PregnancyTopicController", "members/com.oblatia.pregnancy.ybbtools.controller.PregnancyTopicController", false, PregnancyTopicController.class);
  }

  @Override
  public void attach(Linker linker) {
    // Requested as a plain binding, not a Lazy, so the manager is obtained whenever members are
    // injected.
    topicManagerBinding = (Binding<PregnancyTopicManager>) linker.requestBinding("com.oblatia.pregnancy.ybbtools.manager.PregnancyTopicManager", PregnancyTopicController.class, getClass().getClassLoader());
    // The "members/" key injects only the base class's fields into the given object and does not
    // construct a base controller.
    baseBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", PregnancyTopicController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(topicManagerBinding);
    injectMembersBindings.add(baseBinding);
  }

  @Override
  public PregnancyTopicController get() {
    PregnancyTopicController result = new PregnancyTopicController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PregnancyTopicController object) {
    // Sets this class's field first; the base binding then fills the inherited ones.
    object.topicManager = topicManagerBinding.get();
    baseBinding.injectMembers(object);
  }

}
