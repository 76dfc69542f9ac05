package com.oblatia.pregnancy.ybbhome.controller;

import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseController;
import com.oblatia.pregnancy.ybbhome.manager.HomeRemindDetailManager;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * This class is responsible for implementing the dependency injection for the
 * {@link HomeRemindDetailController} class.
 */
public final class HomeRemindDetailController$$InjectAdapter extends Binding<HomeRemindDetailController> {
	/**
	 * Manager is wrapped in Lazy, so the manager itself is built only on first get() inside a
	 * task.
	 */
	private Binding<Lazy<HomeRemindDetailManager>> managerBinding;
	private Binding<PregnancyHomeBaseController> supertypeBinding;


	/**
	 * Creates a new {@link HomeRemindDetailController} binding.
	 */
	public HomeRemindDetailController$$InjectAdapter() {
		super("com.oblatia.pregnancy.ybbhome.controller.HomeRemindDetailController", "members/com.oblatia.pregnancy.ybbhome.controller.HomeRemindDetailController", false, HomeRemindDetailController.class);
	}

	/**
	 * Tells the dependency injector about the dependencies this binding needs.
	 */
	@Override
	public void attach(Linker linker) {
		managerBinding = (Binding<Lazy<HomeRemindDetailManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.ybbhome.manager.HomeRemindDetailManager>", HomeRemindDetailController.class, getClass().getClassLoader());
		// The supertype binding is requested as members-only, so the base class fields are
		// injected by the base class's own adapter.
		supertypeBinding = (Binding<PregnancyHomeBaseController>)linker.requestBinding("members/com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseController", HomeRemindDetailController.class, getClass().getClassLoader(), false, true);
	}

	/**
	 * Provide this binding's dependencies.
	 */
	@Override
	public void getDependencies(Set getBindings, Set injectMembersBindings) {
		injectMembersBindings.add(managerBinding);
		injectMembersBindings.add(supertypeBinding);
	}

	/**
	 * Returns an instance of {@link HomeRemindDetailController}.
	 * @return an instance of {@link HomeRemindDetailController}.
	 */
	@Override
	public HomeRemindDetailController get() {
		HomeRemindDetailController result = new HomeRemindDetailController();
		// The constructor takes no arguments; all dependencies arrive through field injection
		// here.
		injectMembers(result);
		return result;
	}

	/**
	 * Injects members of the supplied {@link HomeRemindDetailController} instance.
	 * @param object An object of type {@link HomeRemindDetailController} into which its members will be injected.
	 */
	@Override
	public void injectMembers(HomeRemindDetailController object) {
		object.homeRemindDetailManager = managerBinding.get();
		// Own fields are set first, then the base class fields through the supertype binding.
		supertypeBinding.injectMembers(object);
	}

}
