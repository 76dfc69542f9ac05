/*
 * Dagger binding for VoteInfoManager. get() creates the manager with its no-arg constructor and
 * then lets the ToolBaseManager members binding inject the inherited fields. attach must run first
 * to resolve that binding. getDependencies lists it under members injection so the linker can
 * validate the object graph.
 */
package com.oblatia.pregnancy.plugin.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class VoteInfoManager$$InjectAdapter extends Binding<VoteInfoManager>
    implements MembersInjector<VoteInfoManager>, Provider<VoteInfoManager>
{
    private Binding<ToolBaseManager> toolBaseManagerBinding;

    public VoteInfoManager$$InjectAdapter()
    {
        // The false argument marks the binding as not a singleton, so every get() creates a fresh
        // VoteInfoManager.
        super("com.oblatia.pregnancy.plugin.manager.VoteInfoManager", "members/com.oblatia.pregnancy.plugin.manager.VoteInfoManager", false, VoteInfoManager.class);
    }

    public void attach(Linker linker)
    {
        this.toolBaseManagerBinding = ((Binding)linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.ToolBaseManager", VoteInfoManager.class, getClass().getClassLoader(), false, true));
    }

    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        injectMembersBindings.add(this.toolBaseManagerBinding);
    }

    public VoteInfoManager get()
    {
        VoteInfoManager result = new VoteInfoManager();
        injectMembers(result);
        return result;
    }

    public void injectMembers(VoteInfoManager object)
    {
        this.toolBaseManagerBinding.injectMembers(object);
    }
}
