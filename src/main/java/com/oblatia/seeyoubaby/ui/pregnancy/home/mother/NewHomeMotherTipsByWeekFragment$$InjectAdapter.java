package com.oblatia.seeyoubaby.ui.pregnancy.home.mother;

import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This class injects dependencies to {@link NewHomeMotherTipsByWeekFragment}.
 */
public final class NewHomeMotherTipsByWeekFragment$$InjectAdapter extends Binding<NewHomeMotherTipsByWeekFragment> implements MembersInjector<NewHomeMotherTipsByWeekFragment>, Provider<NewHomeMotherTipsByWeekFragment> {

    private Binding<HomeMotherTipController> homeMotherTipControllerBinding;
    private Binding<PregnancyFragment> pregnancyFragmentBinding;

    public NewHomeMotherTipsByWeekFragment$$InjectAdapter() {
        super("com.oblatia.seeyoubaby.ui.pregnancy.home.mother.NewHomeMotherTipsByWeekFragment", "members/com.oblatia.seeyoubaby.ui.pregnancy.home.mother.NewHomeMotherTipsByWeekFragment", false, NewHomeMotherTipsByWeekFragment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        homeMotherTipControllerBinding = (Binding<HomeMotherTipController>) linker.requestBinding("com.oblatia.seeyoubaby.ui.pregnancy.home.mother.HomeMotherTipController", NewHomeMotherTipsByWeekFragment.class, getClass().getClassLoader());
        pregnancyFragmentBinding = (Binding<PregnancyFragment>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment", NewHomeMotherTipsByWeekFragment.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to collect dependencies.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(homeMotherTipControllerBinding);
        injectMembersBindings.add(pregnancyFragmentBinding);
    }

    /**
     * Returns the fully provisioned instance satisfying the contract for {@code Provider<NewHomeMotherTipsByWeekFragment>}.
     */
    @Override
    public NewHomeMotherTipsByWeekFragment get() {
        NewHomeMotherTipsByWeekFragment result = new NewHomeMotherTipsByWeekFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@code &#064;Inject} annotated fields in the given instance,
     * satisfying the contract for {@code MembersInjector<NewHomeMotherTipsByWeekFragment>}.
     */
    @Override
    public void injectMembers(NewHomeMotherTipsByWeekFragment object) {
        object.homeMotherTipController = homeMotherTipControllerBinding.get();
        pregnancyFragmentBinding.injectMembers(object);
    }

}
