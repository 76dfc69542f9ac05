/*
 * Lets Dagger create and inject OvulatePagerManager. get builds an instance with the no-argument
 * constructor, and injectMembers then fills the fields it inherits from ToolBaseManager through
 * that class's members binding, which attach looks up.
 */
package com.oblatia.pregnancy.plugin.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class OvulatePagerManager$$InjectAdapter extends Binding<OvulatePagerManager> implements MembersInjector<OvulatePagerManager>, Provider<OvulatePagerManager> {
    private Binding<ToolBaseManager> toolBaseManagerBinding;

    /**
     * Must run before get or injectMembers, because until then toolBaseManagerBinding is null.
     */
    public void attach(Linker linker) {
        this.toolBaseManagerBinding = (Binding<ToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.ToolBaseManager", OvulatePagerManager.class, getClass().getClassLoader(), false, true);
    }

    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.toolBaseManagerBinding);
    }

    public OvulatePagerManager get() {
        // A new object is built on every call, and the binding is created with false as its third
        // argument.
        OvulatePagerManager result = new OvulatePagerManager();
        injectMembers(result);
        return result;
    }

    public void injectMembers(OvulatePagerManager object) {
        this.toolBaseManagerBinding.injectMembers(object);
    }

    public OvulatePagerManager$$InjectAdapter() {
        super("com.oblatia.pregnancy.plugin.manager.OvulatePagerManager", "members/com.oblatia.pregnancy.plugin.manager.OvulatePagerManager", false, OvulatePagerManager.class);
    }
}
