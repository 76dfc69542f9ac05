/*
 * Creates and injects CanEatDetailActivity objects for a Dagger 1 object graph. attach must run
 * before any injection, because it looks up the controller binding and the members binding of
 * PregnancyActivity. getDependencies reports both as member-injection dependencies. get builds a
 * new activity and passes it to injectMembers.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo_new;

import com.oblatia.pregnancy.plugin.controller.CanEatDetailController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CanEatDetailActivity$$InjectAdapter extends Binding<CanEatDetailActivity>
    implements MembersInjector<CanEatDetailActivity>, Provider<CanEatDetailActivity> {
  private Binding<CanEatDetailController> controller;
  private Binding<PregnancyActivity> supertype;

  public CanEatDetailActivity$$InjectAdapter() {
    // The provide key and the members key name the same class, and get always builds a new
    // instance.
    super("com.oblatia.pregnancy.plugin.ui.tools.caneatordo_new.CanEatDetailActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.caneatordo_new.CanEatDetailActivity", false, CanEatDetailActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controller = (Binding<CanEatDetailController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.CanEatDetailController", CanEatDetailActivity.class, getClass().getClassLoader());
    supertype = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity", CanEatDetailActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CanEatDetailActivity get() {
    CanEatDetailActivity result = new CanEatDetailActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CanEatDetailActivity object) {
    // The field declared here is set first, then the supertype binding injects the fields
    // PregnancyActivity declares; both bindings stay null until attach has run.
    object.controller = controller.get();
    supertype.injectMembers(object);
  }

}
