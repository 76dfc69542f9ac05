/*
 * Provides and injects OvulatePaperPhotoClipActivity for the Dagger object graph. The linker first
 * calls attach to resolve the two bindings, and only then can get or injectMembers run. get builds
 * the activity and fills its controller field, then passes it to the PregnancyActivity members
 * binding for the superclass injections.
 */
package com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper;

import com.oblatia.pregnancy.plugin.controller.OvulatePagerController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates and injects {@link OvulatePaperPhotoClipActivity}.
 */
public final class OvulatePaperPhotoClipActivity$$InjectAdapter extends Binding<OvulatePaperPhotoClipActivity>
    implements MembersInjector<OvulatePaperPhotoClipActivity>, Provider<OvulatePaperPhotoClipActivity> {
  /**
   * Binding for the controller, set in attach; it is null until the linker has attached this
   * adapter.
   */
  private Binding<OvulatePagerController> pagerControllerBinding;
  /**
   * Members-only binding that injects the fields PregnancyActivity declares on the same instance.
   */
  private Binding<PregnancyActivity> activityBinding;

  public OvulatePaperPhotoClipActivity$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper.OvulatePaperPhotoClipActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper.OvulatePaperPhotoClipActivity", false, OvulatePaperPhotoClipActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Requests the controller by its provide key, so it is resolved the way the graph provides
    // OvulatePagerController.
    pagerControllerBinding = (Binding<OvulatePagerController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.OvulatePagerController", OvulatePaperPhotoClipActivity.class, getClass().getClassLoader());
    // The "members/" key asks only for field injection of the superclass; the two flags mark it as
    // not needing its own injections and as library-level.
    activityBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity", OvulatePaperPhotoClipActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for bindings/providers.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both go into injectMembersBindings because they serve field injection only. getBindings
    // stays empty because the constructor takes no arguments.
    injectMembersBindings.add(pagerControllerBinding);
    injectMembersBindings.add(activityBinding);
  }

  @Override
  public OvulatePaperPhotoClipActivity get() {
    // Uses the no-arg constructor, then injects; the linker must have attached first or
    // injectMembers hits null bindings.
    OvulatePaperPhotoClipActivity result = new OvulatePaperPhotoClipActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(OvulatePaperPhotoClipActivity object) {
    object.ovulatePagerController = pagerControllerBinding.get();
    // Runs after the subclass field is set, so the superclass injections are applied to the same
    // object.
    activityBinding.injectMembers(object);
  }

}
