/*
 * Dagger binding adapter that creates CanEatOrDoSearchActivity and fills its injected fields. The
 * linker calls attach first, which looks up one binding for the controller field and one members
 * binding for SearchBaseActivity. Both get and injectMembers read those bindings, so neither works
 * before attach has run. getDependencies reports the two as member-injection dependencies so the
 * graph can check and link them.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import com.oblatia.pregnancy.plugin.controller.CanEatOrDoSearchController;
import com.oblatia.pregnancy.plugin.ui.tools.SearchBaseActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CanEatOrDoSearchActivity$$InjectAdapter extends Binding<CanEatOrDoSearchActivity> implements Provider<CanEatOrDoSearchActivity>, MembersInjector<CanEatOrDoSearchActivity> {
    private Binding<CanEatOrDoSearchController> controllerBinding;
    private Binding<SearchBaseActivity> searchBaseBinding;

    public CanEatOrDoSearchActivity$$InjectAdapter() {
        // The first key provides instances and the members/ key only injects into existing ones;
        // false means get builds a new activity on every call.
        super("com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanEatOrDoSearchActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanEatOrDoSearchActivity", false, CanEatOrDoSearchActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        controllerBinding = (Binding<CanEatOrDoSearchController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.CanEatOrDoSearchController", CanEatOrDoSearchActivity.class, getClass().getClassLoader());
        searchBaseBinding = (Binding<SearchBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.SearchBaseActivity", CanEatOrDoSearchActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(controllerBinding);
        injectMembersBindings.add(searchBaseBinding);
    }

    @Override
    public CanEatOrDoSearchActivity get() {
        CanEatOrDoSearchActivity result = new CanEatOrDoSearchActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(CanEatOrDoSearchActivity object) {
        object.controller = controllerBinding.get();
        // The activity's own field is set first, then the members binding fills the fields that
        // SearchBaseActivity declares for injection.
        searchBaseBinding.injectMembers(object);
    }
}
