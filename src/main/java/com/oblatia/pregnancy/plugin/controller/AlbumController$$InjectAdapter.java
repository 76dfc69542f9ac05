/*
 * Dagger binding that builds AlbumController and fills its injected fields. attach looks up three
 * bindings through the Linker: one for each of the two lazy managers, and one for BaseController's
 * members. getDependencies reports those bindings, and get or injectMembers uses them. attach must
 * run before get or injectMembers, because the binding fields stay null until then.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.MediaCacheManager;
import com.oblatia.pregnancy.plugin.manager.MediaManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AlbumController$$InjectAdapter extends Binding<AlbumController> implements Provider<AlbumController>, MembersInjector<AlbumController> {
  /**
   * Each binding yields a Lazy wrapper, so the manager itself is only obtained when the controller
   * calls get on it.
   */
  private Binding<Lazy<MediaManager>> mediaManagerBinding;
  private Binding<Lazy<MediaCacheManager>> mediaCacheManagerBinding;
  private Binding<BaseController> baseBinding;

  public AlbumController$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.controller.AlbumController", "members/com.oblatia.pregnancy.plugin.controller.AlbumController", NOT_SINGLETON, AlbumController.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mediaManagerBinding = (Binding<Lazy<MediaManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.MediaManager>", AlbumController.class, getClass().getClassLoader());
    mediaCacheManagerBinding = (Binding<Lazy<MediaCacheManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.MediaCacheManager>", AlbumController.class, getClass().getClassLoader());
    // This uses the "members/" key, so only BaseController's field injection is reused, not its
    // construction.
    baseBinding = (Binding<BaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.BaseController", AlbumController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mediaManagerBinding);
    injectMembersBindings.add(mediaCacheManagerBinding);
    injectMembersBindings.add(baseBinding);
  }

  @Override
  public AlbumController get() {
    // The no-argument constructor runs before any field is assigned, so the constructor cannot
    // rely on injected fields.
    AlbumController result = new AlbumController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AlbumController object) {
    object.mMediaManager = mediaManagerBinding.get();
    object.mCacheManager = mediaCacheManagerBinding.get();
    // Superclass fields are injected after this class's own two fields.
    baseBinding.injectMembers(object);
  }
}
