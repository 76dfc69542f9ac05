package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.ExpectantPackageBuyManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class used by Dagger to inject the fields into ExpectantPackageBuyController
 *
 */
public final class ExpectantPackageBuyController$$InjectAdapter extends Binding<ExpectantPackageBuyController> implements Provider<ExpectantPackageBuyController>, MembersInjector<ExpectantPackageBuyController> {
  private Binding<ExpectantPackageBuyManager> buyManager;
  private Binding<PregnancyToolBaseController> supertype;

  public ExpectantPackageBuyController$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.controller.ExpectantPackageBuyController", "members/com.oblatia.pregnancy.plugin.controller.ExpectantPackageBuyController", false, ExpectantPackageBuyController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    buyManager = (Binding<ExpectantPackageBuyManager>) linker.requestBinding("com.oblatia.pregnancy.plugin.manager.ExpectantPackageBuyManager", ExpectantPackageBuyController.class, getClass().getClassLoader());
    // The superclass members binding is requested so PregnancyToolBaseController's injected fields are
    // filled too.
    supertype = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", ExpectantPackageBuyController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally collect dependencies for injected bindings/providers.
   */
  @Override
  public void getDependencies(Set<Binding<?>> injectable, Set<Binding<?>> injectableSupertypes) {
    injectableSupertypes.add(buyManager);
    injectableSupertypes.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying this provider's dependencies.
   */
  @Override
  public ExpectantPackageBuyController get() {
    ExpectantPackageBuyController result = new ExpectantPackageBuyController();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the dependencies of {@code instance}.
   */
  @Override
  public void injectMembers(ExpectantPackageBuyController object) {
    // The manager is injected eagerly here, not through Lazy as in the add controller.
    object.buyManager = buyManager.get();
    supertype.injectMembers(object);
  }

}
