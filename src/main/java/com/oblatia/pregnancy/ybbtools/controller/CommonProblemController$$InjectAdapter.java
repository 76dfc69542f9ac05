/*
 * Builds and fills CommonProblemController instances for a Dagger 1 object graph. attach resolves
 * the two Lazy manager bindings and the base-class members binding before get or injectMembers can
 * use them. get constructs the controller with its no-argument constructor and injects it;
 * injectMembers sets the category and word manager fields, then passes the object to the
 * PregnancyToolBaseController binding.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.plugin.manager.CommonProblemCateManager;
import com.oblatia.pregnancy.ybbtools.manager.CommonProblemWordManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CommonProblemController$$InjectAdapter extends Binding<CommonProblemController> implements MembersInjector<CommonProblemController>, Provider<CommonProblemController> {
  private Binding<Lazy<CommonProblemCateManager>> cateManagerBinding;
  private Binding<Lazy<CommonProblemWordManager>> wordManagerBinding;
  private Binding<PregnancyToolBaseController> baseControllerBinding;

  public CommonProblemController$$InjectAdapter() {
    // The false flag marks the binding as not a singleton, so each get call builds a new
    // controller.
    super("com.oblatia.pregnancy.ybbtools.controller.CommonProblemController", "members/com.oblatia.pregnancy.ybbtools.controller.CommonProblemController", false, CommonProblemController.class);
  }

  @Override
  public void attach(Linker linker) {
    cateManagerBinding = (Binding<Lazy<CommonProblemCateManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.CommonProblemCateManager>", CommonProblemController.class, getClass().getClassLoader());
    wordManagerBinding = (Binding<Lazy<CommonProblemWordManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.ybbtools.manager.CommonProblemWordManager>", CommonProblemController.class, getClass().getClassLoader());
    // The base type is requested by its members key with mustHaveInjections false and library
    // true, so it need not declare injected members.
    baseControllerBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", CommonProblemController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(cateManagerBinding);
    injectMembersBindings.add(wordManagerBinding);
    injectMembersBindings.add(baseControllerBinding);
  }

  @Override
  public CommonProblemController get() {
    CommonProblemController result = new CommonProblemController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CommonProblemController object) {
    object.commonProblemCateManager = cateManagerBinding.get();
    object.commonProblemWordManager = wordManagerBinding.get();
    // Base-class members are injected after this class's own fields.
    baseControllerBinding.injectMembers(object);
  }
}
