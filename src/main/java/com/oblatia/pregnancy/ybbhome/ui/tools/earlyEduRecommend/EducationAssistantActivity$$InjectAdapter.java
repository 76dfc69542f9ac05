/*
 * Provides and injects EducationAssistantActivity for Dagger's object graph. attach asks the
 * linker for the controller binding and for the members binding of PregnancyHomeBaseActivity.
 * getDependencies reports both, so the graph links them before use. injectMembers sets the
 * controller field and then lets the supertype binding inject the base class's fields. get builds
 * a new activity on each call and injects it, in line with NOT_SINGLETON.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseActivity;
import com.oblatia.pregnancy.ybbhome.controller.EducationAssistantController;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

@SuppressWarnings("ALL")
public final class EducationAssistantActivity$$InjectAdapter extends Binding<EducationAssistantActivity> {

    private Binding<EducationAssistantController> controller;
    private Binding<PregnancyHomeBaseActivity> supertype;


    public EducationAssistantActivity$$InjectAdapter() {
        // The first key names the type to provide; the second, prefixed with members/, is the key
        // for injecting fields into an existing instance.
        super("com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend.EducationAssistantActivity", "members/com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend.EducationAssistantActivity", NOT_SINGLETON, EducationAssistantActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        this.controller = (Binding<EducationAssistantController>) linker.requestBinding("com.oblatia.pregnancy.ybbhome.controller.EducationAssistantController", EducationAssistantActivity.class, getClass().getClassLoader());
        this.supertype = (Binding<PregnancyHomeBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseActivity", EducationAssistantActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(controller);
        injectMembersBindings.add(supertype);
    }

    @Override
    public EducationAssistantActivity get() {
        EducationAssistantActivity result = new EducationAssistantActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(EducationAssistantActivity object) {
        // The activity's own field is set first. The base class's injection follows through the
        // supertype binding.
        object.controller = controller.get();
        supertype.injectMembers(object);
    }

}
