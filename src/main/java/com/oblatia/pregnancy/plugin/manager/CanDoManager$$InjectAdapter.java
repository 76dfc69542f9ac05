package com.oblatia.pregnancy.plugin.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding} implementation for
 * {@link com.oblatia.pregnancy.plugin.manager.CanDoManager}. Injected fields will be assigned when the
 * object graph is created.
 */
public final class CanDoManager$$InjectAdapter extends Binding<CanDoManager> implements MembersInjector<CanDoManager>, Provider<CanDoManager> {
  /**
   * Binding that injects fields declared on ToolBaseManager, which is the only injection this type
   * needs.
   */
  private Binding<ToolBaseManager> supertype;

  public CanDoManager$$InjectAdapter() {
    // Not a singleton: every get() builds a new manager.
    super("com.oblatia.pregnancy.plugin.manager.CanDoManager", "members/com.oblatia.pregnancy.plugin.manager.CanDoManager", NOT_SINGLETON, CanDoManager.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Resolved at link time; injectMembers would fail if called before attach.
    supertype = (Binding<ToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.ToolBaseManager", CanDoManager.class, getClass().getClassLoader(), false, true);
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
  public CanDoManager get() {
    // The constructor takes no arguments, so only inherited fields are injected afterwards.
    CanDoManager result = new CanDoManager();
    injectMembers(result);
    return result;
  }

  /** Injects any {@code @Inject} fields and methods in the given instance. */
  @Override
  public void injectMembers(CanDoManager object) {
    supertype.injectMembers(object);
  }
}
