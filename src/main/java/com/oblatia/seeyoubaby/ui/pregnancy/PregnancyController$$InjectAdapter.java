/*
 * Lets Dagger create PregnancyController and fill its pregnancyHomeApp field without reflection.
 * The linker first calls attach to resolve the dependency binding. Only after that can get or
 * injectMembers read from it. The dependency is reported as a members injection, since it is set
 * on a field rather than passed to the constructor.
 */
package com.oblatia.seeyoubaby.ui.pregnancy;

import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for members that has injections.
 *
 * @see com.oblatia.seeyoubaby.ui.pregnancy.PregnancyController
 */
public final class PregnancyController$$InjectAdapter extends Binding<PregnancyController> implements Provider<PregnancyController>, MembersInjector<PregnancyController> {
  private Binding<PregnancyHomeApp> pregnancyHomeApp;

  public PregnancyController$$InjectAdapter() {
    super("com.oblatia.seeyoubaby.ui.pregnancy.PregnancyController", "members/com.oblatia.seeyoubaby.ui.pregnancy.PregnancyController", false, PregnancyController.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Looks up the binding by the PregnancyHomeApp key at link time; PregnancyController is passed
    // as the type that needs it.
    pregnancyHomeApp = (Binding<PregnancyHomeApp>) linker.requestBinding("com.oblatia.pregnancy.plugin.app.PregnancyHomeApp", PregnancyController.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(pregnancyHomeApp);
  }

  /**
   * Builds a new instance with the no-argument constructor rather than returning the shared
   * instance from getInstance.
   */
  @Override public PregnancyController get() {
    PregnancyController result = new PregnancyController();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(PregnancyController object) {
    object.pregnancyHomeApp = pregnancyHomeApp.get();
  }
}
