/*
 * Dagger binding that creates and fills SupportFoodActivity instances. attach must run first: it
 * looks up the binding for the lazy FoodSearchController and the members binding of
 * PregnancyActivity, getDependencies reports both to the graph, and get or injectMembers then use
 * them.
 */
package com.oblatia.pregnancy.plugin.ui.tools.supportfood;

import com.oblatia.pregnancy.plugin.controller.FoodSearchController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SupportFoodActivity$$InjectAdapter extends Binding<SupportFoodActivity> implements MembersInjector<SupportFoodActivity>, Provider<SupportFoodActivity> {
  private Binding<Lazy<FoodSearchController>> foodSearchController;
  private Binding<PregnancyActivity> supertype;

  public SupportFoodActivity$$InjectAdapter() {
    // Provide key and members key name the same class; the false flag marks the binding as not a
    // singleton, so each get builds a new activity.
    super("com.oblatia.pregnancy.plugin.ui.tools.supportfood.SupportFoodActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.supportfood.SupportFoodActivity", false, SupportFoodActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    foodSearchController = (Binding<Lazy<FoodSearchController>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.controller.FoodSearchController>", SupportFoodActivity.class, getClass().getClassLoader());
    supertype = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity", SupportFoodActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(foodSearchController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SupportFoodActivity get() {
    SupportFoodActivity result = new SupportFoodActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SupportFoodActivity object) {
    object.foodSearchController = foodSearchController.get();
    // Own field first, then the superclass fields through the PregnancyActivity members binding.
    supertype.injectMembers(object);
  }
}
