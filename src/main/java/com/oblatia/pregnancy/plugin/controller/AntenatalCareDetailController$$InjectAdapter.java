/*
 * Wires AntenatalCareDetailController into a Dagger 1 object graph. attach must run first: it
 * resolves, by string key, one binding per injected Lazy field plus a members-only binding for
 * PregnancyToolBaseController. getDependencies reports those four to the linker as field-injection
 * dependencies. get builds the controller with its no-arg constructor and passes it to
 * injectMembers, which fills the subclass fields and then lets the supertype binding fill the
 * inherited ones.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.AntenatalCareManager;
import com.oblatia.pregnancy.plugin.manager.AntenatalCareUserDataManager;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AntenatalCareDetailController$$InjectAdapter extends Binding<AntenatalCareDetailController> implements MembersInjector<AntenatalCareDetailController>, Provider<AntenatalCareDetailController> {
  /**
   * These stay null until attach runs, and injectMembers dereferences all four, so injecting
   * before linking fails with a NullPointerException.
   */
  private Binding<Lazy<AntenatalCareUserDataManager>> manager;
  private Binding<Lazy<AntenatalCareManager>> antenatalCareManager;
  private Binding<Lazy<OblatiaStatisticalManager>> oblatiaStatisticalManager;
  private Binding<PregnancyToolBaseController> supertype;

  public AntenatalCareDetailController$$InjectAdapter() {
    // The two keys are the provide key and the members key, and false marks the binding as not a
    // singleton, so every get() returns a new controller.
    super("com.oblatia.pregnancy.plugin.controller.AntenatalCareDetailController", "members/com.oblatia.pregnancy.plugin.controller.AntenatalCareDetailController", false, AntenatalCareDetailController.class);
  }

  @Override
  public void attach(Linker linker) {
    // The key is the Lazy type, so injection stores a Lazy wrapper and the manager itself is
    // obtained only when the controller calls get() on it.
    manager = (Binding<Lazy<AntenatalCareUserDataManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.AntenatalCareUserDataManager>", AntenatalCareDetailController.class, getClass().getClassLoader());
    antenatalCareManager = (Binding<Lazy<AntenatalCareManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.AntenatalCareManager>", AntenatalCareDetailController.class, getClass().getClassLoader());
    oblatiaStatisticalManager = (Binding<Lazy<OblatiaStatisticalManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager>", AntenatalCareDetailController.class, getClass().getClassLoader());
    // The supertype binding injects the fields declared in PregnancyToolBaseController.
    supertype = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", AntenatalCareDetailController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four go into the members set and none into getBindings, because the constructor takes no
    // arguments and every dependency is a field.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(antenatalCareManager);
    injectMembersBindings.add(oblatiaStatisticalManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AntenatalCareDetailController get() {
    AntenatalCareDetailController result = new AntenatalCareDetailController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AntenatalCareDetailController object) {
    // Subclass fields are assigned before the supertype binding runs, but neither step reads the
    // other's fields, so the order carries no dependency.
    object.manager = manager.get();
    object.antenatalCareManager = antenatalCareManager.get();
    object.oblatiaStatisticalManager = oblatiaStatisticalManager.get();
    supertype.injectMembers(object);
  }
}
