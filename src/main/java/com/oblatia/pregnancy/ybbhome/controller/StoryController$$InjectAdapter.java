package com.oblatia.pregnancy.ybbhome.controller;

import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseController;
import com.oblatia.pregnancy.ybbhome.manager.MediaCacheManager;
import com.oblatia.pregnancy.plugin.manager.MediaManager;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * This class is responsible for implementing the dependency injection for the
 * {@link StoryController} class.
 */
public final class StoryController$$InjectAdapter extends Binding<StoryController> {
	private Binding<Lazy<MediaManager>> mediaManagerBinding;
	private Binding<Lazy<MediaCacheManager>> mediaCacheManagerBinding;
	private Binding<PregnancyHomeBaseController> supertypeBinding;


	/**
	 * Creates a new {@link StoryController} binding.
	 */
	public StoryController$$InjectAdapter() {
		super("com.oblatia.pregnancy.ybbhome.controller.StoryController", "members/com.oblatia.pregnancy.ybbhome.controller.StoryController", false, StoryController.class);
	}

	/**
	 * Tells the dependency injector about the dependencies this binding needs.
	 */
	@Override
	public void attach(Linker linker) {
		// Request order here differs from field order in the target class, but injection is by
		// name, so order does not matter.
		mediaManagerBinding = (Binding<Lazy<MediaManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.MediaManager>", StoryController.class, getClass().getClassLoader());
		mediaCacheManagerBinding = (Binding<Lazy<MediaCacheManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.ybbhome.manager.MediaCacheManager>", StoryController.class, getClass().getClassLoader());
		supertypeBinding = (Binding<PregnancyHomeBaseController>)linker.requestBinding("members/com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseController", StoryController.class, getClass().getClassLoader(), false, true);
	}

	/**
	 * Provide this binding's dependencies.
	 */
	@Override
	public void getDependencies(Set getBindings, Set injectMembersBindings) {
		injectMembersBindings.add(mediaManagerBinding);
		injectMembersBindings.add(mediaCacheManagerBinding);
		injectMembersBindings.add(supertypeBinding);
	}

	/**
	 * Returns an instance of {@link StoryController}.
	 * @return an instance of {@link StoryController}.
	 */
	@Override
	public StoryController get() {
		StoryController result = new StoryController();
		injectMembers(result);
		return result;
	}

	/**
	 * Injects members of the supplied {@link StoryController} instance.
	 * @param object An object of type {@link StoryController} into which its members will be injected.
	 */
	@Override
	public void injectMembers(StoryController object) {
		object.mMediaManager = mediaManagerBinding.get();
		object.mCacheManager = mediaCacheManagerBinding.get();
		// Superclass members are injected after this class's own fields.
		supertypeBinding.injectMembers(object);
	}

}
