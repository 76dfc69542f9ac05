/*
 * Supplies PregancyCalculatorController instances to the Dagger object graph. Construction uses
 * the no-arg constructor, and all field injection is delegated to the members binding of
 * PregnancyToolBaseController, which the linker resolves in attach. attach must therefore run
 * before get or injectMembers.
 */
package com.oblatia.pregnancy.plugin.controller;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that builds the controller with its no-arg constructor and leaves field injection
 * to PregnancyToolBaseController's members binding.
 */
public final class PregancyCalculatorController$$InjectAdapter extends Binding<PregancyCalculatorController> implements MembersInjector<PregancyCalculatorController>, Provider<PregancyCalculatorController> {
    /**
     * Stays null until attach links it.
     */
    private Binding<PregnancyToolBaseController> supertypeBinding;

    public PregancyCalculatorController$$InjectAdapter() {
        super("com.oblatia.pregnancy.plugin.controller.PregancyCalculatorController", "members/com.oblatia.pregnancy.plugin.controller.PregancyCalculatorController", false, PregancyCalculatorController.class);
    }

    @Override
    public void attach(Linker linker) {
        // The "members/" key requests a binding that only injects the supertype's fields.
        supertypeBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", PregancyCalculatorController.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Listed as a members-injection dependency so the graph links and validates the supertype
        // binding too.
        injectMembersBindings.add(supertypeBinding);
    }

    @Override
    public PregancyCalculatorController get() {
        PregancyCalculatorController result = new PregancyCalculatorController();
        // Fields are injected right after construction, so get returns a fully injected
        // controller.
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(PregancyCalculatorController object) {
        supertypeBinding.injectMembers(object);
    }
}
