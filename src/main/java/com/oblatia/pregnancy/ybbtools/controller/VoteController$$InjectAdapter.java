/*
 * Builds VoteController instances and injects their four Lazy vote-manager fields and their
 * base-class fields. The linker calls attach to resolve one binding per Lazy manager plus a
 * members-only binding for PregnancyToolBaseController. getDependencies lists all five bindings as
 * field-injection dependencies. get uses the no-argument constructor and then calls injectMembers,
 * which assigns the fields in a fixed order before delegating to the base-class binding. Calling
 * get or injectMembers before attach would find the binding fields still null.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.plugin.manager.VoteInfoManager;
import com.oblatia.pregnancy.plugin.manager.VoteLinkManager;
import com.oblatia.pregnancy.plugin.manager.VoteManager;
import com.oblatia.pregnancy.plugin.manager.VoteOptionsManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binds resources to the entry point {@link VoteController}, injecting the
 * following fields:
 * <ul>
 * <li><code>com.oblatia.pregnancy.ybbtools.controller.VoteController.manager</code>
 * <li><code>com.oblatia.pregnancy.ybbtools.controller.VoteController.voteInfoManager</code>
 * <li><code>com.oblatia.pregnancy.ybbtools.controller.VoteController.voteLinkManager</code>
 * <li><code>com.oblatia.pregnancy.ybbtools.controller.VoteController.voteOptionsManager</code>
 * </ul>
 */
public final class VoteController$$InjectAdapter extends Binding<VoteController> implements MembersInjector<VoteController>, Provider<VoteController> {
  /**
   * Each of these fields corresponds to one injected field of VoteController and is filled only by
   * attach.
   */
  private Binding<Lazy<VoteManager>> voteManagerBinding;
  private Binding<Lazy<VoteInfoManager>> voteInfoManagerBinding;
  private Binding<Lazy<VoteLinkManager>> voteLinkManagerBinding;
  private Binding<Lazy<VoteOptionsManager>> voteOptionsManagerBinding;
  private Binding<PregnancyToolBaseController> baseControllerBinding;

  public VoteController$$InjectAdapter() {
    // The class-name key provides full instances, while the "members/" key covers field injection
    // alone. The false argument means instances are not cached as a singleton here.
    super("com.oblatia.pregnancy.ybbtools.controller.VoteController", "members/com.oblatia.pregnancy.ybbtools.controller.VoteController", false, VoteController.class);
  }

  @Override
  public void attach(Linker linker) {
    // The keys request dagger.Lazy of each manager, so the graph hands out wrappers rather than
    // building the managers while the controller is being set up.
    voteManagerBinding = (Binding<Lazy<VoteManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.VoteManager>", VoteController.class, getClass().getClassLoader());
    voteInfoManagerBinding = (Binding<Lazy<VoteInfoManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.VoteInfoManager>", VoteController.class, getClass().getClassLoader());
    voteLinkManagerBinding = (Binding<Lazy<VoteLinkManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.VoteLinkManager>", VoteController.class, getClass().getClassLoader());
    voteOptionsManagerBinding = (Binding<Lazy<VoteOptionsManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.VoteOptionsManager>", VoteController.class, getClass().getClassLoader());
    // The base class is requested by its members-only key, because only its fields need filling
    // and not its construction.
    baseControllerBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", VoteController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five bindings are reported as members-injection dependencies and getBindings stays
    // empty, since construction itself needs none of them.
    injectMembersBindings.add(voteManagerBinding);
    injectMembersBindings.add(voteInfoManagerBinding);
    injectMembersBindings.add(voteLinkManagerBinding);
    injectMembersBindings.add(voteOptionsManagerBinding);
    injectMembersBindings.add(baseControllerBinding);
  }

  @Override
  public VoteController get() {
    // VoteController declares no constructor, so its implicit no-argument constructor is used
    // here.
    VoteController result = new VoteController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(VoteController object) {
    // Only the Lazy wrappers are assigned here; no manager is created until the controller calls
    // get on a field.
    object.manager = voteManagerBinding.get();
    object.voteInfoManager = voteInfoManagerBinding.get();
    object.voteLinkManager = voteLinkManagerBinding.get();
    object.voteOptionsManager = voteOptionsManagerBinding.get();
    // The base class's fields are injected last, after all four subclass fields.
    baseControllerBinding.injectMembers(object);
  }

}
