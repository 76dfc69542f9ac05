/*
 * Lets Dagger's linker create and inject BScanActivity. attach asks the linker for the
 * BScanController binding and the members binding of PregnancyActivity, and getDependencies
 * reports both as member-injection dependencies. injectMembers sets the controller field and then
 * runs the superclass's member injection on the same object, while get builds a new activity and
 * injects it. attach must run before get or injectMembers, because both bindings are null until
 * then.
 */
package com.oblatia.pregnancy.plugin.ui.tools.bscan;

import com.oblatia.pregnancy.plugin.controller.BScanController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BScanActivity$$InjectAdapter extends Binding<com.oblatia.pregnancy.plugin.ui.tools.bscan.BScanActivity> implements Provider<com.oblatia.pregnancy.plugin.ui.tools.bscan.BScanActivity>, MembersInjector<com.oblatia.pregnancy.plugin.ui.tools.bscan.BScanActivity> {
    private Binding<BScanController> controller;
    private Binding<PregnancyActivity> supertype;

    public BScanActivity$$InjectAdapter() {
        super("com.oblatia.pregnancy.plugin.ui.tools.bscan.BScanActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.bscan.BScanActivity", false, com.oblatia.pregnancy.plugin.ui.tools.bscan.BScanActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        controller = (Binding<BScanController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.BScanController", com.oblatia.pregnancy.plugin.ui.tools.bscan.BScanActivity.class, getClass().getClassLoader());
        // This is requested by its members key, so it injects PregnancyActivity's fields into the
        // given object instead of providing a new instance.
        supertype = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity", com.oblatia.pregnancy.plugin.ui.tools.bscan.BScanActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(controller);
        injectMembersBindings.add(supertype);
    }

    @Override
    public com.oblatia.pregnancy.plugin.ui.tools.bscan.BScanActivity get() {
        com.oblatia.pregnancy.plugin.ui.tools.bscan.BScanActivity result = new com.oblatia.pregnancy.plugin.ui.tools.bscan.BScanActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(com.oblatia.pregnancy.plugin.ui.tools.bscan.BScanActivity object) {
        // The subclass's own field is set first, then the inherited fields through the supertype
        // binding.
        object.controller = controller.get();
        supertype.injectMembers(object);
    }

}
