/*
 * Builds and fills ImmersiveHomePageMotherAlbumFrag for Dagger. attach looks up the
 * HomeMotherAlbumCtrl binding and the members binding of PregnancyHomeBaseFragment.
 * getDependencies reports both as member-injection dependencies, and get creates a new instance
 * and passes it to injectMembers. attach must run before get or injectMembers, because both
 * binding fields stay null until then.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.immersive.mother;

import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseFragment;
import com.oblatia.pregnancy.ybbhome.controller.HomeMotherAlbumCtrl;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ImmersiveHomePageMotherAlbumFrag$$InjectAdapter extends Binding<ImmersiveHomePageMotherAlbumFrag> {
  private Binding<HomeMotherAlbumCtrl> albumCtrl;
  private Binding<PregnancyHomeBaseFragment> supertype;

  public ImmersiveHomePageMotherAlbumFrag$$InjectAdapter() {
    // The first key is the provider key, and the second, prefixed with members/, is the
    // member-injection key. NOT_SINGLETON makes each get call create a fresh fragment.
    super("com.oblatia.pregnancy.ybbhome.ui.home.immersive.mother.ImmersiveHomePageMotherAlbumFrag", "members/com.oblatia.pregnancy.ybbhome.ui.home.immersive.mother.ImmersiveHomePageMotherAlbumFrag", NOT_SINGLETON, ImmersiveHomePageMotherAlbumFrag.class);
  }

  @Override
  public void attach(Linker linker) {
    albumCtrl = (Binding<HomeMotherAlbumCtrl>) linker.requestBinding("com.oblatia.pregnancy.ybbhome.controller.HomeMotherAlbumCtrl", ImmersiveHomePageMotherAlbumFrag.class, getClass().getClassLoader());
    supertype = (Binding<PregnancyHomeBaseFragment>) linker.requestBinding("members/com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseFragment", ImmersiveHomePageMotherAlbumFrag.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(albumCtrl);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ImmersiveHomePageMotherAlbumFrag get() {
    ImmersiveHomePageMotherAlbumFrag result = new ImmersiveHomePageMotherAlbumFrag();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ImmersiveHomePageMotherAlbumFrag object) {
    object.albumCtrl = albumCtrl.get();
    // The superclass's injected members are filled after albumCtrl, through its own members
    // binding.
    supertype.injectMembers(object);
  }

}
