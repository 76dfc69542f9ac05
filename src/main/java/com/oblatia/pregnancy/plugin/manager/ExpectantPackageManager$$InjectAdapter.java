/*
 * Lets a Dagger object graph build ExpectantPackageManager instances. attach looks up the members
 * binding of ToolBaseManager. get then creates an instance, and injectMembers fills an existing
 * one, both by handing the object to that binding. attach must run before get, newInstance or
 * injectMembers, because baseManagerBinding stays null until then.
 */
package com.oblatia.pregnancy.plugin.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ExpectantPackageManager$$InjectAdapter extends Binding<ExpectantPackageManager> implements MembersInjector<ExpectantPackageManager>, Provider<ExpectantPackageManager> {
  /**
   * Injects the fields declared on ToolBaseManager. It is set only by attach.
   */
  private Binding<ToolBaseManager> baseManagerBinding;

  public ExpectantPackageManager$$InjectAdapter() {
    // Registers under both the class key and the members key. The false flag marks the binding as
    // not a singleton, so each get returns a new object.
    super("com.oblatia.pregnancy.plugin.manager.ExpectantPackageManager", "members/com.oblatia.pregnancy.plugin.manager.ExpectantPackageManager", false, ExpectantPackageManager.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    baseManagerBinding = (Binding<ToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.ToolBaseManager", ExpectantPackageManager.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to obtain dependency information.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only a members dependency is reported, because the no-argument constructor takes no injected
    // parameters.
    injectMembersBindings.add(baseManagerBinding);
  }

  @Override
  public ExpectantPackageManager get() {
    return newInstance();
  }

  @Override
  public void injectMembers(ExpectantPackageManager object) {
    injectFields(object);
  }

  /**
   * Returns a fully-constructed instance.
   */
  public ExpectantPackageManager newInstance() {
    ExpectantPackageManager result = new ExpectantPackageManager();
    injectFields(result);
    return result;
  }

  public void injectFields(ExpectantPackageManager object) {
    baseManagerBinding.injectMembers(object);
  }
}
