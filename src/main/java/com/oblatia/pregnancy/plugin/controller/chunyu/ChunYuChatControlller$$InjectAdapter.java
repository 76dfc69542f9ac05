/*
 * Dagger binding that builds ChunYuChatControlller instances and fills their injected fields.
 * attach resolves three bindings from the linker: the two lazy manager providers and the member
 * binding of the superclass ChunYuBaseController. attach must run before get or injectMembers,
 * because both read those fields. get creates the controller with its no-argument constructor and
 * then runs the same member injection that is used for instances created elsewhere.
 */
package com.oblatia.pregnancy.plugin.controller.chunyu;

import com.oblatia.pregnancy.plugin.manager.chunyu.ChunYuChatManager;
import com.oblatia.pregnancy.plugin.manager.chunyu.ChunYuMainManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ChunYuChatControlller$$InjectAdapter extends Binding<ChunYuChatControlller> implements MembersInjector<ChunYuChatControlller>, Provider<ChunYuChatControlller> {
	private Binding<Lazy<ChunYuChatManager>> manager;
	private Binding<Lazy<ChunYuMainManager>> chunYuMainManager;
	private Binding<ChunYuBaseController> base;

	public ChunYuChatControlller$$InjectAdapter() {
		// The first key provides instances and the second, prefixed with members/, identifies
		// member injection; false marks the binding as not a singleton.
		super("com.oblatia.pregnancy.plugin.controller.chunyu.ChunYuChatControlller",
				"members/com.oblatia.pregnancy.plugin.controller.chunyu.ChunYuChatControlller", false,
				ChunYuChatControlller.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		manager = (Binding<Lazy<ChunYuChatManager>>) linker.requestBinding(
				"dagger.Lazy<com.oblatia.pregnancy.plugin.manager.chunyu.ChunYuChatManager>", ChunYuChatControlller.class,
				getClass().getClassLoader());
		chunYuMainManager = (Binding<Lazy<ChunYuMainManager>>) linker.requestBinding(
				"dagger.Lazy<com.oblatia.pregnancy.plugin.manager.chunyu.ChunYuMainManager>", ChunYuChatControlller.class,
				getClass().getClassLoader());
		// Requests only the superclass's member injection, so fields declared on
		// ChunYuBaseController are filled through that class's own binding.
		base = (Binding<ChunYuBaseController>) linker.requestBinding(
				"members/com.oblatia.pregnancy.plugin.controller.chunyu.ChunYuBaseController", ChunYuChatControlller.class,
				getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// All three are reported as member-injection dependencies and none as get dependencies,
		// because the constructor takes no arguments.
		injectMembersBindings.add(manager);
		injectMembersBindings.add(chunYuMainManager);
		injectMembersBindings.add(base);
	}

	/**
	 * 获得对应的ChunYuChatControlller
	 */
	@Override
	public ChunYuChatControlller get() {
		ChunYuChatControlller result = new ChunYuChatControlller();
		injectMembers(result);
		return result;
	}

	/**
	 * 注入到ChunYuChatControlller
	 */
	@Override
	public void injectMembers(ChunYuChatControlller object) {
		object.manager = manager.get();
		object.chunYuMainManager = chunYuMainManager.get();
		// Superclass fields are injected after this class's own two fields.
		base.injectMembers(object);
	}

}
