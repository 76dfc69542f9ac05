package com.oblatia.pregnancy.ybbtools.controller;

import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.ybbtools.manager.MenstrualTimeManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This class is an implementation of {@link Binding} for
 * {@link com.oblatia.pregnancy.ybbtools.controller.RecordMenstrualController}.
 */
public final class RecordMenstrualController$$InjectAdapter extends Binding<RecordMenstrualController> implements Provider<RecordMenstrualController>, MembersInjector<RecordMenstrualController> {
  /**
   * Held as a Lazy binding, so the manager is created on first get(), not when the controller is
   * injected.
   */
  private Binding<Lazy<MenstrualTimeManager>> menstrualTimeManager;
  private Binding<PregnancyToolBaseController> supertype;

  public RecordMenstrualController$$InjectAdapter() {
    super("com.oblatia.pregnancy.ybbtools.controller.RecordMenstrualController", "members/com.oblatia.pregnancy.ybbtools.controller.RecordMenstrualController", false, RecordMenstrualController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    menstrualTimeManager = (Binding<Lazy<MenstrualTimeManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.ybbtools.manager.MenstrualTimeManager>", RecordMenstrualController.class, getClass().getClassLoader());
    // The supertype key names PregnancyToolBaseController while the field is typed
    // PregnancyToolBaseController, so the superclass members come from that key.
    supertype = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", RecordMenstrualController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for bindings/providers.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are member-injection dependencies; the adapter declares no constructor
    // dependencies.
    injectMembersBindings.add(menstrualTimeManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public RecordMenstrualController get() {
    // Built with the no-argument constructor, then filled in the same way as an existing instance.
    RecordMenstrualController result = new RecordMenstrualController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RecordMenstrualController object) {
    // The controller's own field is set before the superclass members are injected.
    object.menstrualTimeManager = menstrualTimeManager.get();
    supertype.injectMembers(object);
  }

}
