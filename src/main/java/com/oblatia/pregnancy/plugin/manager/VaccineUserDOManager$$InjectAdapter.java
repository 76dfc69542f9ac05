/*
 * Dagger binding for VaccineUserDOManager. get() calls the no-arg constructor and then passes the
 * object to the ToolBaseManager members binding, which fills the inherited injected fields. attach
 * must run before get or injectMembers because it resolves that binding. getDependencies reports
 * the binding as a members-injection dependency so the linker can check the graph.
 */
package com.oblatia.pregnancy.plugin.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class VaccineUserDOManager$$InjectAdapter extends Binding<VaccineUserDOManager>
    implements MembersInjector<VaccineUserDOManager>, Provider<VaccineUserDOManager>
{
    private Binding<ToolBaseManager> toolBaseManagerBinding;

    public VaccineUserDOManager$$InjectAdapter()
    {
        // Provision key, members key, then false for the singleton flag, so each get() returns a
        // new manager.
        super("com.oblatia.pregnancy.plugin.manager.VaccineUserDOManager", "members/com.oblatia.pregnancy.plugin.manager.VaccineUserDOManager", false, VaccineUserDOManager.class);
    }

    public void attach(Linker linker)
    {
        this.toolBaseManagerBinding = ((Binding)linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.ToolBaseManager", VaccineUserDOManager.class, getClass().getClassLoader(), false, true));
    }

    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        injectMembersBindings.add(this.toolBaseManagerBinding);
    }

    public VaccineUserDOManager get()
    {
        VaccineUserDOManager result = new VaccineUserDOManager();
        injectMembers(result);
        return result;
    }

    public void injectMembers(VaccineUserDOManager object)
    {
        this.toolBaseManagerBinding.injectMembers(object);
    }
}
