/*
 * Creates VaccineDetailController instances for the Dagger 1 object graph and fills their injected
 * fields. The linker first calls attach, which looks up bindings for the two Lazy manager fields
 * and for the base class's members. getDependencies then reports those bindings to the linker.
 * After that, get builds a controller and hands it to injectMembers, which sets the subclass
 * fields and then runs the base-class injection. attach has to run before get or injectMembers,
 * because the binding fields stay null until it does.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.plugin.manager.VaccineManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binds resources to the entry point {@link VaccineDetailController}, injecting the
 * following fields:
 * <ul>
 * <li><code>com.oblatia.pregnancy.ybbtools.controller.VaccineDetailController.manager</code>
 * <li><code>com.oblatia.pregnancy.ybbtools.controller.VaccineDetailController.oblatiaStatisticalManager</code>
 * </ul>
 */
public final class VaccineDetailController$$InjectAdapter extends Binding<VaccineDetailController> implements MembersInjector<VaccineDetailController>, Provider<VaccineDetailController> {
  /**
   * These binding fields are set only in attach and read in injectMembers.
   */
  private Binding<Lazy<OblatiaStatisticalManager>> oblatiaStatisticalManagerBinding;
  private Binding<Lazy<VaccineManager>> managerBinding;
  private Binding<PregnancyToolBaseController> baseControllerBinding;

  public VaccineDetailController$$InjectAdapter() {
    // The first key is used to provide whole instances. The "members/" key is used when only field
    // injection is requested. The false argument marks this binding as not a singleton.
    super("com.oblatia.pregnancy.ybbtools.controller.VaccineDetailController", "members/com.oblatia.pregnancy.ybbtools.controller.VaccineDetailController", false, VaccineDetailController.class);
  }

  @Override
  public void attach(Linker linker) {
    oblatiaStatisticalManagerBinding = (Binding<Lazy<OblatiaStatisticalManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager>", VaccineDetailController.class, getClass().getClassLoader());
    managerBinding = (Binding<Lazy<VaccineManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.VaccineManager>", VaccineDetailController.class, getClass().getClassLoader());
    // The "members/" key asks only for the base class's field injection, not for a way to
    // construct it.
    baseControllerBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", VaccineDetailController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into injectMembersBindings and none into getBindings, because the
    // constructor takes no arguments and only field injection needs them.
    injectMembersBindings.add(oblatiaStatisticalManagerBinding);
    injectMembersBindings.add(managerBinding);
    injectMembersBindings.add(baseControllerBinding);
  }

  @Override
  public VaccineDetailController get() {
    VaccineDetailController result = new VaccineDetailController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(VaccineDetailController object) {
    // Each get here yields a Lazy wrapper, so the manager itself is not built until the controller
    // first calls get on the field.
    object.oblatiaStatisticalManager = oblatiaStatisticalManagerBinding.get();
    object.manager = managerBinding.get();
    // The base class's fields are filled after this class's own fields.
    baseControllerBinding.injectMembers(object);
  }

}
