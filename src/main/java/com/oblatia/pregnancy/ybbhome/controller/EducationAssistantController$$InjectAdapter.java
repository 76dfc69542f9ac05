/*
 * Dagger binding that creates EducationAssistantController and fills its injected fields. attach
 * resolves bindings for the Lazy EducationAssistantManager and Lazy MediaManager fields and for
 * the members injection of PregnancyHomeBaseController, and getDependencies reports those three.
 * get constructs the controller with its no-argument constructor and runs injectMembers, which
 * sets both Lazy fields before the supertype binding injects the base class. attach must run
 * before get or injectMembers, since the binding fields are null until it does.
 */
package com.oblatia.pregnancy.ybbhome.controller;

import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseController;
import com.oblatia.pregnancy.ybbhome.manager.EducationAssistantManager;
import com.oblatia.pregnancy.plugin.manager.MediaManager;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class EducationAssistantController$$InjectAdapter extends Binding<EducationAssistantController> {
  private Binding<Lazy<EducationAssistantManager>> educationAssistantManager;
  private Binding<Lazy<MediaManager>> mediaManager;
  private Binding<PregnancyHomeBaseController> supertype;

  public EducationAssistantController$$InjectAdapter() {
    // The provide key is used when the controller itself is requested and the members/ key for
    // field injection only; false means every get creates a new controller.
    super("com.oblatia.pregnancy.ybbhome.controller.EducationAssistantController", "members/com.oblatia.pregnancy.ybbhome.controller.EducationAssistantController", false, EducationAssistantController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    educationAssistantManager = (Binding<Lazy<EducationAssistantManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.ybbhome.manager.EducationAssistantManager>", EducationAssistantController.class, getClass().getClassLoader());
    mediaManager = (Binding<Lazy<MediaManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.MediaManager>", EducationAssistantController.class, getClass().getClassLoader());
    // Requested by its members key, so only the base class's field injection is linked.
    supertype = (Binding<PregnancyHomeBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseController", EducationAssistantController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The bindings are listed as members-injection dependencies only, because nothing is injected
    // through the constructor.
    injectMembersBindings.add(educationAssistantManager);
    injectMembersBindings.add(mediaManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public EducationAssistantController get() {
    EducationAssistantController result = new EducationAssistantController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EducationAssistantController object) {
    // The fields hold Lazy wrappers, so the managers are resolved on first use rather than during
    // injection.
    object.educationAssistantManager = educationAssistantManager.get();
    object.mediaManager = mediaManager.get();
    // Base-class fields are injected last, after this class's own fields.
    supertype.injectMembers(object);
  }

}
