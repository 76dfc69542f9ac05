/*
 * Supplies Dagger members injection for HomeToolsRecyclerAdapter: attach looks up the
 * HomeToolsFragmentController binding, getDependencies reports it as a members dependency, and
 * injectMembers copies its instance into the adapter's field. attach must run before
 * injectMembers, since controller stays null until then.
 */
package com.oblatia.pregnancy.plugin.ui.main;

import com.oblatia.pregnancy.plugin.controller.HomeToolsFragmentController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class HomeToolsRecyclerAdapter$$InjectAdapter extends Binding<HomeToolsRecyclerAdapter> implements MembersInjector<HomeToolsRecyclerAdapter> {
	private Binding<HomeToolsFragmentController> controller;

	public HomeToolsRecyclerAdapter$$InjectAdapter() {
		// There is no provide key and the binding is not a singleton; the "members/" key registers
		// it only for filling the fields of an adapter that already exists.
		super(null, "members/com.oblatia.pregnancy.plugin.ui.main.HomeToolsRecyclerAdapter", false, HomeToolsRecyclerAdapter.class);
	}

	@Override
	public void attach(Linker linker) {
		controller = (Binding<HomeToolsFragmentController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.HomeToolsFragmentController", HomeToolsRecyclerAdapter.class, getClass().getClassLoader());
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(controller);
	}

	@Override
	public void injectMembers(HomeToolsRecyclerAdapter object) {
		object.mHomeToolsFragmentController = controller.get();
	}

}
