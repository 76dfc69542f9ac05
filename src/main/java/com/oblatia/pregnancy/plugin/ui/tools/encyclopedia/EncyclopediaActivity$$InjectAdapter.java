/*
 * Dagger binding that creates EncyclopediaActivity and fills its injected fields. attach asks the
 * linker for the EncyclopediaController binding and for PregnancyActivity's members binding, and
 * getDependencies reports both as members dependencies. get creates a new activity and passes it
 * to injectMembers, which sets encyclopediaController and then lets the PregnancyActivity binding
 * fill the inherited fields. attach must run before get or injectMembers, because both bindings
 * stay null until it does.
 */
package com.oblatia.pregnancy.plugin.ui.tools.encyclopedia;

import com.oblatia.pregnancy.plugin.controller.EncyclopediaController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class EncyclopediaActivity$$InjectAdapter extends Binding<EncyclopediaActivity> implements MembersInjector<EncyclopediaActivity>, Provider<EncyclopediaActivity> {
  private Binding<EncyclopediaController> controllerBinding;
  private Binding<PregnancyActivity> activityBinding;

  public EncyclopediaActivity$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.ui.tools.encyclopedia.EncyclopediaActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.encyclopedia.EncyclopediaActivity", false, EncyclopediaActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controllerBinding = (Binding<EncyclopediaController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.EncyclopediaController", EncyclopediaActivity.class, getClass().getClassLoader());
    // The "members/" key requests PregnancyActivity's members injector, so inherited @Inject
    // fields are filled on this same object and no separate PregnancyActivity is provided.
    activityBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity", EncyclopediaActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(activityBinding);
  }

  @Override
  public EncyclopediaActivity get() {
    EncyclopediaActivity result = new EncyclopediaActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EncyclopediaActivity object) {
    object.encyclopediaController = controllerBinding.get();
    // The subclass field is set first and the superclass fields second, through the binding
    // requested in attach.
    activityBinding.injectMembers(object);
  }
}
