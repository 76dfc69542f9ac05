package com.oblatia.pregnancy.plugin.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code JIT Binding<Baby3DModelManager>} which injects members.
 *
 * @see com.oblatia.pregnancy.plugin.manager.Baby3DModelManager
 * @generated
 */
public final class Baby3DModelManager$$InjectAdapter extends Binding<Baby3DModelManager> implements MembersInjector<Baby3DModelManager>, Provider<Baby3DModelManager> {
  private Binding<ToolBaseManager> parentMember;

  public Baby3DModelManager$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.manager.Baby3DModelManager", "members/com.oblatia.pregnancy.plugin.manager.Baby3DModelManager", NOT_SINGLETON, Baby3DModelManager.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    parentMember = (Binding<ToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.ToolBaseManager", Baby3DModelManager.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Creates a new instance and injects its members.
   *
   * @return  the injected instance.
   */
  @Override
  public Baby3DModelManager get() {
    Baby3DModelManager result = new Baby3DModelManager();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance, 
   * recursively.
   *
   * @param   object  Any non-null instance whose class is exactly class 
   *     {@code Baby3DModelManager}.
   */
  @Override
  public void injectMembers(Baby3DModelManager object) {
    parentMember.injectMembers(object);
  }

  /**
   * Adds the parent members binding to the members-injection dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
    injectMembers.add(parentMember);
  }

}
