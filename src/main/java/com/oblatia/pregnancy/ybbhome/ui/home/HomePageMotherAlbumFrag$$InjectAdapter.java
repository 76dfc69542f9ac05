/*
 * Dagger binding that builds HomePageMotherAlbumFrag and fills its injected members. attach must
 * run before get or injectMembers, because it resolves the HomeMotherAlbumCtrl binding and the
 * members binding of PregnancyHomeBaseFragment; getDependencies reports both of them. get creates
 * the fragment with its no-argument constructor and hands it to injectMembers, which sets
 * albumCtrl and then lets the base-class binding inject the inherited fields.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseFragment;
import com.oblatia.pregnancy.ybbhome.controller.HomeMotherAlbumCtrl;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class HomePageMotherAlbumFrag$$InjectAdapter extends Binding<HomePageMotherAlbumFrag> {
    private Binding<HomeMotherAlbumCtrl> albumCtrl;
    private Binding<PregnancyHomeBaseFragment> supertype;

    public HomePageMotherAlbumFrag$$InjectAdapter() {
        // The provide key and the members key name the same class, and false marks the binding as
        // not a singleton.
        super("com.oblatia.pregnancy.ybbhome.ui.home.HomePageMotherAlbumFrag", "members/com.oblatia.pregnancy.ybbhome.ui.home.HomePageMotherAlbumFrag", false, HomePageMotherAlbumFrag.class);
    }

    @Override
    public void attach(Linker linker) {
        this.albumCtrl = (Binding<HomeMotherAlbumCtrl>) linker.requestBinding("com.oblatia.pregnancy.ybbhome.controller.HomeMotherAlbumCtrl", HomePageMotherAlbumFrag.class, getClass().getClassLoader());
        this.supertype = (Binding<PregnancyHomeBaseFragment>) linker.requestBinding("members/com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseFragment", HomePageMotherAlbumFrag.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.albumCtrl);
        injectMembersBindings.add(this.supertype);
    }

    @Override
    public HomePageMotherAlbumFrag get() {
        HomePageMotherAlbumFrag result = new HomePageMotherAlbumFrag();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(HomePageMotherAlbumFrag object) {
        object.albumCtrl = this.albumCtrl.get();
        this.supertype.injectMembers(object);
    }
}
