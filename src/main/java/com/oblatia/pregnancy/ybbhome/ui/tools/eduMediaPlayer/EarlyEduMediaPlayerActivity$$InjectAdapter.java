/*
 * Dagger 1 binding that creates EarlyEduMediaPlayerActivity instances and fills their injected
 * fields. attach resolves the AlbumController binding and the members binding of
 * PregnancyHomeBaseActivity through the linker. getDependencies reports both as members-injection
 * dependencies. injectMembers sets this class's controller field and then delegates to the
 * base-class binding. attach must run before get or injectMembers, because both read the fields it
 * fills.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.eduMediaPlayer;

import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseActivity;
import com.oblatia.pregnancy.ybbhome.controller.AlbumController;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class EarlyEduMediaPlayerActivity$$InjectAdapter extends Binding<EarlyEduMediaPlayerActivity> {
  private Binding<AlbumController> controller;
  private Binding<PregnancyHomeBaseActivity> supertype;

  public EarlyEduMediaPlayerActivity$$InjectAdapter() {
    // The first key is the provision key and the second is the members-injection key; false marks
    // the binding as not a singleton.
    super("com.oblatia.pregnancy.ybbhome.ui.tools.eduMediaPlayer.EarlyEduMediaPlayerActivity", "members/com.oblatia.pregnancy.ybbhome.ui.tools.eduMediaPlayer.EarlyEduMediaPlayerActivity", false, EarlyEduMediaPlayerActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    controller = (Binding<AlbumController>) linker.requestBinding("com.oblatia.pregnancy.ybbhome.controller.AlbumController", EarlyEduMediaPlayerActivity.class, getClass().getClassLoader());
    // The trailing flags pass false for mustHaveInjections and true for library to the linker when
    // it resolves the base class's members binding.
    supertype = (Binding<PregnancyHomeBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseActivity", EarlyEduMediaPlayerActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override
  public EarlyEduMediaPlayerActivity get() {
    EarlyEduMediaPlayerActivity result = new EarlyEduMediaPlayerActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EarlyEduMediaPlayerActivity object) {
    object.controller = controller.get();
    // Fields declared on the base class are injected after this class's own field.
    supertype.injectMembers(object);
  }

}
