package com.oblatia.pregnancy.plugin.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code JIT Binding<BScanUserDataManager>} which injects members.
 *
 * @see com.oblatia.pregnancy.plugin.manager.BScanUserDataManager
 * @generated
 */
public final class BScanUserDataManager$$InjectAdapter extends Binding<BScanUserDataManager> implements MembersInjector<BScanUserDataManager>, Provider<BScanUserDataManager> {
  private Binding<ToolBaseManager> parentMember;

  public BScanUserDataManager$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.manager.BScanUserDataManager", "members/com.oblatia.pregnancy.plugin.manager.BScanUserDataManager", NOT_SINGLETON, BScanUserDataManager.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    parentMember = (Binding<ToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.ToolBaseManager", BScanUserDataManager.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Creates a new instance and injects its members.
   *
   * @return  the injected instance.
   */
  @Override
  public BScanUserDataManager get() {
    BScanUserDataManager result = new BScanUserDataManager();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance, 
   * recursively.
   *
   * @param   object  Any non-null instance whose class is exactly class 
   *     {@code BScanUserDataManager}.
   */
  @Override
  public void injectMembers(BScanUserDataManager object) {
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
