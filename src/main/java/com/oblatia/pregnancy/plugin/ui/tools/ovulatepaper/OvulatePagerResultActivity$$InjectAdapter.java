/*
 * Dagger binding that creates OvulatePagerResultActivity and fills its injected field. attach
 * resolves the controller binding and the members-only binding of PregnancyActivity, and
 * getDependencies reports both to the linker. get builds a new activity and passes it to
 * injectMembers, so attach has to run before either get or injectMembers.
 */
package com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper;

import com.oblatia.pregnancy.plugin.controller.OvulatePagerController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class OvulatePagerResultActivity$$InjectAdapter extends Binding<OvulatePagerResultActivity> implements MembersInjector<OvulatePagerResultActivity>, Provider<OvulatePagerResultActivity> {
    private Binding<OvulatePagerController> controller;
    private Binding<PregnancyActivity> supertype;

    public OvulatePagerResultActivity$$InjectAdapter() {
        // The two keys are the provide key and the "members/" key for the activity; the false
        // marks the binding as not a singleton.
        super("com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper.OvulatePagerResultActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper.OvulatePagerResultActivity", false, OvulatePagerResultActivity.class);
    }

    public void attach(Linker linker) {
        this.controller = (Binding) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.OvulatePagerController", OvulatePagerResultActivity.class, getClass().getClassLoader());
        // The "members/" key asks only for field injection into the PregnancyActivity part, not
        // for a way to construct one.
        this.supertype = (Binding) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity", OvulatePagerResultActivity.class, getClass().getClassLoader(), false, true);
    }

    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.controller);
        injectMembersBindings.add(this.supertype);
    }

    public void injectMembers(OvulatePagerResultActivity object) {
        object.controller = (OvulatePagerController) this.controller.get();
        // The activity's own field is set first, then the PregnancyActivity injector fills the
        // inherited fields of the same object.
        this.supertype.injectMembers(object);
    }

    public OvulatePagerResultActivity get() {
        OvulatePagerResultActivity result = new OvulatePagerResultActivity();
        injectMembers(result);
        return result;
    }
}
