/*
 * Dagger adapter for BScanController. It injects two Lazy manager wrappers and then delegates to
 * the BScanBaseController members binding, which in turn covers PregnancyToolBaseController.
 * attach resolves the three bindings, getDependencies lists them as members dependencies, and get
 * builds a new controller per call before injecting it. injectMembers depends on attach having
 * run, because the binding fields start out null.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import com.oblatia.pregnancy.plugin.manager.BScanManager;
import com.oblatia.pregnancy.plugin.manager.BScanUserDataManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Defines injections for the {@code @Inject}-annotated fields and constructors
 * in {@link BScanController}.
 */
public final class BScanController$$InjectAdapter extends Binding<BScanController> implements Provider<BScanController>, MembersInjector<BScanController> {
  private Binding<Lazy<BScanManager>> managerBinding;
  private Binding<Lazy<BScanUserDataManager>> userDataManagerBinding;
  private Binding<BScanBaseController> baseBinding;

  public BScanController$$InjectAdapter() {
    super("com.oblatia.pregnancy.ybbtools.controller.BScanController", "members/com.oblatia.pregnancy.ybbtools.controller.BScanController", NOT_SINGLETON, BScanController.class);
  }

  @Override @SuppressWarnings("unchecked") public void attach(Linker linker) {
    // Requesting Lazy keys means each manager is created only when the controller first calls
    // get() on its wrapper, not during injection.
    managerBinding = (Binding<Lazy<BScanManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.BScanManager>", BScanController.class, getClass().getClassLoader());
    userDataManagerBinding = (Binding<Lazy<BScanUserDataManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.BScanUserDataManager>", BScanController.class, getClass().getClassLoader());
    baseBinding = (Binding<BScanBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.ybbtools.controller.BScanBaseController", BScanController.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(managerBinding);
    injectMembersBindings.add(userDataManagerBinding);
    injectMembersBindings.add(baseBinding);
  }

  @Override public BScanController get() {
    BScanController result = new BScanController();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(BScanController object) {
    object.manager = managerBinding.get();
    object.bScanUserDataManager = userDataManagerBinding.get();
    // The own fields are set first. The base binding handles only inherited fields, so skipping it
    // would leave those null.
    baseBinding.injectMembers(object);
  }

}
