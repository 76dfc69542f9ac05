/*
 * Builds CommonProblemTipController instances for Dagger and fills their injected fields. attach
 * asks the Linker for bindings of the two Lazy managers and of the superclass members, and
 * getDependencies reports all three as members dependencies. get constructs the controller with
 * its no-arg constructor and then runs injectMembers. attach has to run before get or
 * injectMembers, because the binding fields stay null until then.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.CommonProblemTipManager;
import com.oblatia.pregnancy.plugin.manager.ReaderManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binds the three injected parts: the two Lazy managers plus the members of PregnancyToolBaseController.
 */
public final class CommonProblemTipController$$InjectAdapter extends Binding<CommonProblemTipController> implements MembersInjector<CommonProblemTipController>, Provider<CommonProblemTipController> {
  private Binding<Lazy<CommonProblemTipManager>> manager;
  private Binding<Lazy<ReaderManager>> readerManager;
  private Binding<PregnancyToolBaseController> supertype;

  public CommonProblemTipController$$InjectAdapter() {
    // The first key names the provided type and the second is the members-injection key;
    // NOT_SINGLETON means each get call yields a new controller.
    super("com.oblatia.pregnancy.plugin.controller.CommonProblemTipController", "members/com.oblatia.pregnancy.plugin.controller.CommonProblemTipController", NOT_SINGLETON, CommonProblemTipController.class);
  }

  @Override
  public void attach(Linker linker) {
    manager = (Binding<Lazy<CommonProblemTipManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.CommonProblemTipManager>", CommonProblemTipController.class, getClass().getClassLoader());
    readerManager = (Binding<Lazy<ReaderManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.ReaderManager>", CommonProblemTipController.class, getClass().getClassLoader());
    supertype = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", CommonProblemTipController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set and nothing into getBindings, because the constructor
    // takes no arguments.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(readerManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CommonProblemTipController get() {
    CommonProblemTipController result = new CommonProblemTipController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CommonProblemTipController object) {
    // Stores the Lazy wrapper itself, so each manager is only obtained when the controller first
    // calls get() on it.
    object.manager = manager.get();
    object.readerManager = readerManager.get();
    // Superclass fields are injected after this class's own two fields.
    supertype.injectMembers(object);
  }

}
