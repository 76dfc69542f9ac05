/*
 * Lets the injector create and fill Baby3DModelManager: get() builds it with its no-argument
 * constructor, and injectMembers hands it to the ToolBaseManager members binding, so only
 * inherited injected fields are set. attach must run before get or injectMembers, because
 * baseBinding stays null until then.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.baby;

import com.oblatia.pregnancy.plugin.manager.ToolBaseManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class Baby3DModelManager$$InjectAdapter extends Binding<Baby3DModelManager> implements Provider<Baby3DModelManager>, MembersInjector<Baby3DModelManager> {
  private Binding<ToolBaseManager> baseBinding;

  public Baby3DModelManager$$InjectAdapter() {
    super("com.oblatia.seeyoubaby.ui.pregnancy.home.baby.Baby3DModelManager", "members/com.oblatia.seeyoubaby.ui.pregnancy.home.baby.Baby3DModelManager", false, Baby3DModelManager.class);
  }

  @Override
  public void attach(Linker linker) {
    // The members key asks for field injection into the superclass part of the object, not for a
    // ToolBaseManager instance.
    baseBinding = (Binding<ToolBaseManager>)linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.ToolBaseManager", Baby3DModelManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(baseBinding);
  }

  @Override
  public Baby3DModelManager get() {
    Baby3DModelManager result = new Baby3DModelManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(Baby3DModelManager object) {
    baseBinding.injectMembers(object);
  }

}
