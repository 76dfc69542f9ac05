/*
 * Wires TipsDetailController into a Dagger object graph. attach asks the Linker for one binding
 * per injected field, plus a members binding for the PregnancyToolBaseController superclass.
 * getDependencies reports those bindings, and get or injectMembers use them. attach must run
 * before get or injectMembers, because the binding fields stay null until then. get builds the
 * controller with its no-argument constructor and then fills its fields, so both paths leave an
 * instance with the same three Lazy handles set.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.plugin.manager.TipsDetailManager;
import com.oblatia.pregnancy.ybbtools.manager.ToolsShareManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TipsDetailController$$InjectAdapter extends Binding<TipsDetailController> implements MembersInjector<TipsDetailController>, Provider<TipsDetailController> {
  private Binding<Lazy<TipsDetailManager>> managerBinding;
  private Binding<Lazy<ToolsShareManager>> toolsShareManagerBinding;
  private Binding<Lazy<OblatiaStatisticalManager>> statisticalManagerBinding;
  private Binding<com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController> superBinding;

  public TipsDetailController$$InjectAdapter() {
    // The first key names the provided type and the second the members-injection key, and false
    // marks the binding as not a singleton, so every get call builds a new controller.
    super("com.oblatia.pregnancy.ybbtools.controller.TipsDetailController", "members/com.oblatia.pregnancy.ybbtools.controller.TipsDetailController", false, TipsDetailController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    managerBinding = (Binding<Lazy<TipsDetailManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.TipsDetailManager>", TipsDetailController.class, getClass().getClassLoader());
    toolsShareManagerBinding = (Binding<Lazy<ToolsShareManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.ybbtools.manager.ToolsShareManager>", TipsDetailController.class, getClass().getClassLoader());
    statisticalManagerBinding = (Binding<Lazy<OblatiaStatisticalManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager>", TipsDetailController.class, getClass().getClassLoader());
    // The superclass is asked for as a members binding, so fields declared in
    // PregnancyToolBaseController are filled through that binding.
    superBinding = (Binding<com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", TipsDetailController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four go into the members set and none into the get set, because the constructor takes no
    // arguments and every dependency is a field.
    injectMembersBindings.add(managerBinding);
    injectMembersBindings.add(toolsShareManagerBinding);
    injectMembersBindings.add(statisticalManagerBinding);
    injectMembersBindings.add(superBinding);
  }

  @Override
  public TipsDetailController get() {
    TipsDetailController result = new TipsDetailController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TipsDetailController object) {
    // Each field receives a Lazy handle, so the managers themselves are created only when the
    // controller first calls get on them.
    object.manager = managerBinding.get();
    object.mToolsShareManager = toolsShareManagerBinding.get();
    object.statisticalManagerLazy = statisticalManagerBinding.get();
    // The subclass fields are set first, and the base class members are filled last.
    superBinding.injectMembers(object);
  }
}
