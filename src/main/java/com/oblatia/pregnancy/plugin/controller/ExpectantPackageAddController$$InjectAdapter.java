package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.ExpectantPackageManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class used by Dagger to inject the fields into ExpectantPackageAddController
 *
 */
public final class ExpectantPackageAddController$$InjectAdapter extends Binding<ExpectantPackageAddController> implements Provider<ExpectantPackageAddController>, MembersInjector<ExpectantPackageAddController> {
  private Binding<Lazy<ExpectantPackageManager>> manager;
  private Binding<PregnancyToolBaseController> supertype;

  public ExpectantPackageAddController$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.controller.ExpectantPackageAddController", "members/com.oblatia.pregnancy.plugin.controller.ExpectantPackageAddController", false, ExpectantPackageAddController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<Lazy<ExpectantPackageManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.ExpectantPackageManager>", ExpectantPackageAddController.class, getClass().getClassLoader());
    // The superclass members binding is requested so PregnancyToolBaseController's own injected fields are
    // filled too.
    supertype = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", ExpectantPackageAddController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally collect dependencies for injected bindings/providers.
   */
  @Override
  public void getDependencies(Set<Binding<?>> injectable, Set<Binding<?>> injectableSupertypes) {
    // Both are registered as supertype dependencies because they are used only for member
    // injection, not for constructor arguments.
    injectableSupertypes.add(manager);
    injectableSupertypes.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying this provider's dependencies.
   */
  @Override
  public ExpectantPackageAddController get() {
    // The constructor takes no arguments, so all dependencies arrive through injectMembers.
    ExpectantPackageAddController result = new ExpectantPackageAddController();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the dependencies of {@code instance}.
   */
  @Override
  public void injectMembers(ExpectantPackageAddController object) {
    object.manager = manager.get();
    // The subclass field is set first, then the superclass fields.
    supertype.injectMembers(object);
  }

}
