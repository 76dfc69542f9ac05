/*
 * Dagger 1 binding that creates and injects HomePageMotherHeaderFrag. attach resolves the two
 * bindings it needs, and getDependencies reports them to the graph. injectMembers fills albumCtrl
 * and then runs the base fragment's member injection. get builds a new instance and injects it, so
 * attach must have run before either get or injectMembers is called.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Auto generated
 */
public final class HomePageMotherHeaderFrag$$InjectAdapter extends Binding<com.oblatia.pregnancy.ybbhome.ui.home.HomePageMotherHeaderFrag> {

    private Binding<com.oblatia.pregnancy.ybbhome.controller.HomeMotherAlbumCtrl> albumCtrl;
    private Binding<com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseFragment> baseFragment;

    public HomePageMotherHeaderFrag$$InjectAdapter() {
        // Passes the provide key, the members key, false for singleton and the required class;
        // because it is not a singleton, each get returns a new fragment.
        super("com.oblatia.pregnancy.ybbhome.ui.home.HomePageMotherHeaderFrag", "members/com.oblatia.pregnancy.ybbhome.ui.home.HomePageMotherHeaderFrag", false, com.oblatia.pregnancy.ybbhome.ui.home.HomePageMotherHeaderFrag.class);
    }

    @Override
    public void attach(Linker linker) {
        // Resolved by its type key, with the fragment class named as the requester.
        albumCtrl = (Binding<com.oblatia.pregnancy.ybbhome.controller.HomeMotherAlbumCtrl>) linker.requestBinding("com.oblatia.pregnancy.ybbhome.controller.HomeMotherAlbumCtrl", com.oblatia.pregnancy.ybbhome.ui.home.HomePageMotherHeaderFrag.class, getClass().getClassLoader());
        // The base class is bound by its members key, so it only sets inherited injected fields on
        // an existing object and never creates one.
        baseFragment = (Binding<com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseFragment>) linker.requestBinding("members/com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseFragment", com.oblatia.pregnancy.ybbhome.ui.home.HomePageMotherHeaderFrag.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(albumCtrl);
        injectMembersBindings.add(baseFragment);
    }

    @Override
    public com.oblatia.pregnancy.ybbhome.ui.home.HomePageMotherHeaderFrag get() {
        com.oblatia.pregnancy.ybbhome.ui.home.HomePageMotherHeaderFrag result = new com.oblatia.pregnancy.ybbhome.ui.home.HomePageMotherHeaderFrag();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(com.oblatia.pregnancy.ybbhome.ui.home.HomePageMotherHeaderFrag object) {
        object.albumCtrl = albumCtrl.get();
        // This class's own field is set before the base class's members are injected.
        baseFragment.injectMembers(object);
    }

}
