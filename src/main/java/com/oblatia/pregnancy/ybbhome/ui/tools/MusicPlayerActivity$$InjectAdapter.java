/*
 * Dagger member-injection binding for MusicPlayerActivity. attach resolves the two bindings it
 * depends on, and getDependencies reports them to the graph. injectMembers fills mMusicController
 * and then hands the same object to the base class's members binding. attach must run before get
 * or injectMembers, because both read the binding fields it sets.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools;

import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseActivity;
import com.oblatia.pregnancy.ybbhome.controller.AlbumController;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class MusicPlayerActivity$$InjectAdapter extends Binding<MusicPlayerActivity> {
  private Binding<AlbumController> albumControllerBinding;
  private Binding<PregnancyHomeBaseActivity> activityBinding;

  public MusicPlayerActivity$$InjectAdapter() {
    // Passes the provide key and the members key for the activity; false marks the binding as not
    // a singleton, so each get builds a new instance.
    super("com.oblatia.pregnancy.ybbhome.ui.tools.MusicPlayerActivity", "members/com.oblatia.pregnancy.ybbhome.ui.tools.MusicPlayerActivity", false, com.oblatia.pregnancy.ybbhome.ui.tools.MusicPlayerActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    albumControllerBinding = (Binding<AlbumController>) linker.requestBinding("com.oblatia.pregnancy.ybbhome.controller.AlbumController", com.oblatia.pregnancy.ybbhome.ui.tools.MusicPlayerActivity.class, getClass().getClassLoader());
    // The members/ key asks only for PregnancyHomeBaseActivity's field injection, so the
    // superclass fields are filled without constructing that type.
    activityBinding = (Binding<PregnancyHomeBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseActivity", com.oblatia.pregnancy.ybbhome.ui.tools.MusicPlayerActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(albumControllerBinding);
    injectMembersBindings.add(activityBinding);
  }

  @Override
  public com.oblatia.pregnancy.ybbhome.ui.tools.MusicPlayerActivity get() {
    // A new activity is created and then injected through the same path that injectMembers uses
    // for an existing one.
    com.oblatia.pregnancy.ybbhome.ui.tools.MusicPlayerActivity result = new com.oblatia.pregnancy.ybbhome.ui.tools.MusicPlayerActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.oblatia.pregnancy.ybbhome.ui.tools.MusicPlayerActivity object) {
    object.mMusicController = albumControllerBinding.get();
    activityBinding.injectMembers(object);
  }

}
