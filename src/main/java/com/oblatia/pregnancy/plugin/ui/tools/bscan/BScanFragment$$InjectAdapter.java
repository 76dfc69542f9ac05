/*
 * Dagger binding that both creates BScanFragment instances and injects the members of existing
 * ones. attach must run before get or injectMembers, because it fetches the BScanController
 * binding and the PregnancyFragment members binding from the Linker, and both fields stay null
 * until then. createInstance uses the no-argument constructor and then injectFields, which sets
 * controller and passes the object to the parent binding so that fields declared in
 * PregnancyFragment are injected too.
 */
package com.oblatia.pregnancy.plugin.ui.tools.bscan;

import com.oblatia.pregnancy.plugin.controller.BScanController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BScanFragment$$InjectAdapter
        extends Binding
		implements MembersInjector, Provider {
	private Binding<BScanController> controllerBinding;
	private Binding<PregnancyFragment> parentBinding;

	@Override
	public Object get()
	{
		return createInstance();
	}

	@Override
	public void injectMembers(Object o)
	{
		injectFields((BScanFragment)o);
	}

	public BScanFragment$$InjectAdapter() {
		// The first key provides instances and the "members/" key injects fields. false means no
		// singleton, so each get builds a new fragment.
		super("com.oblatia.pregnancy.plugin.ui.tools.bscan.BScanFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.bscan.BScanFragment", false, BScanFragment.class);
	}

	@Override
	public void attach(Linker linker)
	{
		controllerBinding = (Binding<BScanController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.BScanController", BScanFragment.class, getClass().getClassLoader());
		// The "members/" key asks only for the superclass's field injection, not for a way to
		// construct a PregnancyFragment.
		parentBinding = (Binding<PregnancyFragment>)linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment", BScanFragment.class, getClass().getClassLoader(),false,true);
	}

	@Override
	public void getDependencies(Set getBindings, Set injectMembersBindings)
	{
		// Both bindings are used only to fill fields, so they go in the members set; the
		// no-argument constructor needs no dependencies.
		injectMembersBindings.add(controllerBinding);
		injectMembersBindings.add(parentBinding);
	}

	public BScanFragment createInstance()
	{
		BScanFragment result = new BScanFragment();
		injectFields(result);
		return result;
	}

	public void injectFields(BScanFragment object)
	{
		object.controller = controllerBinding.get();
		// Runs after controller is set and hands the same object on, so superclass fields are
		// injected on this instance.
		parentBinding.injectMembers(object);
	}
}
