/*
 * Dagger member-injection binding for BaseHomePageFragment. attach resolves two bindings through
 * the Linker: one for HomeFragmentController and one for the superclass's members. getDependencies
 * reports both, and injectMembers sets the controller field and then delegates the inherited
 * fields. attach must run before injectMembers, because both binding fields start null.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseFragment;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class BaseHomePageFragment$$InjectAdapter extends Binding<BaseHomePageFragment> {
	private Binding<HomeFragmentController> homeFragmentControllerBinding;
	private Binding<PregnancyHomeBaseFragment> baseFragmentBinding;

	public BaseHomePageFragment$$InjectAdapter() {
		// The null provide key means this binding only injects members into an existing instance
		// and never constructs the fragment.
		super(null, "members/com.oblatia.pregnancy.ybbhome.ui.home.BaseHomePageFragment", false, BaseHomePageFragment.class);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		homeFragmentControllerBinding = (Binding<HomeFragmentController>) linker.requestBinding("com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController", BaseHomePageFragment.class, getClass().getClassLoader());
		baseFragmentBinding = (Binding<PregnancyHomeBaseFragment>) linker.requestBinding("members/com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseFragment", BaseHomePageFragment.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(homeFragmentControllerBinding);
		injectMembersBindings.add(baseFragmentBinding);
	}

	@Override
	public void injectMembers(BaseHomePageFragment object) {
		object.mHomeFragmentController = homeFragmentControllerBinding.get();
		// The superclass's own members binding fills the inherited injected fields, so this
		// adapter only assigns the field declared in this class.
		baseFragmentBinding.injectMembers(object);
	}
}
