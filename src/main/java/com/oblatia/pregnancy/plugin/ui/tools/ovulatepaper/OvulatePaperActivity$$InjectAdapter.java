/*
 * Lets Dagger's linker create and inject OvulatePaperActivity. attach looks up a binding for the
 * controller and a members-only binding for PregnancyActivity, getDependencies reports both so the
 * graph can check them, and injectMembers sets the controller field before handing the object to
 * the superclass binding. attach has to run before get or injectMembers, because both binding
 * fields stay null until then.
 */
package com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper;

import com.oblatia.pregnancy.plugin.controller.OvulatePagerController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class OvulatePaperActivity$$InjectAdapter extends Binding<OvulatePaperActivity> implements Provider<OvulatePaperActivity>, MembersInjector<OvulatePaperActivity> {
  private Binding<OvulatePagerController> controller;
  private Binding<PregnancyActivity> supertype;

  public OvulatePaperActivity$$InjectAdapter() {
    // The provide key is the bare class name and the members key carries the members/ prefix; the
    // false flag marks the binding as not a singleton.
    super("com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper.OvulatePaperActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper.OvulatePaperActivity", false, OvulatePaperActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    controller = (Binding<OvulatePagerController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.OvulatePagerController", OvulatePaperActivity.class, getClass().getClassLoader());
    supertype = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity", OvulatePaperActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override
  public OvulatePaperActivity get() {
    OvulatePaperActivity result = new OvulatePaperActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(OvulatePaperActivity object) {
    object.controller = controller.get();
    supertype.injectMembers(object);
  }

}
