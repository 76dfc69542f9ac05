/*
 * Dagger binding that builds SearchResultFragment instances and fills their injected members.
 * attach resolves the controller binding and the PregnancyFragment members binding.
 * getDependencies reports both as members-injection dependencies. get constructs a fragment with
 * its no-argument constructor, then hands it to injectMembers. attach must run before get or
 * injectMembers, because both binding fields stay null until it does.
 */
package com.oblatia.pregnancy.plugin.ui.tools.supportfood;

import com.oblatia.pregnancy.plugin.controller.FoodSearchController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SearchResultFragment$$InjectAdapter extends Binding<SearchResultFragment> implements Provider<SearchResultFragment>, MembersInjector<SearchResultFragment> {
  private Binding<FoodSearchController> controllerBinding;
  private Binding<PregnancyFragment> fragmentBinding;

  public SearchResultFragment$$InjectAdapter() {
    // Registers both the provide key and the members key; false marks the binding as not a
    // singleton, so each get call returns a new fragment.
    super("com.oblatia.pregnancy.plugin.ui.tools.supportfood.SearchResultFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.supportfood.SearchResultFragment", false, SearchResultFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    controllerBinding = (Binding<FoodSearchController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.FoodSearchController", SearchResultFragment.class, getClass().getClassLoader());
    // Requesting the superclass members binding lets injectMembers also fill fields declared in
    // PregnancyFragment.
    fragmentBinding = (Binding<PregnancyFragment>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment", SearchResultFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(fragmentBinding);
  }

  @Override
  public SearchResultFragment get() {
    SearchResultFragment result = new SearchResultFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SearchResultFragment object) {
    object.controller = controllerBinding.get();
    fragmentBinding.injectMembers(object);
  }

}
