/*
 * Wires dependencies into AssociateSearchCotroller for Dagger. attach looks up a binding for the
 * search manager and a members-only binding for the PregnancyToolBaseController superclass.
 * getDependencies reports both, and get or injectMembers fills them in. attach must run before get
 * or injectMembers, because both binding fields stay null until then.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.ybbtools.manager.AssociateSearchManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Defines injections for the {@code @Inject}-annotated fields and constructors
 * in {@link AssociateSearchCotroller}.
 */
public final class AssociateSearchCotroller$$InjectAdapter extends Binding<AssociateSearchCotroller> implements Provider<AssociateSearchCotroller>, MembersInjector<AssociateSearchCotroller> {
  private Binding<AssociateSearchManager> associateSearchManagerBinding;
  private Binding<PregnancyToolBaseController> baseBinding;

  public AssociateSearchCotroller$$InjectAdapter() {
    // NOT_SINGLETON means get builds a new controller on every call. The second key is the members
    // key, used when only field injection is wanted.
    super("com.oblatia.pregnancy.ybbtools.controller.AssociateSearchCotroller", "members/com.oblatia.pregnancy.ybbtools.controller.AssociateSearchCotroller", NOT_SINGLETON, AssociateSearchCotroller.class);
  }

  @Override @SuppressWarnings("unchecked") public void attach(Linker linker) {
    associateSearchManagerBinding = (Binding<AssociateSearchManager>) linker.requestBinding("com.oblatia.pregnancy.ybbtools.manager.AssociateSearchManager", AssociateSearchCotroller.class, getClass().getClassLoader());
    // The members/ key asks the linker for field injection of the superclass only, never for
    // constructing a PregnancyToolBaseController.
    baseBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", AssociateSearchCotroller.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(associateSearchManagerBinding);
    injectMembersBindings.add(baseBinding);
  }

  @Override public AssociateSearchCotroller get() {
    AssociateSearchCotroller result = new AssociateSearchCotroller();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(AssociateSearchCotroller object) {
    object.associateSearchManager = associateSearchManagerBinding.get();
    // Delegating to the superclass binding injects the inherited @Inject fields as well; without
    // this call those fields would stay null.
    baseBinding.injectMembers(object);
  }

}
