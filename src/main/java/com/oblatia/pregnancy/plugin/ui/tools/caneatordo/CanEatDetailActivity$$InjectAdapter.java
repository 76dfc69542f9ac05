package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import com.oblatia.pregnancy.plugin.controller.CanEatDetailController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Used by Dagger to inject the fields of {@link CanEatDetailActivity}.
 */
@SuppressWarnings("unchecked")
public final class CanEatDetailActivity$$InjectAdapter extends Binding<CanEatDetailActivity>
        implements MembersInjector<CanEatDetailActivity>, Provider<CanEatDetailActivity> {
    private Binding<CanEatDetailController> controller;
    private Binding<PregnancyActivity> supertype;

    public CanEatDetailActivity$$InjectAdapter() {
        super("com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanEatDetailActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanEatDetailActivity", NOT_SINGLETON, CanEatDetailActivity.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        controller = (Binding<CanEatDetailController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.CanEatDetailController", CanEatDetailActivity.class, getClass().getClassLoader());
        supertype = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity", CanEatDetailActivity.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to gather the entire set of bindings that make up an object
     * graph.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(controller);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns an instance of CanEatDetailActivity with its members injected.
     */
    @Override
    public CanEatDetailActivity get() {
        CanEatDetailActivity result = new CanEatDetailActivity();
        injectMembers(result);
        return result;
    }

    /**
     * Injects the members of {@code CanEatDetailActivity}.
     */
    @Override
    public void injectMembers(CanEatDetailActivity object) {
        object.controller = controller.get();
        supertype.injectMembers(object);
    }

}
