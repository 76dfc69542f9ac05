/*
 * Supplies HomeTodayKnowledgeController instances to a Dagger graph and injects their three Lazy
 * manager fields plus the fields of PregnancyToolBaseController. attach resolves one binding per
 * field and a members-only binding for the supertype. getDependencies reports all four as
 * members-injection dependencies so cycles can be detected. get constructs the controller with its
 * no-argument constructor, then injectMembers copies each Lazy into its field and finally
 * delegates to the supertype binding. Every binding is null until attach runs.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.plugin.manager.ReaderManager;
import com.oblatia.pregnancy.plugin.manager.TodayKnowledgeManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Binder for com.oblatia.pregnancy.plugin.controller.HomeTodayKnowledgeController,
 * which injects the requested attributes.
 */
public final class HomeTodayKnowledgeController$$InjectAdapter extends Binding<HomeTodayKnowledgeController> implements MembersInjector<HomeTodayKnowledgeController>, Provider<HomeTodayKnowledgeController> {
  private Binding<Lazy<TodayKnowledgeManager>> todayKnowledgeManagerLazy;
  private Binding<Lazy<ReaderManager>> mReaderManager;
  private Binding<Lazy<OblatiaStatisticalManager>> oblatiaStatisticalManager;
  private Binding<PregnancyToolBaseController> supertype;

  public HomeTodayKnowledgeController$$InjectAdapter() {
    // false means not a singleton, so each get returns a fresh controller.
    super("com.oblatia.pregnancy.plugin.controller.HomeTodayKnowledgeController", "members/com.oblatia.pregnancy.plugin.controller.HomeTodayKnowledgeController", false, HomeTodayKnowledgeController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key names a Lazy type, so the graph hands back a Lazy wrapper and the manager itself is
    // built on first use.
    todayKnowledgeManagerLazy = (Binding<Lazy<TodayKnowledgeManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.TodayKnowledgeManager>", HomeTodayKnowledgeController.class, getClass().getClassLoader());
    mReaderManager = (Binding<Lazy<ReaderManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.ReaderManager>", HomeTodayKnowledgeController.class, getClass().getClassLoader());
    oblatiaStatisticalManager = (Binding<Lazy<OblatiaStatisticalManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager>", HomeTodayKnowledgeController.class, getClass().getClassLoader());
    // This requests only PregnancyToolBaseController's field injection, not a second construction
    // of the object.
    supertype = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", HomeTodayKnowledgeController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the members set is filled; get uses no injected constructor arguments, so getBindings
    // stays empty.
    injectMembersBindings.add(todayKnowledgeManagerLazy);
    injectMembersBindings.add(mReaderManager);
    injectMembersBindings.add(oblatiaStatisticalManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public HomeTodayKnowledgeController get() {
    HomeTodayKnowledgeController result = new HomeTodayKnowledgeController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HomeTodayKnowledgeController object) {
    // All three fields are assigned before the supertype's fields, which are injected last.
    object.todayKnowledgeManagerLazy = todayKnowledgeManagerLazy.get();
    object.mReaderManager = mReaderManager.get();
    object.oblatiaStatisticalManager = oblatiaStatisticalManager.get();
    supertype.injectMembers(object);
  }

}
