package com.oblatia.pregnancy.plugin.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code JIT Binding<AntenatalCareManager>} which injects members.
 *
 * @see com.oblatia.pregnancy.plugin.manager.AntenatalCareManager
 * @generated
 */
public final class AntenatalCareManager$$InjectAdapter extends Binding<AntenatalCareManager> implements MembersInjector<AntenatalCareManager>, Provider<AntenatalCareManager> {
  private Binding<ToolBaseManager> parentMember;

  public AntenatalCareManager$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.manager.AntenatalCareManager", "members/com.oblatia.pregnancy.plugin.manager.AntenatalCareManager", NOT_SINGLETON, AntenatalCareManager.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    parentMember = (Binding<ToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.ToolBaseManager", AntenatalCareManager.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Creates a new instance and injects its members.
   *
   * @return  the injected instance.
   */
  @Override
  public AntenatalCareManager get() {
    AntenatalCareManager result = new AntenatalCareManager();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance, 
   * recursively.
   *
   * @param   object  Any non-null instance whose class is exactly class 
   *     {@code AntenatalCareManager}.
   */
  @Override
  public void injectMembers(AntenatalCareManager object) {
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
