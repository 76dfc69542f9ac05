/*
 * Builds and member-injects ChunYuPublicManager for the Dagger 1 graph by delegating injection to
 * the ToolBaseManager members binding, which attach looks up from the linker. get creates a new
 * instance and injects it; injectMembers injects an instance the caller already holds. Both need
 * attach to have run first.
 */
package com.oblatia.pregnancy.plugin.manager.chunyu;

import com.oblatia.pregnancy.plugin.manager.ToolBaseManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ChunYuPublicManager$$InjectAdapter extends Binding<ChunYuPublicManager> implements MembersInjector<ChunYuPublicManager>, Provider<ChunYuPublicManager> {
  private Binding<ToolBaseManager> toolBaseBinding;

  public ChunYuPublicManager$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.manager.chunyu.ChunYuPublicManager", "members/com.oblatia.pregnancy.plugin.manager.chunyu.ChunYuPublicManager", NOT_SINGLETON, ChunYuPublicManager.class);
  }

  @Override
  public ChunYuPublicManager get() {
    return createInstance();
  }

  @Override
  public void attach(Linker linker) {
    toolBaseBinding = (Binding<ToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.ToolBaseManager", ChunYuPublicManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectableDeps, Set<Binding<?>> subDeps) {
    // Goes into subDeps rather than injectableDeps because it is the supertype's members binding,
    // not a field or constructor argument of this class.
    subDeps.add(toolBaseBinding);
  }

  public ChunYuPublicManager createInstance() {
    ChunYuPublicManager result = new ChunYuPublicManager();
    injectInstance(result);
    return result;
  }

  @Override
  public void injectMembers(ChunYuPublicManager member) {
    injectInstance(member);
  }

  public void injectInstance(ChunYuPublicManager member) {
    toolBaseBinding.injectMembers(member);
  }
}
