/*
 * Dagger binding that creates a PregnancyTaskActivity and fills its injected fields. attach must
 * run before get or injectMembers, because it looks up the controller binding and the superclass
 * members binding through the Linker. getDependencies reports both lookups as field dependencies.
 * injectMembers sets the controller field and then hands the same object to the superclass members
 * binding.
 */
package com.oblatia.pregnancy.plugin.ui.tools.task;

import com.oblatia.pregnancy.plugin.controller.PregnancyTaskController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PregnancyTaskActivity$$InjectAdapter extends Binding<PregnancyTaskActivity> implements MembersInjector<PregnancyTaskActivity>, Provider<PregnancyTaskActivity> {
  private Binding<PregnancyTaskController> controllerBinding;
  private Binding<PregnancyActivity> activityBinding;

  public PregnancyTaskActivity$$InjectAdapter() {
    // The provide key and the "members/" key both name this activity. false marks the binding as
    // not a singleton, so each get() builds a new activity.
    super("com.oblatia.pregnancy.plugin.ui.tools.task.PregnancyTaskActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.task.PregnancyTaskActivity", false, PregnancyTaskActivity.class);
  }
  @Override
  public void attach(Linker linker) {
    controllerBinding = (Binding<PregnancyTaskController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.PregnancyTaskController", PregnancyTaskActivity.class, getClass().getClassLoader());
    // Requested under the "members/" key, so this binding injects PregnancyActivity's own fields
    // into the object instead of providing a new instance.
    activityBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity", PregnancyTaskActivity.class, getClass().getClassLoader(), false, true);
  }
  @Override
  public void getDependencies(Set<Binding<?>> injectMembersBindings, Set<Binding<?>> injectFieldsBindings) {
    injectFieldsBindings.add(controllerBinding);
    injectFieldsBindings.add(activityBinding);
  }
  @Override
  public PregnancyTaskActivity get() {
    PregnancyTaskActivity result = new PregnancyTaskActivity();
    injectMembers(result);
    return result;
  }
  @Override
  public void injectMembers(PregnancyTaskActivity object) {
    object.controller = controllerBinding.get();
    // Runs after the controller field is set, so the superclass fields are filled into this same
    // instance.
    activityBinding.injectMembers(object);
  }
}
