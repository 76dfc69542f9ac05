/*
 * Dagger binding that creates ChunYuChatActivity instances and fills their injected fields. The
 * linker must call attach first to resolve the controller binding and the PregnancyActivity
 * members binding. getDependencies then reports both as members-injection dependencies, and get or
 * injectMembers use them to set controller and run the superclass injection.
 */
package com.oblatia.pregnancy.plugin.ui.tools.chunyu;

import com.oblatia.pregnancy.plugin.controller.chunyu.ChunYuChatControlller;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ChunYuChatActivity$$InjectAdapter extends Binding<ChunYuChatActivity> implements Provider<ChunYuChatActivity>, MembersInjector<ChunYuChatActivity> {
  private Binding<ChunYuChatControlller> controller;
  private Binding<PregnancyActivity> supertype;

  public ChunYuChatActivity$$InjectAdapter() {
    // Registers both the provide key and the members key for the activity; the false flag marks
    // the binding as not a singleton, so each get call builds a new activity.
    super("com.oblatia.pregnancy.plugin.ui.tools.chunyu.ChunYuChatActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.chunyu.ChunYuChatActivity", false, ChunYuChatActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controller = (Binding<ChunYuChatControlller>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.chunyu.ChunYuChatControlller", ChunYuChatActivity.class, getClass().getClassLoader());
    supertype = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity", ChunYuChatActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ChunYuChatActivity get() {
    ChunYuChatActivity result = new ChunYuChatActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ChunYuChatActivity object) {
    object.controller = controller.get();
    supertype.injectMembers(object);
  }
}
