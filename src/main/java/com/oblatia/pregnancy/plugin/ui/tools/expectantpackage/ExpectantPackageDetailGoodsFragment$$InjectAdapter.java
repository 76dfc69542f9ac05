/*
 * Dagger binding that both creates ExpectantPackageDetailGoodsFragment instances and fills in
 * their injected fields. attach must run first: it looks up the bindings for the controller and
 * for PregnancyFragment's members, and until then both fields are null, so get or injectMembers
 * would fail. getDependencies reports both as members-injection dependencies, and get builds a new
 * fragment on every call and hands it to injectMembers.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import com.oblatia.pregnancy.plugin.controller.ExpectantPackageDetailController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ExpectantPackageDetailGoodsFragment$$InjectAdapter extends Binding<ExpectantPackageDetailGoodsFragment>
		implements Provider<ExpectantPackageDetailGoodsFragment>, MembersInjector<ExpectantPackageDetailGoodsFragment> {
	private Binding<ExpectantPackageDetailController> controller;
	private Binding<PregnancyFragment> supertype;

	public ExpectantPackageDetailGoodsFragment$$InjectAdapter() {
		// Registers the provide key, the members key, false for non-singleton, and the class as
		// the one requiring the binding.
		super("com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageDetailGoodsFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageDetailGoodsFragment", false, ExpectantPackageDetailGoodsFragment.class);
	}

	@Override
	public void attach(Linker linker) {
		controller = (Binding<ExpectantPackageDetailController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.ExpectantPackageDetailController", ExpectantPackageDetailGoodsFragment.class, getClass().getClassLoader());
		supertype = (Binding<PregnancyFragment>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment", ExpectantPackageDetailGoodsFragment.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(controller);
		injectMembersBindings.add(supertype);
	}

	@Override
	public ExpectantPackageDetailGoodsFragment get() {
		ExpectantPackageDetailGoodsFragment result = new ExpectantPackageDetailGoodsFragment();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(ExpectantPackageDetailGoodsFragment object) {
		object.controller = controller.get();
		// Fields declared by PregnancyFragment are filled by that class's own members binding,
		// after this class's controller.
		supertype.injectMembers(object);
	}

}
