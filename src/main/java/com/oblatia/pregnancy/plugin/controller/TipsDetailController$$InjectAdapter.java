/*
 * Supplies TipsDetailController instances to Dagger and fills their injected fields. attach must
 * run first: it asks the linker for four Lazy manager bindings and the members binding of
 * PregnancyToolBaseController, and calling get or injectMembers before that would meet null
 * bindings. get builds a new controller with the no-argument constructor on every call, then
 * injectMembers sets the four Lazy fields and passes the same object to the base class binding so
 * its fields are injected too.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.plugin.manager.ReaderManager;
import com.oblatia.pregnancy.plugin.manager.TipsDetailManager;
import com.oblatia.pregnancy.plugin.manager.ToolsShareManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TipsDetailController$$InjectAdapter extends Binding<TipsDetailController>
  implements Provider<TipsDetailController>, MembersInjector<TipsDetailController> {
  /**
   * Each of these four bindings yields a Lazy wrapper rather than the manager itself, so no
   * manager is built during injection.
   */
  private Binding<Lazy<TipsDetailManager>> tipsDetailManagerBinding;
  private Binding<Lazy<ToolsShareManager>> toolsShareManagerBinding;
  private Binding<Lazy<OblatiaStatisticalManager>> statisticalManagerBinding;
  private Binding<Lazy<ReaderManager>> readerManagerBinding;
  /**
   * Members-only binding: here it only injects the fields of PregnancyToolBaseController and never
   * creates an object.
   */
  private Binding<PregnancyToolBaseController> baseControllerBinding;

  public TipsDetailController$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.controller.TipsDetailController", "members/com.oblatia.pregnancy.plugin.controller.TipsDetailController", false, TipsDetailController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Keys are plain strings built from the type names, so moving or renaming a manager class
    // needs the matching key changed here.
    tipsDetailManagerBinding = (Binding<Lazy<TipsDetailManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.TipsDetailManager>", TipsDetailController.class, getClass().getClassLoader());
    toolsShareManagerBinding = (Binding<Lazy<ToolsShareManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.ToolsShareManager>", TipsDetailController.class, getClass().getClassLoader());
    statisticalManagerBinding = (Binding<Lazy<OblatiaStatisticalManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager>", TipsDetailController.class, getClass().getClassLoader());
    readerManagerBinding = (Binding<Lazy<ReaderManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.ReaderManager>", TipsDetailController.class, getClass().getClassLoader());
    // The members/ prefix asks for field injection of the base class rather than a provider of it.
    baseControllerBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", TipsDetailController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally gather a the complete list of transitive dependencies
   * for a binding
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five go into the members set and none into getBindings, because the constructor takes no
    // arguments.
    injectMembersBindings.add(tipsDetailManagerBinding);
    injectMembersBindings.add(toolsShareManagerBinding);
    injectMembersBindings.add(statisticalManagerBinding);
    injectMembersBindings.add(readerManagerBinding);
    injectMembersBindings.add(baseControllerBinding);
  }

  /**
   * Returns a fully injected instance of this binding.
   */
  public TipsDetailController get() {
    TipsDetailController result = new TipsDetailController();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@literal @}{@code Inject} annotated fields in the given instance,
   * plus any fields required by its supertype hierarchy.
   */
  public void injectMembers(TipsDetailController object) {
    // Each value is a Lazy wrapper; the manager inside is built when the controller first calls
    // get() on it.
    object.manager = tipsDetailManagerBinding.get();
    object.mToolsShareManager = toolsShareManagerBinding.get();
    object.statisticalManagerLazy = statisticalManagerBinding.get();
    object.readerManager = readerManagerBinding.get();
    // Runs after the subclass fields are set, so base class fields are filled last.
    baseControllerBinding.injectMembers(object);
  }
}
