package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.HomeToolsFragmentManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Binder for com.oblatia.pregnancy.plugin.controller.HomeToolsFragmentController,
 * which injects the requested attributes.
 */
public final class HomeToolsFragmentController$$InjectAdapter extends Binding<HomeToolsFragmentController> implements MembersInjector<HomeToolsFragmentController>, Provider<HomeToolsFragmentController> {
  /**
   * The manager is injected as a Lazy, so it is not built until the controller first uses it.
   */
  private Binding<Lazy<HomeToolsFragmentManager>> mHomeToolsFragmentManager;
  private Binding<PregnancyToolBaseController> supertype;

  public HomeToolsFragmentController$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.controller.HomeToolsFragmentController", "members/com.oblatia.pregnancy.plugin.controller.HomeToolsFragmentController", false, HomeToolsFragmentController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mHomeToolsFragmentManager = (Binding<Lazy<HomeToolsFragmentManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.HomeToolsFragmentManager>", HomeToolsFragmentController.class, getClass().getClassLoader());
    // The members key links only PregnancyToolBaseController's field injection, not its constructor.
    supertype = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", HomeToolsFragmentController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both go into the members set, since the constructor takes no parameters.
    injectMembersBindings.add(mHomeToolsFragmentManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public HomeToolsFragmentController get() {
    HomeToolsFragmentController result = new HomeToolsFragmentController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HomeToolsFragmentController object) {
    // Own field first, then supertype fields; the instance is complete only after both.
    object.mHomeToolsFragmentManager = mHomeToolsFragmentManager.get();
    supertype.injectMembers(object);
  }

}
