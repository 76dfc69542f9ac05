/*
 * Builds EncyclopediaController instances for Dagger and fills their injected fields. attach
 * resolves the manager bindings and the superclass members binding, getDependencies lists them,
 * and get builds the controller with its no-arg constructor before injecting fields.
 * EncyclopediaManager is bound directly rather than through Lazy, so it is obtained while the
 * controller is being injected.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.EncyclopediaManager;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class EncyclopediaController$$InjectAdapter extends Binding<EncyclopediaController> implements MembersInjector<EncyclopediaController>, Provider<EncyclopediaController> {
  /**
   * Plain binding: its get() returns the EncyclopediaManager itself, not a wrapper.
   */
  private Binding<EncyclopediaManager> manager;
  private Binding<Lazy<OblatiaStatisticalManager>> oblatiaStatisticalManager;
  private Binding<PregnancyToolBaseController> supertype;

  public EncyclopediaController$$InjectAdapter() {
    // NOT_SINGLETON means every get call constructs a new controller.
    super("com.oblatia.pregnancy.plugin.controller.EncyclopediaController", "members/com.oblatia.pregnancy.plugin.controller.EncyclopediaController", NOT_SINGLETON, EncyclopediaController.class);
  }

  @Override
  public void attach(Linker linker) {
    manager = (Binding<EncyclopediaManager>) linker.requestBinding("com.oblatia.pregnancy.plugin.manager.EncyclopediaManager", EncyclopediaController.class, getClass().getClassLoader());
    oblatiaStatisticalManager = (Binding<Lazy<OblatiaStatisticalManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager>", EncyclopediaController.class, getClass().getClassLoader());
    // The superclass is requested as a members binding, so only the fields of PregnancyToolBaseController
    // are injected.
    supertype = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", EncyclopediaController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are members dependencies; the no-arg constructor adds nothing to getBindings.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(oblatiaStatisticalManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public EncyclopediaController get() {
    EncyclopediaController result = new EncyclopediaController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EncyclopediaController object) {
    // Obtaining the manager here means injection fails if EncyclopediaManager cannot be provided,
    // unlike the Lazy statistics manager.
    object.encyclopediaManager = manager.get();
    object.oblatiaStatisticalManager = oblatiaStatisticalManager.get();
    // Superclass fields are injected after this class's own fields.
    supertype.injectMembers(object);
  }

}
