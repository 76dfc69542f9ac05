/*
 * Supplies Dagger with the binding for MusicServiceController: attach resolves the bindings behind
 * its three injected fields and behind BaseController's members, getDependencies reports them, and
 * get or newInstance build a controller and fill it. attach must run before get, injectMembers or
 * newInstance, because the binding fields stay null until then. Filling a controller sets the two
 * Lazy wrappers and the education manager, then hands the same object to the BaseController
 * members binding so the superclass fields are injected as well.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.EducationAssistantManager;
import com.oblatia.pregnancy.plugin.manager.MediaCacheManager;
import com.oblatia.pregnancy.plugin.manager.MediaManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Adapter for injecting Lazy Class Fields.
 **/
public final class MusicServiceController$$InjectAdapter extends Binding<MusicServiceController>
        implements MembersInjector<MusicServiceController>, Provider<MusicServiceController>
{
    /**
     * get() on this binding yields a Lazy wrapper, so the MediaCacheManager itself is only
     * obtained when the controller first calls get() on that wrapper.
     */
    private Binding<Lazy<MediaCacheManager>> lazyMediaCacheManagerBinding;
    private Binding<Lazy<MediaManager>> lazyMediaManagerBinding;
    private Binding<EducationAssistantManager> educationAssistantManagerBinding;
    /**
     * A members-only binding: it injects BaseController's fields into an existing object rather
     * than providing a new instance.
     */
    private Binding<BaseController> baseControllerBinding;

    @Override
    public MusicServiceController get()
    {
        return newInstance();
    }

    @Override
    public void injectMembers(MusicServiceController object)
    {
        injectFields(object);
    }

    public MusicServiceController$$InjectAdapter()
    {
        // The first key provides instances and the "members/" key injects into existing ones;
        // false marks the binding as not a singleton, so each get() builds a new controller.
        super("com.oblatia.pregnancy.plugin.controller.MusicServiceController", "members/com.oblatia.pregnancy.plugin.controller.MusicServiceController", false, MusicServiceController.class);
    }

    @Override
    public void attach(Linker linker) {
        lazyMediaCacheManagerBinding = (Binding<Lazy<MediaCacheManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.MediaCacheManager>", MusicServiceController.class,getClass().getClassLoader());
        lazyMediaManagerBinding = (Binding<Lazy<MediaManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.MediaManager>", MusicServiceController.class,getClass().getClassLoader());
        educationAssistantManagerBinding = (Binding<EducationAssistantManager>) linker.requestBinding("com.oblatia.pregnancy.plugin.manager.EducationAssistantManager", MusicServiceController.class,getClass().getClassLoader());
        baseControllerBinding = (Binding<BaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.BaseController", MusicServiceController.class,getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        // All four go into the members set because the controller receives them only through field
        // injection; its no-argument constructor needs nothing, so getBindings is left unchanged.
        injectMembersBindings.add(lazyMediaCacheManagerBinding);
        injectMembersBindings.add(lazyMediaManagerBinding);
        injectMembersBindings.add(educationAssistantManagerBinding);
        injectMembersBindings.add(baseControllerBinding);
    }

    public MusicServiceController newInstance()
    {
        MusicServiceController result = new MusicServiceController();
        injectFields(result);
        return result;
    }

    public void injectFields(MusicServiceController object)
    {
        object.mMediaCacheManager = lazyMediaCacheManagerBinding.get();
        object.mMediaManager = lazyMediaManagerBinding.get();
        object.educationAssistantManager = educationAssistantManagerBinding.get();
        baseControllerBinding.injectMembers(object);
    }
}
