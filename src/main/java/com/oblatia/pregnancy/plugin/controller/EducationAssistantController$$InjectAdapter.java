/*
 * Builds EducationAssistantController instances for Dagger and fills their injected fields. attach
 * requests bindings for the Lazy education and media-cache managers and for the members of
 * BaseController, and getDependencies lists them as members dependencies. get calls the no-arg
 * constructor and then injectMembers, which needs attach to have run first.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.EducationAssistantManager;
import com.oblatia.pregnancy.plugin.manager.MediaCacheManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class EducationAssistantController$$InjectAdapter extends Binding<EducationAssistantController> implements MembersInjector<EducationAssistantController>, Provider<EducationAssistantController> {
  private Binding<Lazy<EducationAssistantManager>> educationManager;
  private Binding<Lazy<MediaCacheManager>> mediaCacheManager;
  private Binding<BaseController> supertype;

  public EducationAssistantController$$InjectAdapter() {
    // NOT_SINGLETON makes each get call construct a fresh controller.
    super("com.oblatia.pregnancy.plugin.controller.EducationAssistantController", "members/com.oblatia.pregnancy.plugin.controller.EducationAssistantController", NOT_SINGLETON, EducationAssistantController.class);
  }

  @Override
  public void attach(Linker linker) {
    educationManager = (Binding<Lazy<EducationAssistantManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.EducationAssistantManager>", EducationAssistantController.class, getClass().getClassLoader());
    mediaCacheManager = (Binding<Lazy<MediaCacheManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.MediaCacheManager>", EducationAssistantController.class, getClass().getClassLoader());
    // Members-only binding of BaseController, used to inject the superclass fields into the same
    // object.
    supertype = (Binding<BaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.BaseController", EducationAssistantController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // No constructor dependencies exist, so only the members set is filled.
    injectMembersBindings.add(educationManager);
    injectMembersBindings.add(mediaCacheManager);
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
    // The field receives a Lazy wrapper; the manager itself is only obtained on the controller's
    // first get() call.
    object.educationAssistantManager = educationManager.get();
    object.mediaCacheManager = mediaCacheManager.get();
    // Superclass fields are injected last, after both manager fields are set.
    supertype.injectMembers(object);
  }

}
