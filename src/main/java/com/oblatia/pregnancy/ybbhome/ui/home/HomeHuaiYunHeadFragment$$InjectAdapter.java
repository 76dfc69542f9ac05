/*
 * Binds HomeHuaiYunHeadFragment for the Dagger linker, both as a provided object and for member
 * injection. attach() must run before get() or injectMembers(), because it is what fills the two
 * dependency bindings. After that, newInstance() builds the fragment and injectMembers() sets its
 * animation controller, then hands the same object to the PregnancyBaseFragment members binding so
 * the superclass fields are filled too.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

import com.oblatia.pregnancy.middleware.base.PregnancyBaseFragment;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentAnimController;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger injection adapter for {@link HomeHuaiYunHeadFragment}.
 */
public final class HomeHuaiYunHeadFragment$$InjectAdapter extends Binding {
    /**
     * Supplies the controller put into the fragment's mHomeFragmentAnimController field; it stays
     * null until attach() runs.
     */
    private Binding<HomeFragmentAnimController> homeFragmentAnimControllerBinding;
    /**
     * Injects the members declared on PregnancyBaseFragment.
     */
    private Binding<PregnancyBaseFragment> parentFragmentBinding;

    public HomeHuaiYunHeadFragment$$InjectAdapter() {
        super("com.oblatia.pregnancy.ybbhome.ui.home.HomeHuaiYunHeadFragment", "members/com.oblatia.pregnancy.ybbhome.ui.home.HomeHuaiYunHeadFragment", false, HomeHuaiYunHeadFragment.class);
    }

    @Override
    @SuppressWarnings("unchecked")
	public void attach(Linker linker) {
        homeFragmentAnimControllerBinding = (Binding<HomeFragmentAnimController>) linker.requestBinding("com.oblatia.pregnancy.ybbhome.controller.HomeFragmentAnimController", HomeHuaiYunHeadFragment.class, getClass().getClassLoader());
        parentFragmentBinding = (Binding<PregnancyBaseFragment>) linker.requestBinding("members/com.oblatia.pregnancy.middleware.base.PregnancyBaseFragment", HomeHuaiYunHeadFragment.class, this.getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set getBindings, Set injectMembersBindings) {
        // Both bindings are only used to fill fields of an existing object, so they are reported
        // as member-injection dependencies and not as get() dependencies.
        injectMembersBindings.add(homeFragmentAnimControllerBinding);
        injectMembersBindings.add(parentFragmentBinding);
    }

    @Override
    public Object get() {
        return newInstance();
    }

    public HomeHuaiYunHeadFragment newInstance() {
        HomeHuaiYunHeadFragment result = new HomeHuaiYunHeadFragment();
        injectMembers(result);
        return result;
    }

    @Override
	public void injectMembers(Object object) {
        injectMembers((HomeHuaiYunHeadFragment) object);
    }

    public void injectMembers(HomeHuaiYunHeadFragment target) {
        // The fragment's own field is set first, and then the superclass binding injects the
        // inherited members into the same target.
        target.mHomeFragmentAnimController = homeFragmentAnimControllerBinding.get();
        parentFragmentBinding.injectMembers(target);
    }

}
