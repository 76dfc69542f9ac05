package com.oblatia.pregnancy.plugin.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code JIT Binding<BScanManager>} which injects members.
 *
 * @see com.oblatia.pregnancy.plugin.manager.BScanManager
 * @generated
 */
public final class BScanManager$$InjectAdapter extends Binding<BScanManager> implements MembersInjector<BScanManager>, Provider<BScanManager> {
  private Binding<ToolBaseManager> parentMember;

  public BScanManager$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.manager.BScanManager", "members/com.oblatia.pregnancy.plugin.manager.BScanManager", NOT_SINGLETON, BScanManager.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    parentMember = (Binding<ToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.ToolBaseManager", BScanManager.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Creates a new instance and injects its members.
   *
   * @return  the injected instance.
   */
  @Override
  public BScanManager get() {
    BScanManager result = new BScanManager();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance, 
   * recursively.
   *
   * @param   object  Any non-null instance whose class is exactly class 
   *     {@code BScanManager}.
   */
  @Override
  public void injectMembers(BScanManager object) {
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
