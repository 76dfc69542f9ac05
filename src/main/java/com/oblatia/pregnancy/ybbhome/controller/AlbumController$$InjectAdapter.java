/*
 * Dagger binding that builds and fills an AlbumController. The linker first calls attach to
 * resolve three bindings by key: lazy providers for the media and education-assistant managers,
 * and the members injector of the base controller. getDependencies reports those three so the
 * graph can be checked. get and injectMembers then read them, so both need attach to have run
 * first.
 */
package com.oblatia.pregnancy.ybbhome.controller;

import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseController;
import com.oblatia.pregnancy.ybbhome.manager.EducationAssistantManager;
import com.oblatia.pregnancy.plugin.manager.MediaManager;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class AlbumController$$InjectAdapter extends Binding<AlbumController> {

  private Binding<Lazy<MediaManager>> mediaManagerBinding;
  private Binding<Lazy<EducationAssistantManager>> educationAssistantManagerBinding;
  private Binding<PregnancyHomeBaseController> baseControllerBinding;

  public AlbumController$$InjectAdapter() {
    // Registers under both the provide key and the members key of AlbumController. The false
    // argument leaves the binding non-singleton, so each get call builds a new controller.
    super("com.oblatia.pregnancy.ybbhome.controller.AlbumController", "members/com.oblatia.pregnancy.ybbhome.controller.AlbumController", false, AlbumController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    mediaManagerBinding = (Binding<Lazy<MediaManager>>)linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.MediaManager>", AlbumController.class, getClass().getClassLoader());
    educationAssistantManagerBinding = (Binding<Lazy<EducationAssistantManager>>)linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.ybbhome.manager.EducationAssistantManager>", AlbumController.class, getClass().getClassLoader());
    // The base controller is requested by its members key, so this binding only injects fields
    // declared in PregnancyHomeBaseController and never constructs one.
    baseControllerBinding = (Binding<PregnancyHomeBaseController>)linker.requestBinding("members/com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseController", AlbumController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally gather a complete list of the transitive dependencies
   * of the injected class.
   */
  @Override
  public void getDependencies(Set<Binding<?>> injectMembersBindings, Set<Binding<?>> injectReferenceBindings) {
    injectReferenceBindings.add(mediaManagerBinding);
    injectReferenceBindings.add(educationAssistantManagerBinding);
    injectReferenceBindings.add(baseControllerBinding);
  }

  @Override
  public AlbumController get() {
    AlbumController result = new AlbumController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AlbumController object) {
    // Each field receives the Lazy wrapper itself; the manager behind it is obtained only when the
    // controller calls get on that wrapper.
    object.mMediaManager = mediaManagerBinding.get();
    object.educationAssistantManager = educationAssistantManagerBinding.get();
    // Superclass fields are filled last, after this class's own two fields.
    baseControllerBinding.injectMembers(object);
  }

}
