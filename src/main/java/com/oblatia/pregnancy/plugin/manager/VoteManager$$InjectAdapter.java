/*
 * Dagger binding for VoteManager. get() calls the no-arg constructor, then injectMembers passes
 * the object to the ToolBaseManager members binding to fill the inherited fields. attach must have
 * resolved that binding beforehand. getDependencies adds it to the members-injection set so the
 * linker can check the graph.
 */
package com.oblatia.pregnancy.plugin.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class VoteManager$$InjectAdapter extends Binding<VoteManager>
    implements MembersInjector<VoteManager>, Provider<VoteManager>
{
    private Binding<ToolBaseManager> toolBaseManagerBinding;

    public VoteManager$$InjectAdapter()
    {
        // The singleton flag is false here, so the provider creates a new VoteManager on every
        // get().
        super("com.oblatia.pregnancy.plugin.manager.VoteManager", "members/com.oblatia.pregnancy.plugin.manager.VoteManager", false, VoteManager.class);
    }

    public void attach(Linker linker)
    {
        this.toolBaseManagerBinding = ((Binding)linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.ToolBaseManager", VoteManager.class, getClass().getClassLoader(), false, true));
    }

    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        injectMembersBindings.add(this.toolBaseManagerBinding);
    }

    public VoteManager get()
    {
        VoteManager result = new VoteManager();
        injectMembers(result);
        return result;
    }

    public void injectMembers(VoteManager object)
    {
        this.toolBaseManagerBinding.injectMembers(object);
    }
}
