/*
 * Supplies ExpectantPackageChannelAndBrandController to the Dagger 1 graph and injects its fields.
 * The linker calls attach to request the Lazy manager binding and the base class's members
 * binding, and getDependencies lists both as members dependencies. get constructs a new controller
 * each time and hands it to injectMembers. That method sets the manager field and then lets the
 * base binding inject the inherited fields.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.plugin.manager.ExpectantPackageChannelAndBrandManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ExpectantPackageChannelAndBrandController$$InjectAdapter extends Binding<ExpectantPackageChannelAndBrandController> implements Provider<ExpectantPackageChannelAndBrandController>, MembersInjector<ExpectantPackageChannelAndBrandController> {
  private Binding<Lazy<ExpectantPackageChannelAndBrandManager>> managerBinding;
  private Binding<PregnancyToolBaseController> baseBinding;

  public ExpectantPackageChannelAndBrandController$$InjectAdapter() {
    super("com.oblatia.pregnancy.ybbtools.controller.ExpectantPackageChannelAndBrandController", "members/com.oblatia.pregnancy.ybbtools.controller.ExpectantPackageChannelAndBrandController", NOT_SINGLETON, ExpectantPackageChannelAndBrandController.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    managerBinding = (Binding<Lazy<ExpectantPackageChannelAndBrandManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.ExpectantPackageChannelAndBrandManager>", ExpectantPackageChannelAndBrandController.class, getClass().getClassLoader());
    // Looked up by its members key, so only the superclass's injected fields are handled by this
    // binding.
    baseBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", ExpectantPackageChannelAndBrandController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(managerBinding);
    injectMembersBindings.add(baseBinding);
  }

  @Override
  public ExpectantPackageChannelAndBrandController get() {
    ExpectantPackageChannelAndBrandController result = new ExpectantPackageChannelAndBrandController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ExpectantPackageChannelAndBrandController object) {
    // Stores a Lazy, so the manager is created on the controller's first get call; attach must
    // already have set managerBinding.
    object.manager = managerBinding.get();
    baseBinding.injectMembers(object);
  }

}
