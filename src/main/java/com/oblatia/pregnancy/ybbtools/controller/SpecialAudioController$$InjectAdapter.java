/*
 * Dagger binding for SpecialAudioController that both creates instances and injects members.
 * Construction uses the no-argument constructor, and member injection is handed to the members
 * binding of PregnancyToolBaseController. That binding is looked up in attach, so attach must run
 * before get or injectMembers. getDependencies reports it only as a member-injection dependency.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding for {@link SpecialAudioController}.
 * Instances are responsible for injecting dependencies into method and field injections
 * and constructing instances for constructor injections.
 */
@SuppressWarnings("ALL")
public final class SpecialAudioController$$InjectAdapter extends Binding<SpecialAudioController> implements MembersInjector<SpecialAudioController>, Provider<SpecialAudioController> {
  /**
   * Null until attach runs. It holds the superclass's members binding, which injects the fields
   * that PregnancyToolBaseController declares.
   */
  private Binding<PregnancyToolBaseController> baseControllerBinding;

  public SpecialAudioController$$InjectAdapter() {
    // The first key provides instances and the second, with the "members/" prefix, injects
    // members. false marks the binding as not a singleton, so each get builds a new controller.
    super("com.oblatia.pregnancy.ybbtools.controller.SpecialAudioController", "members/com.oblatia.pregnancy.ybbtools.controller.SpecialAudioController", false, SpecialAudioController.class);
  }

  @Override
  public void attach(Linker linker) {
    baseControllerBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", SpecialAudioController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Nothing is added to getBindings, since the constructor takes no injected arguments.
    injectMembersBindings.add(baseControllerBinding);
  }

  @Override
  public SpecialAudioController get() {
    SpecialAudioController result = new SpecialAudioController();
    // The constructor runs first and sets up the record folder and the shared executor. The
    // inherited fields are filled in afterwards.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SpecialAudioController object) {
    baseControllerBinding.injectMembers(object);
  }

}
