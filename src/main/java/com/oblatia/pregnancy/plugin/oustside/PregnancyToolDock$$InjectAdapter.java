/*
 * Wires dependencies into PregnancyToolDock for Dagger 1, using field injection only. Dagger first
 * calls attach, which looks up each dependency's binding by its string key through the Linker.
 * getDependencies then reports those bindings so the graph can link them. injectMembers finally
 * copies a value from each binding into the matching field of the dock. The order matters: attach
 * must run before the other two methods, because until then every binding field is null. Apart
 * from PregnancyToolApp, each dependency arrives as a dagger.Lazy, so the object behind it is
 * created only when the dock first calls get() on it.
 */
package com.oblatia.pregnancy.plugin.oustside;

import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.AntenatalCareController;
import com.oblatia.pregnancy.plugin.controller.AntenatalCareDetailController;
import com.oblatia.pregnancy.plugin.controller.PregnancyTaskController;
import com.oblatia.pregnancy.plugin.controller.TaiDongController;
import com.oblatia.pregnancy.plugin.controller.ToolsStaticController;
import com.oblatia.pregnancy.plugin.controller.VaccineController;
import com.oblatia.pregnancy.plugin.manager.MergeDataManager;
import com.oblatia.pregnancy.plugin.proxy.Calendar2ToolMiddleImp;
import com.oblatia.pregnancy.plugin.proxy.Pregnancy2ToolImp;
import com.oblatia.pregnancy.plugin.proxy.PregnancyHome2ToolImp;
import com.oblatia.pregnancy.plugin.proxy.Seeyou2ToolMiddleImp;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Implements MembersInjector but not Provider, so Dagger can fill an existing dock but never
 * create one; the dock itself comes from its private constructor through getInstance.
 */
public final class PregnancyToolDock$$InjectAdapter extends Binding<PregnancyToolDock> implements MembersInjector<PregnancyToolDock> {
  /**
   * Set in attach and read in injectMembers. This is the only dependency requested without a Lazy
   * wrapper, so its instance is resolved when injection runs.
   */
  private Binding<PregnancyToolApp> pregnancyToolAppBinding;
  /**
   * Each Lazy binding from here on yields a wrapper whose get() builds the object on first use and
   * returns that same object afterwards.
   */
  private Binding<Lazy<VaccineController>> vaccineControllerBinding;
  private Binding<Lazy<AntenatalCareDetailController>> antenatalCareDetailBinding;
  private Binding<Lazy<MergeDataManager>> mergeDataManagerBinding;
  private Binding<Lazy<Pregnancy2ToolImp>> pregnancyMain2ToolBinding;
  private Binding<Lazy<Seeyou2ToolMiddleImp>> seeyouMain2ToolBinding;
  private Binding<Lazy<TaiDongController>> taiDongControllerBinding;
  private Binding<Lazy<PregnancyTaskController>> pregnancyTaskControllerBinding;
  private Binding<Lazy<ToolJumperUtil>> toolJumperUtilBinding;
  private Binding<Lazy<PregnancyHome2ToolImp>> pregnancyHome2ToolBinding;
  private Binding<Lazy<ToolsStaticController>> toolsStaticControllerBinding;
  private Binding<Lazy<Calendar2ToolMiddleImp>> calendar2ToolBinding;
  private Binding<Lazy<AntenatalCareController>> careControllerBinding;

  /**
   * The null provide key means no binding can supply a PregnancyToolDock itself; only the members
   * key is registered. The false flag marks the binding as not a singleton, and the class argument
   * names the type that needs it.
   */
  public PregnancyToolDock$$InjectAdapter() {
    super(null, "members/com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock", false, PregnancyToolDock.class);
  }

  @Override
  public void attach(Linker linker) {
    // Keys are matched as exact strings, so renaming or moving any of these classes needs the
    // matching key updated here, or linking fails to find the binding. The dock class is passed as
    // the requester, and this adapter's class loader is used to load the type.
    pregnancyToolAppBinding = (Binding<PregnancyToolApp>) linker.requestBinding("com.oblatia.pregnancy.plugin.app.PregnancyToolApp", PregnancyToolDock.class, getClass().getClassLoader());
    // The dagger.Lazy<...> form asks Dagger for a lazy wrapper around the controller binding
    // instead of the controller itself.
    vaccineControllerBinding = (Binding<Lazy<VaccineController>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.controller.VaccineController>", PregnancyToolDock.class, getClass().getClassLoader());
    antenatalCareDetailBinding = (Binding<Lazy<AntenatalCareDetailController>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.controller.AntenatalCareDetailController>", PregnancyToolDock.class, getClass().getClassLoader());
    mergeDataManagerBinding = (Binding<Lazy<MergeDataManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.MergeDataManager>", PregnancyToolDock.class, getClass().getClassLoader());
    pregnancyMain2ToolBinding = (Binding<Lazy<Pregnancy2ToolImp>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.proxy.Pregnancy2ToolImp>", PregnancyToolDock.class, getClass().getClassLoader());
    seeyouMain2ToolBinding = (Binding<Lazy<Seeyou2ToolMiddleImp>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.proxy.Seeyou2ToolMiddleImp>", PregnancyToolDock.class, getClass().getClassLoader());
    taiDongControllerBinding = (Binding<Lazy<TaiDongController>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.controller.TaiDongController>", PregnancyToolDock.class, getClass().getClassLoader());
    pregnancyTaskControllerBinding = (Binding<Lazy<PregnancyTaskController>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.controller.PregnancyTaskController>", PregnancyToolDock.class, getClass().getClassLoader());
    toolJumperUtilBinding = (Binding<Lazy<ToolJumperUtil>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.oustside.ToolJumperUtil>", PregnancyToolDock.class, getClass().getClassLoader());
    pregnancyHome2ToolBinding = (Binding<Lazy<PregnancyHome2ToolImp>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.proxy.PregnancyHome2ToolImp>", PregnancyToolDock.class, getClass().getClassLoader());
    toolsStaticControllerBinding = (Binding<Lazy<ToolsStaticController>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.controller.ToolsStaticController>", PregnancyToolDock.class, getClass().getClassLoader());
    calendar2ToolBinding = (Binding<Lazy<Calendar2ToolMiddleImp>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.proxy.Calendar2ToolMiddleImp>", PregnancyToolDock.class, getClass().getClassLoader());
    careControllerBinding = (Binding<Lazy<AntenatalCareController>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.controller.AntenatalCareController>", PregnancyToolDock.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All thirteen bindings go into the members-injection set and none into getBindings, because
    // this adapter never constructs a dock and only needs them when filling fields.
    injectMembersBindings.add(pregnancyToolAppBinding);
    injectMembersBindings.add(vaccineControllerBinding);
    injectMembersBindings.add(antenatalCareDetailBinding);
    injectMembersBindings.add(mergeDataManagerBinding);
    injectMembersBindings.add(pregnancyMain2ToolBinding);
    injectMembersBindings.add(seeyouMain2ToolBinding);
    injectMembersBindings.add(taiDongControllerBinding);
    injectMembersBindings.add(pregnancyTaskControllerBinding);
    injectMembersBindings.add(toolJumperUtilBinding);
    injectMembersBindings.add(pregnancyHome2ToolBinding);
    injectMembersBindings.add(toolsStaticControllerBinding);
    injectMembersBindings.add(calendar2ToolBinding);
    injectMembersBindings.add(careControllerBinding);
  }

  @Override
  public void injectMembers(PregnancyToolDock object) {
    // Each get() returns the dependency, or its Lazy wrapper, from the linked binding. The field
    // names here must match the dock's @Inject fields, which stay package-private so this class in
    // the same package can write them.
    object.pregnancyToolApp = pregnancyToolAppBinding.get();
    object.vaccineController = vaccineControllerBinding.get();
    object.antenatalCareDetailController = antenatalCareDetailBinding.get();
    object.mergeDataManager = mergeDataManagerBinding.get();
    object.pregnancyMain2ToolImp = pregnancyMain2ToolBinding.get();
    object.seeyouClientMain2ToolImp = seeyouMain2ToolBinding.get();
    object.taiDongControllerLazy = taiDongControllerBinding.get();
    object.pregnancyTaskController = pregnancyTaskControllerBinding.get();
    object.mToolJumperUtil = toolJumperUtilBinding.get();
    object.pregnancyHome2ToolImp = pregnancyHome2ToolBinding.get();
    object.mToolsStaticController = toolsStaticControllerBinding.get();
    object.calendar2ToolImp = calendar2ToolBinding.get();
    object.careController = careControllerBinding.get();
  }
}
