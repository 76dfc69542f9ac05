package com.oblatia.pregnancy.ybbtools.ui.tools.classroom;

import com.oblatia.pregnancy.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.ybbtools.controller.classroom.MotherClassRoomDetailController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that injects the members of {@link MotherClassRoomDetailActivity}.
 */
public final class MotherClassRoomDetailActivity$$InjectAdapter extends Binding<MotherClassRoomDetailActivity> implements MembersInjector<MotherClassRoomDetailActivity>, Provider<MotherClassRoomDetailActivity> {
    private Binding<MotherClassRoomDetailController> controllerBinding;
    private Binding<PregnancyToolBaseActivity> superMembersBinding;

    public MotherClassRoomDetailActivity$$InjectAdapter() {
        super("com.oblatia.pregnancy.ybbtools.ui.tools.classroom.MotherClassRoomDetailActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.classroom.MotherClassRoomDetailActivity", false, MotherClassRoomDetailActivity.class);
    }
    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        controllerBinding = (Binding<MotherClassRoomDetailController>)linker.requestBinding("com.oblatia.pregnancy.ybbtools.controller.classroom.MotherClassRoomDetailController", MotherClassRoomDetailActivity.class, getClass().getClassLoader());
        superMembersBinding = (Binding<PregnancyToolBaseActivity>)linker.requestBinding("members/com.oblatia.pregnancy.base.PregnancyToolBaseActivity", MotherClassRoomDetailActivity.class, getClass().getClassLoader(), false, true);
    }
    /**
     * Used internally get dependencies according to the object graph.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(controllerBinding);
        injectMembersBindings.add(superMembersBinding);
    }
    /**
     * Returns a new instance for this provider.
     */
    @Override public MotherClassRoomDetailActivity get() {
        MotherClassRoomDetailActivity result = new MotherClassRoomDetailActivity();
        injectMembers(result);
        return result;
    }
    /**
     * Used by Dagger to inject the fields and linked fields in a MembersInjector instance.
     */
    @Override
    public void injectMembers(MotherClassRoomDetailActivity object) {
        object.controller = controllerBinding.get();
        superMembersBinding.injectMembers(object);
    }
}
