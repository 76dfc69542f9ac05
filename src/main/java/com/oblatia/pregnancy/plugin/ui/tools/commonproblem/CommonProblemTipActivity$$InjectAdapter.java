/*
 * Dagger binding that both builds CommonProblemTipActivity instances and fills their @Inject
 * fields. attach must run first to resolve the controller binding and the members-only binding of
 * PregnancyActivity. get then creates the activity and passes it to injectMembers, which sets
 * controller and lets the supertype binding inject the inherited fields. getDependencies reports
 * both bindings as members-injection dependencies.
 */
package com.oblatia.pregnancy.plugin.ui.tools.commonproblem;

import com.oblatia.pregnancy.plugin.controller.CommonProblemTipController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates CommonProblemTipActivity and injects its
 * members.
 */
public final class CommonProblemTipActivity$$InjectAdapter extends Binding<CommonProblemTipActivity>
		implements Provider<CommonProblemTipActivity>, MembersInjector<CommonProblemTipActivity> {
	private Binding<CommonProblemTipController> controller;
	private Binding<PregnancyActivity> supertype;

	public CommonProblemTipActivity$$InjectAdapter() {
		super("com.oblatia.pregnancy.plugin.ui.tools.commonproblem.CommonProblemTipActivity",
				"members/com.oblatia.pregnancy.plugin.ui.tools.commonproblem.CommonProblemTipActivity", false,
				CommonProblemTipActivity.class);
	}

	/**
	 * Used internally to link bindings/providers together at run time
	 * according to their dependency graph.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		controller = (Binding<CommonProblemTipController>) linker.requestBinding(
				"com.oblatia.pregnancy.plugin.controller.CommonProblemTipController",
				CommonProblemTipActivity.class, getClass().getClassLoader());
		// The members/ key asks only for PregnancyActivity's field injector, since the instance
		// itself is constructed by get.
		supertype = (Binding<PregnancyActivity>) linker.requestBinding(
				"members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity", CommonProblemTipActivity.class,
				getClass().getClassLoader(), false, true);
	}

	/**
	 * Collects the bindings needed to inject the members.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(controller);
		injectMembersBindings.add(supertype);
	}

	@Override
	public CommonProblemTipActivity get() {
		CommonProblemTipActivity result = new CommonProblemTipActivity();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(CommonProblemTipActivity object) {
		// Needs attach to have run, since controller and supertype are null until then; the own
		// field is set before the inherited ones.
		object.controller = controller.get();
		supertype.injectMembers(object);
	}

}
