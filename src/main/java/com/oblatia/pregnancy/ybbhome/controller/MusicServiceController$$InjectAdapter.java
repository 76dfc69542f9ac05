package com.oblatia.pregnancy.ybbhome.controller;

import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseController;
import com.oblatia.pregnancy.ybbhome.manager.EducationAssistantManager;
import com.oblatia.pregnancy.ybbhome.manager.MediaCacheManager;
import com.oblatia.pregnancy.plugin.manager.MediaManager;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * This class is responsible for implementing the dependency injection for the
 * {@link MusicServiceController} class.
 */
public final class MusicServiceController$$InjectAdapter extends Binding<MusicServiceController> {
	private Binding<Lazy<MediaCacheManager>> mediaCacheManagerBinding;
	private Binding<Lazy<MediaManager>> mediaManagerBinding;
	private Binding<EducationAssistantManager> educationAssistantBinding;
	private Binding<PregnancyHomeBaseController> supertypeBinding;


	/**
	 * Creates a new {@link MusicServiceController} binding.
	 */
	public MusicServiceController$$InjectAdapter() {
		super("com.oblatia.pregnancy.ybbhome.controller.MusicServiceController", "members/com.oblatia.pregnancy.ybbhome.controller.MusicServiceController", false, MusicServiceController.class);
	}

	/**
	 * Tells the dependency injector about the dependencies this binding needs.
	 */
	@Override
	public void attach(Linker linker) {
		// Both managers are Lazy; EducationAssistantManager is injected directly and so is built
		// with the controller.
		mediaCacheManagerBinding = (Binding<Lazy<MediaCacheManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.ybbhome.manager.MediaCacheManager>", MusicServiceController.class, getClass().getClassLoader());
		mediaManagerBinding = (Binding<Lazy<MediaManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.MediaManager>", MusicServiceController.class, getClass().getClassLoader());
		educationAssistantBinding = (Binding<EducationAssistantManager>)linker.requestBinding("com.oblatia.pregnancy.ybbhome.manager.EducationAssistantManager", MusicServiceController.class, getClass().getClassLoader());
		supertypeBinding = (Binding<PregnancyHomeBaseController>)linker.requestBinding("members/com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseController", MusicServiceController.class, getClass().getClassLoader(), false, true);
	}

	/**
	 * Provide this binding's dependencies.
	 */
	@Override
	public void getDependencies(Set getBindings, Set injectMembersBindings) {
		injectMembersBindings.add(mediaCacheManagerBinding);
		injectMembersBindings.add(mediaManagerBinding);
		injectMembersBindings.add(educationAssistantBinding);
		injectMembersBindings.add(supertypeBinding);
	}

	/**
	 * Returns an instance of {@link MusicServiceController}.
	 * @return an instance of {@link MusicServiceController}.
	 */
	@Override
	public MusicServiceController get() {
		MusicServiceController result = new MusicServiceController();
		injectMembers(result);
		return result;
	}

	/**
	 * Injects members of the supplied {@link MusicServiceController} instance.
	 * @param object An object of type {@link MusicServiceController} into which its members will be injected.
	 */
	@Override
	public void injectMembers(MusicServiceController object) {
		// Field order matches the bindings requested in attach; the superclass is injected last.
		object.mMediaCacheManager = mediaCacheManagerBinding.get();
		object.mMediaManager = mediaManagerBinding.get();
		object.educationAssistantManager = educationAssistantBinding.get();
		supertypeBinding.injectMembers(object);
	}

}
