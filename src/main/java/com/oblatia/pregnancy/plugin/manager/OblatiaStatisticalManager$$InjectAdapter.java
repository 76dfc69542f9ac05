/*
 * Dagger 1 binding for OblatiaStatisticalManager, marked as a singleton so the graph keeps one
 * instance. Its only dependency is the ToolBaseManager members binding, which attach looks up and
 * injectMembers applies to the object that get builds with the no-argument constructor.
 */
package com.oblatia.pregnancy.plugin.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class OblatiaStatisticalManager$$InjectAdapter extends Binding<OblatiaStatisticalManager> implements MembersInjector<OblatiaStatisticalManager>, Provider<OblatiaStatisticalManager> {
    private Binding<ToolBaseManager> toolBaseManagerBinding;

    public OblatiaStatisticalManager$$InjectAdapter() {
        // The third argument is true, matching the @Singleton annotation on the class.
        super("com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager", "members/com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager", true, OblatiaStatisticalManager.class);
    }

    @Override
    public void attach(Linker linker) {
        toolBaseManagerBinding = (Binding<ToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.ToolBaseManager", OblatiaStatisticalManager.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(toolBaseManagerBinding);
    }

    @Override
    public OblatiaStatisticalManager get() {
        OblatiaStatisticalManager result = new OblatiaStatisticalManager();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(OblatiaStatisticalManager object) {
        // The class declares no injected fields of its own, so only the inherited ones are filled.
        toolBaseManagerBinding.injectMembers(object);
    }

}
