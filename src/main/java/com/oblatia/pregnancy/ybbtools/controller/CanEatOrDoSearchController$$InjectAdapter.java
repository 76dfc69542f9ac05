/*
 * Builds and fills CanEatOrDoSearchController instances for a Dagger 1 object graph. attach must
 * run before get or injectMembers, because it resolves the four bindings those methods read, and
 * the linker then learns about them through getDependencies. get calls the no-argument constructor
 * and hands the new object to injectMembers. injectMembers stores the three Lazy manager handles
 * in the controller's fields and then lets the base-class binding inject the
 * PregnancyToolBaseController members.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.plugin.manager.CanDoManager;
import com.oblatia.pregnancy.plugin.manager.CanEatManager;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CanEatOrDoSearchController$$InjectAdapter extends Binding<CanEatOrDoSearchController> implements MembersInjector<CanEatOrDoSearchController>, Provider<CanEatOrDoSearchController> {
  private Binding<Lazy<CanEatManager>> canEatManagerBinding;
  private Binding<Lazy<CanDoManager>> canDoManagerBinding;
  private Binding<Lazy<OblatiaStatisticalManager>> oblatiaStatisticalManagerBinding;
  private Binding<PregnancyToolBaseController> baseControllerBinding;

  public CanEatOrDoSearchController$$InjectAdapter() {
    // The provide key and the members key differ only by the members/ prefix, and the false
    // singleton flag means every get call builds a fresh controller.
    super("com.oblatia.pregnancy.ybbtools.controller.CanEatOrDoSearchController", "members/com.oblatia.pregnancy.ybbtools.controller.CanEatOrDoSearchController", false, CanEatOrDoSearchController.class);
  }

  @Override
  public void attach(Linker linker) {
    canEatManagerBinding = (Binding<Lazy<CanEatManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.CanEatManager>", CanEatOrDoSearchController.class, getClass().getClassLoader());
    canDoManagerBinding = (Binding<Lazy<CanDoManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.CanDoManager>", CanEatOrDoSearchController.class, getClass().getClassLoader());
    oblatiaStatisticalManagerBinding = (Binding<Lazy<OblatiaStatisticalManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager>", CanEatOrDoSearchController.class, getClass().getClassLoader());
    // The base type is requested by its members key with mustHaveInjections false and library
    // true, so linking does not fail if PregnancyToolBaseController declares no injected members
    // of its own.
    baseControllerBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", CanEatOrDoSearchController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(canEatManagerBinding);
    injectMembersBindings.add(canDoManagerBinding);
    injectMembersBindings.add(oblatiaStatisticalManagerBinding);
    injectMembersBindings.add(baseControllerBinding);
  }

  @Override
  public CanEatOrDoSearchController get() {
    CanEatOrDoSearchController result = new CanEatOrDoSearchController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CanEatOrDoSearchController object) {
    // Each binding yields a Lazy handle, so a manager is not built until the controller first
    // calls get on it.
    object.canEatManager = canEatManagerBinding.get();
    object.canDoManager = canDoManagerBinding.get();
    object.oblatiaStatisticalManager = oblatiaStatisticalManagerBinding.get();
    baseControllerBinding.injectMembers(object);
  }
}
