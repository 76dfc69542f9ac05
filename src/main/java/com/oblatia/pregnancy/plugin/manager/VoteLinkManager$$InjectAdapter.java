/*
 * Dagger binding for VoteLinkManager. get() builds the object with the no-arg constructor and then
 * calls injectMembers, which delegates to the ToolBaseManager members binding for the inherited
 * fields. attach resolves that binding and must come before get. getDependencies reports it as a
 * members-injection dependency for graph validation.
 */
package com.oblatia.pregnancy.plugin.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class VoteLinkManager$$InjectAdapter extends Binding<VoteLinkManager>
    implements MembersInjector<VoteLinkManager>, Provider<VoteLinkManager>
{
    private Binding<ToolBaseManager> toolBaseManagerBinding;

    public VoteLinkManager$$InjectAdapter()
    {
        // The third argument, false, means not a singleton, so each get() returns a new
        // VoteLinkManager.
        super("com.oblatia.pregnancy.plugin.manager.VoteLinkManager", "members/com.oblatia.pregnancy.plugin.manager.VoteLinkManager", false, VoteLinkManager.class);
    }

    public void attach(Linker linker)
    {
        this.toolBaseManagerBinding = ((Binding)linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.ToolBaseManager", VoteLinkManager.class, getClass().getClassLoader(), false, true));
    }

    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        injectMembersBindings.add(this.toolBaseManagerBinding);
    }

    public VoteLinkManager get()
    {
        VoteLinkManager result = new VoteLinkManager();
        injectMembers(result);
        return result;
    }

    public void injectMembers(VoteLinkManager object)
    {
        this.toolBaseManagerBinding.injectMembers(object);
    }
}
