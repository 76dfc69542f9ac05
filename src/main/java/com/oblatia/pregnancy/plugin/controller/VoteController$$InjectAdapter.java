/*
 * Builds VoteController instances and fills their four Lazy manager fields and the base class
 * fields. attach must run before get() or injectMembers(), since it resolves through the Linker,
 * by string key, every binding those methods read. getDependencies lists the same five bindings as
 * members dependencies and none as constructor dependencies, because VoteController is created
 * with its no-argument constructor.
 */
package com.oblatia.pregnancy.plugin.controller;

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

public final class VoteController$$InjectAdapter extends Binding<VoteController> implements MembersInjector<VoteController>, Provider<VoteController> {
  private Binding<Lazy<VoteManager>> managerBinding;
  private Binding<Lazy<VoteInfoManager>> voteInfoManagerBinding;
  private Binding<Lazy<VoteLinkManager>> voteLinkManagerBinding;
  private Binding<Lazy<VoteOptionsManager>> voteOptionsManagerBinding;
  private Binding<PregnancyToolBaseController> baseBinding;

  public VoteController$$InjectAdapter() {
    // The false argument makes the binding a non-singleton, so each get() produces a new
    // VoteController.
    super("com.oblatia.pregnancy.plugin.controller.VoteController", "members/com.oblatia.pregnancy.plugin.controller.VoteController", false, VoteController.class);
  }

  @Override
  public void attach(Linker linker) {
    managerBinding = (Binding<Lazy<VoteManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.VoteManager>", VoteController.class, getClass().getClassLoader());
    voteInfoManagerBinding = (Binding<Lazy<VoteInfoManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.VoteInfoManager>", VoteController.class, getClass().getClassLoader());
    voteLinkManagerBinding = (Binding<Lazy<VoteLinkManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.VoteLinkManager>", VoteController.class, getClass().getClassLoader());
    voteOptionsManagerBinding = (Binding<Lazy<VoteOptionsManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.VoteOptionsManager>", VoteController.class, getClass().getClassLoader());
    // The base class binding covers only the members of PregnancyToolBaseController.
    baseBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", VoteController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The five entries match, one for one, the bindings requested in attach.
    injectMembersBindings.add(managerBinding);
    injectMembersBindings.add(voteInfoManagerBinding);
    injectMembersBindings.add(voteLinkManagerBinding);
    injectMembersBindings.add(voteOptionsManagerBinding);
    injectMembersBindings.add(baseBinding);
  }

  @Override
  public VoteController get() {
    // Construction and injection happen on every call; nothing is kept between calls.
    VoteController result = new VoteController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(VoteController object) {
    // Each field gets a Lazy wrapper, and the manager behind it is not obtained until the
    // controller calls get() on it.
    object.manager = managerBinding.get();
    object.voteInfoManager = voteInfoManagerBinding.get();
    object.voteLinkManager = voteLinkManagerBinding.get();
    object.voteOptionsManager = voteOptionsManagerBinding.get();
    // Base class fields are injected last, after the four subclass fields.
    baseBinding.injectMembers(object);
  }
}
