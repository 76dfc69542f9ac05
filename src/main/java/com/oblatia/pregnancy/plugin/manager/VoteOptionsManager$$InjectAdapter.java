/*
 * Dagger binding for VoteOptionsManager. get() creates the object with its no-arg constructor and
 * then injects the inherited ToolBaseManager fields through the members binding. attach must run
 * before get or injectMembers, because that binding is resolved there. getDependencies places it
 * in the members-injection set so the linker can validate dependencies.
 */
package com.oblatia.pregnancy.plugin.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class VoteOptionsManager$$InjectAdapter extends Binding<VoteOptionsManager>
    implements MembersInjector<VoteOptionsManager>, Provider<VoteOptionsManager>
{
    private Binding<ToolBaseManager> toolBaseManagerBinding;

    public VoteOptionsManager$$InjectAdapter()
    {
        // Passing false as the singleton flag means each get() yields a separate
        // VoteOptionsManager.
        super("com.oblatia.pregnancy.plugin.manager.VoteOptionsManager", "members/com.oblatia.pregnancy.plugin.manager.VoteOptionsManager", false, VoteOptionsManager.class);
    }

    public void attach(Linker linker)
    {
        this.toolBaseManagerBinding = ((Binding)linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.ToolBaseManager", VoteOptionsManager.class, getClass().getClassLoader(), false, true));
    }

    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        injectMembersBindings.add(this.toolBaseManagerBinding);
    }

    public VoteOptionsManager get()
    {
        VoteOptionsManager result = new VoteOptionsManager();
        injectMembers(result);
        return result;
    }

    public void injectMembers(VoteOptionsManager object)
    {
        this.toolBaseManagerBinding.injectMembers(object);
    }
}
