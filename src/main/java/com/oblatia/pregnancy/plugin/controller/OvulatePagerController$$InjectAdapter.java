/*
 * Dagger binding that builds OvulatePagerController and injects its fields. attach resolves two
 * bindings, the Lazy manager and the members binding of PregnancyToolBaseController, and
 * getDependencies reports both to the linker. get() constructs the controller and then fills it.
 * attach must run before get or injectMembers, because until then both binding fields are null.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.OvulatePagerManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * 排卵试纸
 */
public  final class OvulatePagerController$$InjectAdapter extends Binding<OvulatePagerController> implements Provider<OvulatePagerController>, MembersInjector<OvulatePagerController> {
  private Binding<Lazy<OvulatePagerManager>> manager;
  private Binding<PregnancyToolBaseController> supertype;

  public OvulatePagerController$$InjectAdapter() {
    // The first key provides the controller and the second names its members injection. false
    // marks the binding as not a singleton, so each get() builds a new controller.
    super("com.oblatia.pregnancy.plugin.controller.OvulatePagerController", "members/com.oblatia.pregnancy.plugin.controller.OvulatePagerController", false, OvulatePagerController.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<Lazy<OvulatePagerManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.OvulatePagerManager>", OvulatePagerController.class, getClass().getClassLoader());
    // The trailing false and true request the superclass members binding without requiring
    // injections of its own and as a library binding.
    supertype = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", OvulatePagerController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public OvulatePagerController get() {
    OvulatePagerController result = new OvulatePagerController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(OvulatePagerController object) {
    object.ovulatePagerManager = manager.get();
    // The subclass field is set first, then the superclass's members.
    supertype.injectMembers(object);
  }

}
