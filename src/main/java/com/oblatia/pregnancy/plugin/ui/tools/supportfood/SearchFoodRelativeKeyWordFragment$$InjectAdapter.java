package com.oblatia.pregnancy.plugin.ui.tools.supportfood;

import com.oblatia.pregnancy.plugin.controller.FoodSearchController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SearchFoodRelativeKeyWordFragment$$InjectAdapter extends Binding<SearchFoodRelativeKeyWordFragment>
        implements MembersInjector<SearchFoodRelativeKeyWordFragment>, Provider<SearchFoodRelativeKeyWordFragment> {
  private Binding<FoodSearchController> controller;
  private Binding<PregnancyFragment> supertype;

  public SearchFoodRelativeKeyWordFragment$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.ui.tools.supportfood.SearchFoodRelativeKeyWordFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.supportfood.SearchFoodRelativeKeyWordFragment", false, SearchFoodRelativeKeyWordFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    controller = (Binding<FoodSearchController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.FoodSearchController", SearchFoodRelativeKeyWordFragment.class, getClass().getClassLoader());
    // Also injects PregnancyFragment's members, so inherited @Inject fields are set too.
    supertype = (Binding<PregnancyFragment>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment", SearchFoodRelativeKeyWordFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies of bindings/providers.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of this binding.
   *
   */
  @Override
  public SearchFoodRelativeKeyWordFragment get() {
    SearchFoodRelativeKeyWordFragment result = new SearchFoodRelativeKeyWordFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@literal @}Inject annotated fields in the given instance,
   * optionally including any fields defined by supertypes.
   *
   */
  @Override
  public void injectMembers(SearchFoodRelativeKeyWordFragment object) {
    // Own fields first, then the supertype's fields.
    object.controller = controller.get();
    supertype.injectMembers(object);
  }

}
