/*
 * Builds CommonProblemController for the Dagger 1 graph. The controller is created with its
 * no-argument constructor, and then its two Lazy manager fields and the
 * PregnancyToolBaseController fields are filled. attach() must run before get() or
 * injectMembers(), which read the bindings it sets.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.CommonProblemCateManager;
import com.oblatia.pregnancy.plugin.manager.CommonProblemWordManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger adapter that builds CommonProblemController and fills its two Lazy manager fields, then
 * the PregnancyToolBaseController members.
 */
public final class CommonProblemController$$InjectAdapter extends Binding<CommonProblemController>implements  MembersInjector<CommonProblemController>, Provider<CommonProblemController> {
  private Binding<Lazy<CommonProblemCateManager>> commonProblemCateManager;
  private Binding<Lazy<CommonProblemWordManager>> commonProblemWordManager;
  private Binding<PregnancyToolBaseController> supertype;
 
  public CommonProblemController$$InjectAdapter() {
    // The provide key and the members key, with false marking the binding as non-singleton, so
    // every get() yields a new controller.
    super("com.oblatia.pregnancy.plugin.controller.CommonProblemController", "members/com.oblatia.pregnancy.plugin.controller.CommonProblemController", false, CommonProblemController.class);
  }
 
  /**
   * Each manager is requested as a dagger.Lazy, so the managers themselves are only built when the
   * controller calls get() on them.
   */
  @Override
  public void attach(Linker linker) {
    commonProblemCateManager = (Binding<Lazy<CommonProblemCateManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.CommonProblemCateManager>", CommonProblemController.class, getClass().getClassLoader());
    commonProblemWordManager = (Binding<Lazy<CommonProblemWordManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.CommonProblemWordManager>", CommonProblemController.class, getClass().getClassLoader());
    // Members-only binding for the superclass, so the PregnancyToolBaseController fields are injected too.
    supertype = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", CommonProblemController.class, getClass().getClassLoader(), false, true);
  }
 
  
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only members-injection dependencies are listed, because get() adds nothing beyond what
    // injectMembers() does.
    injectMembersBindings.add(commonProblemCateManager);
    injectMembersBindings.add(commonProblemWordManager);
    injectMembersBindings.add(supertype);
  }
 
  @Override
  public CommonProblemController get() {
    // Constructs directly and then injects members, in that order, so the fields are set before
    // the caller receives the object.
    CommonProblemController result = new CommonProblemController();
    injectMembers(result);
    return result;
  }
 
  @Override
  public void injectMembers(CommonProblemController object) {
    object.commonProblemCateManager = commonProblemCateManager.get();
    object.commonProblemWordManager = commonProblemWordManager.get();
    // The superclass fields are injected after this class's own two fields.
    supertype.injectMembers(object);
  }
}
