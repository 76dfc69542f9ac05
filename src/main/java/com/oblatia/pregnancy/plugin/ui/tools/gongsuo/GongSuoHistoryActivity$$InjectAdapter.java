/*
 * Dagger binding for GongSuoHistoryActivity. attach looks up the GongSuoController binding and the
 * PregnancyActivity members binding through the Linker. injectMembers sets the controller field
 * and then hands inherited injection to the supertype binding. attach must run first, because both
 * Binding fields are null until then. get builds a new activity on each call, as the binding is
 * NOT_SINGLETON. getDependencies reports both bindings as member-injection dependencies.
 */
package com.oblatia.pregnancy.plugin.ui.tools.gongsuo;

import com.oblatia.pregnancy.plugin.controller.GongSuoController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class GongSuoHistoryActivity$$InjectAdapter extends Binding<GongSuoHistoryActivity> implements MembersInjector<GongSuoHistoryActivity>, Provider<GongSuoHistoryActivity> {
  private Binding<GongSuoController> controller;
  private Binding<PregnancyActivity> supertype;

  public GongSuoHistoryActivity$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.ui.tools.gongsuo.GongSuoHistoryActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.gongsuo.GongSuoHistoryActivity", NOT_SINGLETON, GongSuoHistoryActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    controller = (Binding<GongSuoController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.GongSuoController", GongSuoHistoryActivity.class, getClass().getClassLoader());
    // The members/ key asks only for injection of the superclass's fields, not for a new
    // PregnancyActivity.
    supertype = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity", GongSuoHistoryActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for bindings/providers that
   * this binding depends on.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully-injected instance described by this binding.
   */
  @Override
  public GongSuoHistoryActivity get() {
    GongSuoHistoryActivity result = new GongSuoHistoryActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects members into the provided instance.
   */
  @Override
  public void injectMembers(GongSuoHistoryActivity object) {
    // This class's field is set first and the supertype's fields second, both from the bindings
    // fetched in attach.
    object.controller = controller.get();
    supertype.injectMembers(object);
  }
}
