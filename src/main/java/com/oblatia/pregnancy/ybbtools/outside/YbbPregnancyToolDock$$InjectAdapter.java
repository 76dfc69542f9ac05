/*
 * Fills the injected fields of YbbPregnancyToolDock from the Dagger 1 graph. It implements only
 * MembersInjector, so the graph can inject an existing dock but never create one. attach looks up
 * twelve bindings, one per field, each keyed by dagger.Lazy of the target type. The dock therefore
 * receives wrappers, and the controllers and proxies behind them are built only when the dock
 * first calls get on each. getDependencies reports the same twelve bindings, and injectMembers
 * copies one Lazy into each field. attach has to run before injectMembers, or every binding is
 * still null.
 */
package com.oblatia.pregnancy.ybbtools.outside;

import com.oblatia.pregnancy.ybbtools.controller.PregnancyTaskController;
import com.oblatia.pregnancy.ybbtools.controller.TaiDongController;
import com.oblatia.pregnancy.ybbtools.controller.ToolsStaticController;
import com.oblatia.pregnancy.ybbtools.controller.YbbAntenatalCareDetailController;
import com.oblatia.pregnancy.ybbtools.controller.YbbVaccineController;
import com.oblatia.pregnancy.plugin.manager.MergeDataManager;
import com.oblatia.pregnancy.ybbtools.proxy.BabyTime2ToolImp;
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
 * This code is generated using dagger-compiler. Do not modify.
 */
public final class YbbPregnancyToolDock$$InjectAdapter extends Binding<YbbPregnancyToolDock> implements MembersInjector<YbbPregnancyToolDock> {
  /**
   * Each field holds the binding that yields a Lazy wrapper for one dock field. Four places must
   * stay in step for each dependency: the field, its attach lookup, its getDependencies entry and
   * its injectMembers assignment. A missing assignment leaves that dock field null.
   */
  private Binding<Lazy<YbbVaccineController>> vaccineControllerBinding;
  private Binding<Lazy<YbbAntenatalCareDetailController>> antenatalCareDetailBinding;
  private Binding<Lazy<MergeDataManager>> mergeDataManagerBinding;
  private Binding<Lazy<Pregnancy2ToolImp>> pregnancyMain2ToolImpBinding;
  private Binding<Lazy<Seeyou2ToolMiddleImp>> seeyouMain2ToolImpBinding;
  private Binding<Lazy<TaiDongController>> taiDongControllerBinding;
  private Binding<Lazy<PregnancyTaskController>> pregnancyTaskControllerBinding;
  private Binding<Lazy<ToolJumpHandler>> toolJumperUtilBinding;
  private Binding<Lazy<PregnancyHome2ToolImp>> pregnancyHome2ToolImpBinding;
  private Binding<Lazy<ToolsStaticController>> toolsStaticControllerBinding;
  private Binding<Lazy<BabyTime2ToolImp>> babyTime2ToolImpBinding;
  private Binding<Lazy<Calendar2ToolMiddleImp>> calendar2ToolImpBinding;

  public YbbPregnancyToolDock$$InjectAdapter() {
    // The null first argument gives no key for providing the dock itself, only the members key.
    // This matches the dock's private constructor and its single holder instance.
    super(null, "members/com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock", false, YbbPregnancyToolDock.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each key names dagger.Lazy around the concrete class. The linker therefore returns a binding
    // whose get yields a deferred handle, not the controller itself.
    vaccineControllerBinding = (Binding<Lazy<YbbVaccineController>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.ybbtools.controller.YbbVaccineController>", YbbPregnancyToolDock.class, getClass().getClassLoader());
    antenatalCareDetailBinding = (Binding<Lazy<YbbAntenatalCareDetailController>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.ybbtools.controller.YbbAntenatalCareDetailController>", YbbPregnancyToolDock.class, getClass().getClassLoader());
    mergeDataManagerBinding = (Binding<Lazy<MergeDataManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.MergeDataManager>", YbbPregnancyToolDock.class, getClass().getClassLoader());
    pregnancyMain2ToolImpBinding = (Binding<Lazy<Pregnancy2ToolImp>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.proxy.Pregnancy2ToolImp>", YbbPregnancyToolDock.class, getClass().getClassLoader());
    seeyouMain2ToolImpBinding = (Binding<Lazy<Seeyou2ToolMiddleImp>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.proxy.Seeyou2ToolMiddleImp>", YbbPregnancyToolDock.class, getClass().getClassLoader());
    taiDongControllerBinding = (Binding<Lazy<TaiDongController>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.ybbtools.controller.TaiDongController>", YbbPregnancyToolDock.class, getClass().getClassLoader());
    pregnancyTaskControllerBinding = (Binding<Lazy<PregnancyTaskController>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.ybbtools.controller.PregnancyTaskController>", YbbPregnancyToolDock.class, getClass().getClassLoader());
    toolJumperUtilBinding = (Binding<Lazy<ToolJumpHandler>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.ybbtools.outside.ToolJumpHandler>", YbbPregnancyToolDock.class, getClass().getClassLoader());
    pregnancyHome2ToolImpBinding = (Binding<Lazy<PregnancyHome2ToolImp>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.proxy.PregnancyHome2ToolImp>", YbbPregnancyToolDock.class, getClass().getClassLoader());
    toolsStaticControllerBinding = (Binding<Lazy<ToolsStaticController>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.ybbtools.controller.ToolsStaticController>", YbbPregnancyToolDock.class, getClass().getClassLoader());
    babyTime2ToolImpBinding = (Binding<Lazy<BabyTime2ToolImp>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.ybbtools.proxy.BabyTime2ToolImp>", YbbPregnancyToolDock.class, getClass().getClassLoader());
    calendar2ToolImpBinding = (Binding<Lazy<Calendar2ToolMiddleImp>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.proxy.Calendar2ToolMiddleImp>", YbbPregnancyToolDock.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All twelve go into the members-injection set and none into the get set, because this adapter
    // never constructs the dock.
    injectMembersBindings.add(vaccineControllerBinding);
    injectMembersBindings.add(antenatalCareDetailBinding);
    injectMembersBindings.add(mergeDataManagerBinding);
    injectMembersBindings.add(pregnancyMain2ToolImpBinding);
    injectMembersBindings.add(seeyouMain2ToolImpBinding);
    injectMembersBindings.add(taiDongControllerBinding);
    injectMembersBindings.add(pregnancyTaskControllerBinding);
    injectMembersBindings.add(toolJumperUtilBinding);
    injectMembersBindings.add(pregnancyHome2ToolImpBinding);
    injectMembersBindings.add(toolsStaticControllerBinding);
    injectMembersBindings.add(babyTime2ToolImpBinding);
    injectMembersBindings.add(calendar2ToolImpBinding);
  }

  @Override
  public void injectMembers(YbbPregnancyToolDock object) {
    // These assignments write the dock's package-private fields directly, so this class has to
    // stay in the dock's package.
    object.vaccineController = vaccineControllerBinding.get();
    object.antenatalCareDetailController = antenatalCareDetailBinding.get();
    object.mergeDataManager = mergeDataManagerBinding.get();
    object.pregnancyMain2ToolImp = pregnancyMain2ToolImpBinding.get();
    // Binding and field names differ here: the seeyou binding fills seeyouClientMain2ToolImp.
    object.seeyouClientMain2ToolImp = seeyouMain2ToolImpBinding.get();
    // The fetal-movement binding fills taiDongControllerLazy, which the MapHolder handler in the
    // dock uses.
    object.taiDongControllerLazy = taiDongControllerBinding.get();
    object.pregnancyTaskController = pregnancyTaskControllerBinding.get();
    // toolJumperUtilBinding fills mToolJumperUtil, the ToolJumpHandler that jumpToTool calls.
    object.mToolJumperUtil = toolJumperUtilBinding.get();
    object.pregnancyHome2ToolImp = pregnancyHome2ToolImpBinding.get();
    // This fills mToolsStaticController, which the dock's statistics methods report through.
    object.mToolsStaticController = toolsStaticControllerBinding.get();
    object.babyTime2ToolImp = babyTime2ToolImpBinding.get();
    object.calendar2ToolImp = calendar2ToolImpBinding.get();
  }
}
