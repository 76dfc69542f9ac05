/*
 * Dagger binding for ExpectantPackageTopicFragment. attach resolves the controller binding and
 * PregnancyFragment's members binding through the linker, and getDependencies reports both as
 * member-injection dependencies. get builds a fresh fragment and runs injectMembers on it. attach
 * must run before get or injectMembers, because both read the fields it fills.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new;

import com.oblatia.pregnancy.plugin.controller.ExpectantPackageTopicController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates ExpectantPackageTopicFragment and injects its controller.
 */
public final class ExpectantPackageTopicFragment$$InjectAdapter extends Binding<ExpectantPackageTopicFragment>
        implements MembersInjector<ExpectantPackageTopicFragment>, Provider<ExpectantPackageTopicFragment> {
    private Binding<ExpectantPackageTopicController> controllerBinding;
    private Binding<PregnancyFragment> pregnancyFragmentBinding;

    public ExpectantPackageTopicFragment$$InjectAdapter() {
        // The provide key is the class name, and the members key carries the members/ prefix.
        // false marks the binding as not singleton, so each get returns a new fragment.
        super("com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.ExpectantPackageTopicFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.ExpectantPackageTopicFragment", false, ExpectantPackageTopicFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        controllerBinding = (Binding<ExpectantPackageTopicController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.ExpectantPackageTopicController", ExpectantPackageTopicFragment.class, getClass().getClassLoader());
        // The superclass is requested by its members key only, to inject PregnancyFragment's own
        // fields. The trailing false and true are Dagger's mustHaveInjections and library flags.
        pregnancyFragmentBinding = (Binding<PregnancyFragment>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment", ExpectantPackageTopicFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // getBindings stays empty because the fragment is built with a no-argument constructor.
        injectMembersBindings.add(controllerBinding);
        injectMembersBindings.add(pregnancyFragmentBinding);
    }

    @Override
    public ExpectantPackageTopicFragment get() {
        ExpectantPackageTopicFragment result = new ExpectantPackageTopicFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ExpectantPackageTopicFragment object) {
        // The controller field is set first, then the superclass fields are injected.
        object.controller = controllerBinding.get();
        pregnancyFragmentBinding.injectMembers(object);
    }

}
