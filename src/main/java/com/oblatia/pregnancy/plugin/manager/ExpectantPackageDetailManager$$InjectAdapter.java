package com.oblatia.pregnancy.plugin.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<ExpectantPackageDetailManager>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Owning the dependency links between {@code ExpectantPackageDetailManager} and its
 * dependencies.
 * <li>Being a {@code MembersInjector<ExpectantPackageDetailManager>} to satisfy
 * members injection requests.
 * </ul>
 */
public final class ExpectantPackageDetailManager$$InjectAdapter extends Binding<ExpectantPackageDetailManager> implements Provider<ExpectantPackageDetailManager>, MembersInjector<ExpectantPackageDetailManager> {
  private Binding<ToolBaseManager> toolBaseManagerBinding;

  public ExpectantPackageDetailManager$$InjectAdapter() {
    // Registers under both the provider key and the members key, with singleton set to false, so
    // each get() builds a new instance.
    super("com.oblatia.pregnancy.plugin.manager.ExpectantPackageDetailManager", "members/com.oblatia.pregnancy.plugin.manager.ExpectantPackageDetailManager", false, ExpectantPackageDetailManager.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Only the ToolBaseManager members binding is requested, because the inject constructor takes
    // no arguments and all injection happens through the superclass.
    toolBaseManagerBinding = (Binding<ToolBaseManager>)linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.ToolBaseManager", ExpectantPackageDetailManager.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to get dependencies according to their dependency graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The binding is declared as a members-injection dependency, not a get dependency, which
    // matches its use in injectMembers.
    injectMembersBindings.add(toolBaseManagerBinding);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<ExpectantPackageDetailManager>}.
   */
  @Override
  public ExpectantPackageDetailManager get() {
    // The instance is created first and then members-injected, so the superclass fields are only
    // set after the constructor has run.
    ExpectantPackageDetailManager result = new ExpectantPackageDetailManager();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the members of the given instance through the
   * {@code ToolBaseManager} members binding.
   */
  @Override
  public void injectMembers(ExpectantPackageDetailManager object) {
    // attach must have run before this point, or the binding is still null.
    toolBaseManagerBinding.injectMembers(object);
  }

}
