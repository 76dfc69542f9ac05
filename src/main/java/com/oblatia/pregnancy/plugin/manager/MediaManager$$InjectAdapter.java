package com.oblatia.pregnancy.plugin.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding for MediaManager
 */
public final class MediaManager$$InjectAdapter extends Binding<MediaManager> implements MembersInjector<MediaManager>, Provider<MediaManager> {

    private Binding<MediaBaseManager> mediaBaseManagerBinding;

    public MediaManager$$InjectAdapter() {
        super("com.oblatia.pregnancy.plugin.manager.MediaManager", "members/com.oblatia.pregnancy.plugin.manager.MediaManager", false, MediaManager.class);
    }

    /**
     * Requests the members binding of the superclass.
     */
    @Override
    public void attach(Linker linker) {
    	// The superclass members binding is requested by its "members/" key, so fields injected
    	// into MediaBaseManager get filled for MediaManager too.
    	mediaBaseManagerBinding = (Binding<MediaBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.MediaBaseManager", MediaManager.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Registers the superclass members binding as a member injection dependency.
     */
    @Override
    public void getDependencies(Set getBindings, Set injectMembersBindings) {

    	injectMembersBindings.add(mediaBaseManagerBinding);
    }

    /**
     * Creates a new instance and injects its members.
     */
    @Override
    public MediaManager get() {
        MediaManager result = new MediaManager();
        // The new instance goes through injectMembers before it is returned, so inherited injected
        // fields are set before use.
        injectMembers(result);
        return result;
    }

    /**
     * Injects the members declared by the superclass.
     */
    @Override
    public void injectMembers(MediaManager object) {

        // MediaManager declares no injected fields of its own, so injecting members only delegates
        // to the superclass binding.
        mediaBaseManagerBinding.injectMembers(object);
    }

}
