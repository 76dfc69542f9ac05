package com.oblatia.pregnancy.plugin.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding} implementation for
 * {@link com.oblatia.pregnancy.plugin.manager.CanEatDetailManager}. Injected fields will be assigned when the
 * object graph is created.
 */
public final class CanEatDetailManager$$InjectAdapter extends Binding<CanEatDetailManager> implements MembersInjector<CanEatDetailManager>, Provider<CanEatDetailManager> {
  /**
   * Binding for the inherited ToolBaseManager fields, the only members injected here.
   */
  private Binding<ToolBaseManager> supertype;

  public CanEatDetailManager$$InjectAdapter() {
    // NOT_SINGLETON means each request creates a separate CanEatDetailManager.
    super("com.oblatia.pregnancy.plugin.manager.CanEatDetailManager", "members/com.oblatia.pregnancy.plugin.manager.CanEatDetailManager", NOT_SINGLETON, CanEatDetailManager.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Must run before injectMembers, which uses the binding obtained here.
    supertype = (Binding<ToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.ToolBaseManager", CanEatDetailManager.class, getClass().getClassLoader(), false, true);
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
  public CanEatDetailManager get() {
    // No constructor dependencies; the base-class fields are filled in right after creation.
    CanEatDetailManager result = new CanEatDetailManager();
    injectMembers(result);
    return result;
  }

  /** Injects any {@code @Inject} fields and methods in the given instance. */
  @Override
  public void injectMembers(CanEatDetailManager object) {
    supertype.injectMembers(object);
  }
}
