/*
 * Dagger binding that builds ChunYuPayActivity instances and fills their injected fields. attach
 * looks up the controller binding and the members binding of PregnancyActivity through the Linker.
 * getDependencies reports both as member dependencies. injectMembers sets the controller and then
 * lets the superclass binding inject its own fields. attach has to run before get or
 * injectMembers, because until then both binding fields are null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.chunyu;

import com.oblatia.pregnancy.plugin.controller.chunyu.ChunYuPayController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ChunYuPayActivity$$InjectAdapter extends Binding<ChunYuPayActivity> implements MembersInjector<ChunYuPayActivity>, Provider<ChunYuPayActivity> {
  private Binding<ChunYuPayController> controller;
  private Binding<PregnancyActivity> supertype;

  public ChunYuPayActivity$$InjectAdapter() {
    // The arguments are the provide key, the members key, a false singleton flag and the class the
    // binding serves. Because the flag is false, each get() call builds a new activity.
    super("com.oblatia.pregnancy.plugin.ui.tools.chunyu.ChunYuPayActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.chunyu.ChunYuPayActivity", false, ChunYuPayActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controller = (Binding<ChunYuPayController>)linker.requestBinding("com.oblatia.pregnancy.plugin.controller.chunyu.ChunYuPayController", ChunYuPayActivity.class, getClass().getClassLoader());
    // The "members/" key asks for the superclass's field injector, not for a provider of
    // PregnancyActivity.
    supertype = (Binding<PregnancyActivity>)linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity", ChunYuPayActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ChunYuPayActivity get() {
    ChunYuPayActivity result = new ChunYuPayActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ChunYuPayActivity object) {
    object.controller = controller.get();
    // The activity's own field is set first. The PregnancyActivity binding then injects the
    // inherited fields on the same object.
    supertype.injectMembers(object);
  }

}
