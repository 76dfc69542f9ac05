/*
 * Dagger binding that creates and injects HomeMotherHeaderFragment. attach looks up the
 * HomeFragmentController binding and the members binding of PregnancyRxFragment, getDependencies
 * reports both, and get builds a new fragment and fills it through injectMembers. attach must run
 * before get or injectMembers, because both binding fields stay null until it does.
 */
package com.oblatia.pregnancy.plugin.ui.home.mother;

import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyRxFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HomeMotherHeaderFragment$$InjectAdapter extends Binding<HomeMotherHeaderFragment> implements Provider<HomeMotherHeaderFragment>, MembersInjector<HomeMotherHeaderFragment> {
    private Binding<HomeFragmentController> controllerBinding;

    private Binding<PregnancyRxFragment> parentBinding;

    public HomeMotherHeaderFragment$$InjectAdapter() {
        // The first key provides the fragment and the second injects its members; get still
        // creates a new instance on every call.
        super("com.oblatia.pregnancy.plugin.ui.home.mother.HomeMotherHeaderFragment", "members/com.oblatia.pregnancy.plugin.ui.home.mother.HomeMotherHeaderFragment", false, HomeMotherHeaderFragment.class);
    }

    public void attach(Linker linker) {
        this.controllerBinding = (Binding<HomeFragmentController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.HomeFragmentController", HomeMotherHeaderFragment.class, getClass().getClassLoader());
        this.parentBinding = (Binding<PregnancyRxFragment>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyRxFragment", HomeMotherHeaderFragment.class, getClass().getClassLoader(), false, true);
    }

    public void getDependencies(Set<Binding<?>> set, Set<Binding<?>> set2) {
        // Both bindings go into the second set, the one for member-injection dependencies.
        set2.add(this.controllerBinding);
        set2.add(this.parentBinding);
    }

    public HomeMotherHeaderFragment get() {
        HomeMotherHeaderFragment result = new HomeMotherHeaderFragment();
        injectMembers(result);
        return result;
    }

    public void injectMembers(HomeMotherHeaderFragment object) {
        object.mHomeFragmentController = this.controllerBinding.get();
        // The parent class's injected fields are filled on the same object after the controller.
        this.parentBinding.injectMembers(object);
    }
}
