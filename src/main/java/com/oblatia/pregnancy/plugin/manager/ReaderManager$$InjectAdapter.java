/*
 * Lets Dagger create and inject ReaderManager. get builds an instance and fills its inherited
 * ToolBaseManager fields through the members binding that attach requests.
 */
package com.oblatia.pregnancy.plugin.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ReaderManager$$InjectAdapter extends Binding<ReaderManager> implements MembersInjector<ReaderManager>, Provider<ReaderManager> {
    private Binding<ToolBaseManager> toolBaseManagerBinding;

    /**
     * Must run before get or injectMembers, because toolBaseManagerBinding is null until then.
     */
    public void attach(Linker linker) {
        this.toolBaseManagerBinding = (Binding<ToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.ToolBaseManager", ReaderManager.class, getClass().getClassLoader(), false, true);
    }

    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.toolBaseManagerBinding);
    }

    public ReaderManager get() {
        ReaderManager result = new ReaderManager();
        injectMembers(result);
        return result;
    }

    public void injectMembers(ReaderManager object) {
        this.toolBaseManagerBinding.injectMembers(object);
    }

    public ReaderManager$$InjectAdapter() {
        // The third argument is true here, matching @Singleton on ReaderManager, while the other
        // manager adapters pass false.
        super("com.oblatia.pregnancy.plugin.manager.ReaderManager", "members/com.oblatia.pregnancy.plugin.manager.ReaderManager", true, ReaderManager.class);
    }
}
