/*
 * Dagger binding that can create a CommonProblemActivity or fill the fields of an existing one.
 * attach must run before get or injectMembers: it asks the Linker for the CommonProblemController
 * binding and for the members binding of the PregnancyActivity superclass, and getDependencies
 * reports both as members-injection dependencies. injectMembers sets mController from the first
 * binding and then lets the parent binding inject the fields that PregnancyActivity declares.
 */
package com.oblatia.pregnancy.plugin.ui.tools.commonproblem;

import com.oblatia.pregnancy.plugin.controller.CommonProblemController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CommonProblemActivity$$InjectAdapter extends Binding<CommonProblemActivity> implements Provider<CommonProblemActivity>, MembersInjector<CommonProblemActivity> {
    private Binding<CommonProblemController> controllerBinding;
    private Binding<PregnancyActivity> parentBinding;

    public CommonProblemActivity$$InjectAdapter() {
        // The first key is the provider key and the second the members-injection key; false marks
        // the binding as not a singleton.
        super("com.oblatia.pregnancy.plugin.ui.tools.commonproblem.CommonProblemActivity",
                "members/com.oblatia.pregnancy.plugin.ui.tools.commonproblem.CommonProblemActivity",
                false, CommonProblemActivity.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        controllerBinding = (Binding<CommonProblemController>)
                linker.requestBinding("com.oblatia.pregnancy.plugin.controller.CommonProblemController",
                        CommonProblemActivity.class, getClass().getClassLoader());
        // The flags let the superclass have no injectable members of its own (false) and mark the
        // request as a library binding (true).
        parentBinding = (Binding<PregnancyActivity>)
                linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity",
                        CommonProblemActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(controllerBinding);
        injectMembersBindings.add(parentBinding);
    }

    @Override
    public CommonProblemActivity get() {
        // Builds the activity with its no-argument constructor and then applies the same field
        // injection that is used for instances created elsewhere.
        CommonProblemActivity result = new CommonProblemActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(CommonProblemActivity object) {
        // controllerBinding stays null until attach has run, so calling this first throws a
        // NullPointerException.
        object.mController = controllerBinding.get();
        parentBinding.injectMembers(object);
    }
}
