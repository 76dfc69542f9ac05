package com.oblatia.pregnancy.plugin.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding} implementation for
 * {@link com.oblatia.pregnancy.plugin.manager.CanEatManager}. Injected fields will be assigned when the
 * object graph is created.
 */
public final class CanEatManager$$InjectAdapter extends Binding<CanEatManager> implements MembersInjector<CanEatManager>, Provider<CanEatManager> {
  /**
   * Binding that injects ToolBaseManager's own fields into the new instance.
   */
  private Binding<ToolBaseManager> supertype;

  public CanEatManager$$InjectAdapter() {
    // Not a singleton: each get() returns a new CanEatManager.
    super("com.oblatia.pregnancy.plugin.manager.CanEatManager", "members/com.oblatia.pregnancy.plugin.manager.CanEatManager", NOT_SINGLETON, CanEatManager.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Linked at runtime; must be attached before any injection happens.
    supertype = (Binding<ToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.ToolBaseManager", CanEatManager.class, getClass().getClassLoader(), false, true);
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
  public CanEatManager get() {
    // Created with the no-argument constructor, then only inherited fields are injected.
    CanEatManager result = new CanEatManager();
    injectMembers(result);
    return result;
  }

  /** Injects any {@code @Inject} fields and methods in the given instance. */
  @Override
  public void injectMembers(CanEatManager object) {
    supertype.injectMembers(object);
  }
}
