package com.oblatia.pregnancy.plugin.ui.tools.gongsuo;

import com.oblatia.pregnancy.plugin.controller.GongSuoController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class GongSuoGuideActivity$$InjectAdapter extends Binding<GongSuoGuideActivity> implements MembersInjector<GongSuoGuideActivity>, Provider<GongSuoGuideActivity> {
  private Binding<GongSuoController> controller;
  private Binding<PregnancyActivity> supertype;

  public GongSuoGuideActivity$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.ui.tools.gongsuo.GongSuoGuideActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.gongsuo.GongSuoGuideActivity", NOT_SINGLETON, GongSuoGuideActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    controller = (Binding<GongSuoController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.GongSuoController", GongSuoGuideActivity.class, getClass().getClassLoader());
    supertype = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity", GongSuoGuideActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for bindings/providers that
   * this binding depends on.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully-injected instance described by this binding.
   */
  @Override
  public GongSuoGuideActivity get() {
    GongSuoGuideActivity result = new GongSuoGuideActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects members into the provided instance.
   */
  @Override
  public void injectMembers(GongSuoGuideActivity object) {
    object.controller = controller.get();
    supertype.injectMembers(object);
  }
}
