/*
 * Dagger binding for ChunYuMainManager. attach asks the linker for the members binding of
 * ToolBaseManager, and getDependencies reports it as a members-injection dependency. get builds
 * the object with the no-argument constructor and fills the inherited fields through that binding.
 * attach must run before get or injectMembers, since supertype is null until then.
 */
package com.oblatia.pregnancy.plugin.manager.chunyu;

import com.oblatia.pregnancy.plugin.manager.ToolBaseManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ChunYuMainManager$$InjectAdapter extends Binding<ChunYuMainManager> implements Provider<ChunYuMainManager>, MembersInjector<ChunYuMainManager> {
  private Binding<ToolBaseManager> supertype;

  public ChunYuMainManager$$InjectAdapter() {
    // The provide key is the class name and the members key adds the members/ prefix; false marks
    // the binding as not singleton, so each get returns a new object.
    super("com.oblatia.pregnancy.plugin.manager.chunyu.ChunYuMainManager", "members/com.oblatia.pregnancy.plugin.manager.chunyu.ChunYuMainManager", false, ChunYuMainManager.class);
  }

  @Override
  public void attach(Linker linker) {
    supertype = (Binding<ToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.ToolBaseManager", ChunYuMainManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(supertype);
  }

  @Override
  public ChunYuMainManager get() {
    ChunYuMainManager result = new ChunYuMainManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ChunYuMainManager object) {
    supertype.injectMembers(object);
  }

}
