/*
 * Provides and injects MotherLessonDetailVideoFragment for Dagger's object graph. attach must run
 * first to resolve the controller binding and the members binding of PregnancyFragment. get then
 * builds a new fragment, and injectMembers fills the controller field before passing the
 * superclass fields to that binding.
 */
package com.oblatia.pregnancy.plugin.ui.tools.classroom;

import com.oblatia.pregnancy.plugin.controller.classroom.MotherClassRoomDetailController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MotherLessonDetailVideoFragment$$InjectAdapter extends Binding<MotherLessonDetailVideoFragment> implements Provider<MotherLessonDetailVideoFragment>,
        MembersInjector<MotherLessonDetailVideoFragment> {
    private Binding<MotherClassRoomDetailController> controllerBinding;
    private Binding<PregnancyFragment> fragmentBinding;

    public MotherLessonDetailVideoFragment$$InjectAdapter() {
        // Registers both a provider key and a members-injection key for the fragment, marked not
        // singleton, so each get call returns a new instance.
        super("com.oblatia.pregnancy.plugin.ui.tools.classroom.MotherLessonDetailVideoFragment",
                "members/com.oblatia.pregnancy.plugin.ui.tools.classroom.MotherLessonDetailVideoFragment",
                false, MotherLessonDetailVideoFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        controllerBinding = (Binding<MotherClassRoomDetailController>) linker.requestBinding(
                "com.oblatia.pregnancy.plugin.controller.classroom.MotherClassRoomDetailController", MotherLessonDetailVideoFragment.class,
                getClass().getClassLoader());
        // Resolves injection of the fields declared in PregnancyFragment, so superclass members
        // are filled as well.
        fragmentBinding = (Binding<PregnancyFragment>) linker.requestBinding(
                "members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment", MotherLessonDetailVideoFragment.class,
                getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both are members dependencies; the fragment itself is built with a no-argument
        // constructor.
        injectMembersBindings.add(controllerBinding);
        injectMembersBindings.add(fragmentBinding);
    }

    @Override
    public MotherLessonDetailVideoFragment get() {
        MotherLessonDetailVideoFragment result = new MotherLessonDetailVideoFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MotherLessonDetailVideoFragment object) {
        object.controller = controllerBinding.get();
        fragmentBinding.injectMembers(object);
    }

}
