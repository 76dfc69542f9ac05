/*
 * Dagger 1 binding that fills the ovulatePagerManager field of OvulatePagerUtil. attach must run
 * first, to look up the Lazy<OvulatePagerManager> binding by its string key. getDependencies then
 * reports that binding as a members-injection dependency, and injectMembers copies the binding's
 * value into the target object.
 */
package com.oblatia.pregnancy.plugin.utils;

import com.oblatia.pregnancy.plugin.manager.OvulatePagerManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class OvulatePagerUtil$$InjectAdapter extends Binding<OvulatePagerUtil> implements MembersInjector<OvulatePagerUtil> {
  private Binding<Lazy<OvulatePagerManager>> ovulatePagerManager;

  public OvulatePagerUtil$$InjectAdapter() {
    // A null provide key together with the members/ key makes this binding inject fields only; it
    // never constructs OvulatePagerUtil.
    super(null, "members/com.oblatia.pregnancy.plugin.utils.OvulatePagerUtil", false, OvulatePagerUtil.class);
  }

  @Override
  public void attach(Linker linker) {
    ovulatePagerManager = (Binding<Lazy<OvulatePagerManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.OvulatePagerManager>", OvulatePagerUtil.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(ovulatePagerManager);
  }

  @Override
  public void injectMembers(OvulatePagerUtil object) {
    object.ovulatePagerManager = ovulatePagerManager.get();
  }

}
