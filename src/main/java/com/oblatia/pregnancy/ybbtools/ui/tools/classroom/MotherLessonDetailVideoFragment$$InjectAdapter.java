/*
 * Dagger 1 binding that creates MotherLessonDetailVideoFragment instances and fills their injected
 * fields. attach must run first: it resolves the controller binding and the base fragment's
 * members binding through the Linker. injectMembers then sets the controller field and hands the
 * fragment to the base-class injector.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.classroom;

import com.oblatia.pregnancy.base.PregnancyToolsBaseFragment;
import com.oblatia.pregnancy.ybbtools.controller.classroom.MotherClassRoomDetailController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MotherLessonDetailVideoFragment$$InjectAdapter extends Binding<MotherLessonDetailVideoFragment> implements Provider<MotherLessonDetailVideoFragment>, MembersInjector<MotherLessonDetailVideoFragment> {
    private Binding<MotherClassRoomDetailController> controllerBinding;
    private Binding<PregnancyToolsBaseFragment> superBinding;

    public MotherLessonDetailVideoFragment$$InjectAdapter() {
        // The keys are the class name for providing and a "members/" prefixed name for member
        // injection. The false argument marks the binding as not a singleton.
        super("com.oblatia.pregnancy.ybbtools.ui.tools.classroom.MotherLessonDetailVideoFragment", "members/com.oblatia.pregnancy.ybbtools.ui.tools.classroom.MotherLessonDetailVideoFragment", false, MotherLessonDetailVideoFragment.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        controllerBinding = (Binding<MotherClassRoomDetailController>) linker.requestBinding("com.oblatia.pregnancy.ybbtools.controller.classroom.MotherClassRoomDetailController", MotherLessonDetailVideoFragment.class, getClass().getClassLoader());
        // The base class is requested as a members binding with mustHaveInjections false and
        // library true, so a base class with no injected fields still links.
        superBinding = (Binding<PregnancyToolsBaseFragment>) linker.requestBinding("members/com.oblatia.pregnancy.base.PregnancyToolsBaseFragment", MotherLessonDetailVideoFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both bindings are member dependencies, because the fragment is built through its
        // no-argument constructor.
        injectMembersBindings.add(controllerBinding);
        injectMembersBindings.add(superBinding);
    }

    @Override
    public MotherLessonDetailVideoFragment get() {
        MotherLessonDetailVideoFragment result = new MotherLessonDetailVideoFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MotherLessonDetailVideoFragment fragment) {
        // The subclass field is set first, then injection continues up the class hierarchy.
        fragment.controller = controllerBinding.get();
        superBinding.injectMembers(fragment);
    }

}
