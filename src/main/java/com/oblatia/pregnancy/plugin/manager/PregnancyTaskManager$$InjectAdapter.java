/*
 * Lets Dagger create and inject PregnancyTaskManager. get builds an instance with the no-argument
 * constructor, and injectMembers then fills its inherited ToolBaseManager fields through the
 * members binding that attach obtains.
 */
package com.oblatia.pregnancy.plugin.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PregnancyTaskManager$$InjectAdapter extends Binding<PregnancyTaskManager> implements MembersInjector<PregnancyTaskManager>, Provider<PregnancyTaskManager> {
    private Binding<ToolBaseManager> toolBaseManagerBinding;

    /**
     * Must run before get or injectMembers, because toolBaseManagerBinding is null until this
     * assigns it.
     */
    public void attach(Linker linker) {
        this.toolBaseManagerBinding = (Binding<ToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.ToolBaseManager", PregnancyTaskManager.class, getClass().getClassLoader(), false, true);
    }

    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Reports the superclass members binding as the one dependency, so the linker resolves it
        // first.
        injectMembersBindings.add(this.toolBaseManagerBinding);
    }

    public PregnancyTaskManager get() {
        PregnancyTaskManager result = new PregnancyTaskManager();
        injectMembers(result);
        return result;
    }

    public void injectMembers(PregnancyTaskManager object) {
        this.toolBaseManagerBinding.injectMembers(object);
    }

    public PregnancyTaskManager$$InjectAdapter() {
        super("com.oblatia.pregnancy.plugin.manager.PregnancyTaskManager", "members/com.oblatia.pregnancy.plugin.manager.PregnancyTaskManager", false, PregnancyTaskManager.class);
    }
}
