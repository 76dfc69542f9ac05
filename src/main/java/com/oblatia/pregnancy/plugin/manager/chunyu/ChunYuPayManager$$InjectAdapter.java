/*
 * Supplies ChunYuPayManager instances to the Dagger 1 object graph and injects existing ones.
 * attach looks up the members binding of ToolBaseManager. get and injectMembers then create or
 * receive an instance and hand it to that binding. attach must run before either call, because
 * toolBaseBinding stays null until then.
 */
package com.oblatia.pregnancy.plugin.manager.chunyu;

import com.oblatia.pregnancy.plugin.manager.ToolBaseManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ChunYuPayManager$$InjectAdapter extends Binding<ChunYuPayManager> implements MembersInjector<ChunYuPayManager>, Provider<ChunYuPayManager> {
  private Binding<ToolBaseManager> toolBaseBinding;

  public ChunYuPayManager$$InjectAdapter() {
    // NOT_SINGLETON makes every get() build a fresh instance; the second key is the one that
    // members-only injection requests use.
    super("com.oblatia.pregnancy.plugin.manager.chunyu.ChunYuPayManager", "members/com.oblatia.pregnancy.plugin.manager.chunyu.ChunYuPayManager", NOT_SINGLETON, ChunYuPayManager.class);
  }

  @Override
  public ChunYuPayManager get() {
    return createInstance();
  }

  @Override
  public void attach(Linker linker) {
    // Only the supertype's members are requested because ChunYuPayManager declares no injected
    // fields of its own. The last two flags say that injections are not required and that the
    // binding belongs to a library.
    toolBaseBinding = (Binding<ToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.ToolBaseManager", ChunYuPayManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectableDeps, Set<Binding<?>> subDeps) {
    subDeps.add(toolBaseBinding);
  }

  public ChunYuPayManager createInstance() {
    ChunYuPayManager result = new ChunYuPayManager();
    injectInstance(result);
    return result;
  }

  @Override
  public void injectMembers(ChunYuPayManager member) {
    injectInstance(member);
  }

  public void injectInstance(ChunYuPayManager member) {
    toolBaseBinding.injectMembers(member);
  }
}
