package com.oblatia.pregnancy.plugin.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding} implementation for
 * {@link com.oblatia.pregnancy.plugin.manager.CanEatOrDoManager}. Injected fields will be assigned when the
 * object graph is created.
 */
public final class CanEatOrDoManager$$InjectAdapter extends Binding<CanEatOrDoManager> implements MembersInjector<CanEatOrDoManager>, Provider<CanEatOrDoManager> {
  /**
   * Binding for the inherited ToolBaseManager fields of this manager.
   */
  private Binding<ToolBaseManager> supertype;

  public CanEatOrDoManager$$InjectAdapter() {
    // NOT_SINGLETON: a new manager is built on every request.
    super("com.oblatia.pregnancy.plugin.manager.CanEatOrDoManager", "members/com.oblatia.pregnancy.plugin.manager.CanEatOrDoManager", NOT_SINGLETON, CanEatOrDoManager.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Linked when the graph is built; injectMembers relies on it being set.
    supertype = (Binding<ToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.ToolBaseManager", CanEatOrDoManager.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally retrieve the types of other bindings required by this
   * binding.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a new instance of this type, after injecting all of its
   * injectable constructor parameters.
   */
  @Override
  public CanEatOrDoManager get() {
    // Plain construction followed by injection of the base-class members only.
    CanEatOrDoManager result = new CanEatOrDoManager();
    injectMembers(result);
    return result;
  }

  /** Injects any {@code @Inject} fields and methods in the given instance. */
  @Override
  public void injectMembers(CanEatOrDoManager object) {
    supertype.injectMembers(object);
  }
}
