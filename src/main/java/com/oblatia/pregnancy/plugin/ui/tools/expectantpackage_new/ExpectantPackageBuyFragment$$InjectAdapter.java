/*
 * Lets Dagger create and fill an ExpectantPackageBuyFragment. attach resolves the controller
 * binding and the members binding of PregnancyFragment. getDependencies reports both as
 * dependencies for field injection. injectMembers sets controller and then lets the parent binding
 * fill inherited fields. attach must run before get or injectMembers, since both read the bindings
 * it resolves.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new;

import com.oblatia.pregnancy.plugin.controller.ExpectantPackageBuyController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ExpectantPackageBuyFragment$$InjectAdapter extends Binding<ExpectantPackageBuyFragment> implements MembersInjector<ExpectantPackageBuyFragment>, Provider<ExpectantPackageBuyFragment> {

    private Binding<ExpectantPackageBuyController> controller;

    private Binding<PregnancyFragment> supertype;

    public ExpectantPackageBuyFragment$$InjectAdapter() {
        // Registers under the class name as the provide key and under members/ plus that name as
        // the members key; false marks the binding as not a singleton.
        super("com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.ExpectantPackageBuyFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.ExpectantPackageBuyFragment", false, ExpectantPackageBuyFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        this.controller = (Binding<ExpectantPackageBuyController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.ExpectantPackageBuyController", ExpectantPackageBuyFragment.class, getClass().getClassLoader());
        // Requested by its members key so only PregnancyFragment's injected fields are filled,
        // without building a new instance.
        this.supertype = (Binding<PregnancyFragment>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment", ExpectantPackageBuyFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> set, Set<Binding<?>> set2) {
        // Both go into the second set because they are needed to inject fields, not to call a
        // constructor.
        set2.add(this.controller);
        set2.add(this.supertype);
    }

    @Override
    public ExpectantPackageBuyFragment get() {
        ExpectantPackageBuyFragment expectantPackageBuyFragment = new ExpectantPackageBuyFragment();
        injectMembers(expectantPackageBuyFragment);
        return expectantPackageBuyFragment;
    }

    @Override
    public void injectMembers(ExpectantPackageBuyFragment expectantPackageBuyFragment) {
        expectantPackageBuyFragment.controller = this.controller.get();
        this.supertype.injectMembers(expectantPackageBuyFragment);
    }
}
