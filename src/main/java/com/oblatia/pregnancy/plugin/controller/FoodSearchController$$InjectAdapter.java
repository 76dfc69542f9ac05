package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.FoodSearchManager;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injection adapter for {@link FoodSearchController}.  Injects
 * injectable members for FoodSearchController instances.
 *
 * @generated
 */
public final class FoodSearchController$$InjectAdapter extends Binding<FoodSearchController> implements Provider<FoodSearchController>, MembersInjector<FoodSearchController> {
  private Binding<Lazy<OblatiaStatisticalManager>> oblatiaStatisticalManager;
  private Binding<Lazy<FoodSearchManager>> foodSearchManager;
  private Binding<PregnancyToolBaseController> toolBaseBinding;

  public FoodSearchController$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.controller.FoodSearchController", "members/com.oblatia.pregnancy.plugin.controller.FoodSearchController", false, FoodSearchController.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    oblatiaStatisticalManager = (Binding<Lazy<OblatiaStatisticalManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager>", FoodSearchController.class, getClass().getClassLoader());
    foodSearchManager = (Binding<Lazy<FoodSearchManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.FoodSearchManager>", FoodSearchController.class, getClass().getClassLoader());
    toolBaseBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", FoodSearchController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(oblatiaStatisticalManager);
    injectMembersBindings.add(foodSearchManager);
    injectMembersBindings.add(toolBaseBinding);
  }

  @Override
  public FoodSearchController get() {
    FoodSearchController result = new FoodSearchController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FoodSearchController object) {
    object.oblatiaStatisticalManager = oblatiaStatisticalManager.get();
    object.foodSearchManager = foodSearchManager.get();
    toolBaseBinding.injectMembers(object);
  }

}
