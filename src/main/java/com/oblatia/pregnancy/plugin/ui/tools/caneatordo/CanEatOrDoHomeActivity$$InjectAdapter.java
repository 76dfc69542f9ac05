/*
 * Supplies and injects CanEatOrDoHomeActivity through Dagger 1's binding model. attach resolves
 * the controller binding and the members binding of PregnancyActivity. Each instance built or
 * handed in then gets its controller field set before the superclass members are injected. attach
 * must run before get or injectMembers, because both read the fields it fills.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import com.oblatia.pregnancy.plugin.controller.CanEatOrDoController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CanEatOrDoHomeActivity$$InjectAdapter extends Binding<CanEatOrDoHomeActivity> implements MembersInjector<CanEatOrDoHomeActivity>, Provider<CanEatOrDoHomeActivity> {
    private Binding<CanEatOrDoController> controller;
    private Binding<PregnancyActivity> supertype;

    public CanEatOrDoHomeActivity$$InjectAdapter() {
        // Passes the provide key, the members key, false so that each get builds a new instance,
        // and the class that requires the binding.
        super("com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanEatOrDoHomeActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanEatOrDoHomeActivity", false, CanEatOrDoHomeActivity.class);
    }

    public void attach(Linker linker) {
        this.controller = (Binding) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.CanEatOrDoController", CanEatOrDoHomeActivity.class, getClass().getClassLoader());
        // The two trailing flags ask for the superclass members binding without requiring it to
        // have injections, and as a library binding.
        this.supertype = (Binding) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity", CanEatOrDoHomeActivity.class, getClass().getClassLoader(), false, true);
    }

    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both dependencies go into the members set and none into the get set, because the
        // activity is built with its no-argument constructor.
        injectMembersBindings.add(this.controller);
        injectMembersBindings.add(this.supertype);
    }

    public CanEatOrDoHomeActivity get() {
        return createInstance();
    }

    public void injectMembers(CanEatOrDoHomeActivity object) {
        injectActivityMembers(object);
    }

    public CanEatOrDoHomeActivity createInstance() {
        CanEatOrDoHomeActivity result = new CanEatOrDoHomeActivity();
        injectActivityMembers(result);
        return result;
    }

    public void injectActivityMembers(CanEatOrDoHomeActivity object) {
        object.controller = (CanEatOrDoController) this.controller.get();
        this.supertype.injectMembers(object);
    }
}
