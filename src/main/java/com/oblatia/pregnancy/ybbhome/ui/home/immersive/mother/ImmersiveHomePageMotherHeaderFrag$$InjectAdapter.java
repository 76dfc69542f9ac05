/*
 * A Dagger binding that builds and fills ImmersiveHomePageMotherHeaderFrag. The linker calls
 * attach first to resolve the album controller binding and the base fragment's members binding.
 * getDependencies then reports both as member-injection dependencies. get and injectMembers use
 * those two fields, so they only work after attach.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.immersive.mother;

import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseFragment;
import com.oblatia.pregnancy.ybbhome.controller.HomeMotherAlbumCtrl;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ImmersiveHomePageMotherHeaderFrag$$InjectAdapter extends Binding<ImmersiveHomePageMotherHeaderFrag> {
  private Binding<HomeMotherAlbumCtrl> albumCtrl;
  private Binding<PregnancyHomeBaseFragment> parent;

  public ImmersiveHomePageMotherHeaderFrag$$InjectAdapter() {
    // The first key names the provided type and the second the members-injection key. The flag
    // false marks the binding as not a singleton.
    super("com.oblatia.pregnancy.ybbhome.ui.home.immersive.mother.ImmersiveHomePageMotherHeaderFrag", "members/com.oblatia.pregnancy.ybbhome.ui.home.immersive.mother.ImmersiveHomePageMotherHeaderFrag", false, ImmersiveHomePageMotherHeaderFrag.class);
  }

  @Override
  public void attach(Linker linker) {
    albumCtrl = (Binding<HomeMotherAlbumCtrl>)linker.requestBinding("com.oblatia.pregnancy.ybbhome.controller.HomeMotherAlbumCtrl", ImmersiveHomePageMotherHeaderFrag.class, getClass().getClassLoader());
    // The two extra flags make this a request for the supertype's members binding, which may have
    // no injections of its own.
    parent = (Binding<PregnancyHomeBaseFragment>)linker.requestBinding("members/com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseFragment", ImmersiveHomePageMotherHeaderFrag.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(albumCtrl);
    injectMembersBindings.add(parent);
  }

  @Override
  public ImmersiveHomePageMotherHeaderFrag get() {
    ImmersiveHomePageMotherHeaderFrag result = new ImmersiveHomePageMotherHeaderFrag();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ImmersiveHomePageMotherHeaderFrag object) {
    object.albumCtrl = albumCtrl.get();
    // Base-class fields are filled after albumCtrl by delegating to the parent's members binding.
    parent.injectMembers(object);
  }

}
