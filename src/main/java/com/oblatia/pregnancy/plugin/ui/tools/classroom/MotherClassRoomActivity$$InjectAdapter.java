/*
 * Dagger binding that builds and injects MotherClassRoomActivity. The constructor registers the
 * activity under its provide key and members key as not a singleton, attach resolves the
 * controller binding and the superclass members binding, and get or injectMembers use them. attach
 * has to run first, because both bindings are read without null checks.
 */
package com.oblatia.pregnancy.plugin.ui.tools.classroom;

import com.oblatia.pregnancy.plugin.controller.classroom.MotherClassRoomController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MotherClassRoomActivity$$InjectAdapter extends Binding<MotherClassRoomActivity> implements MembersInjector<MotherClassRoomActivity>, Provider<MotherClassRoomActivity> {
    private Binding<MotherClassRoomController> controllerBinding;
    private Binding<PregnancyActivity> pregnancyActivityBinding;

    public MotherClassRoomActivity$$InjectAdapter() {
        super("com.oblatia.pregnancy.plugin.ui.tools.classroom.MotherClassRoomActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.classroom.MotherClassRoomActivity", false, MotherClassRoomActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        this.controllerBinding = (Binding<MotherClassRoomController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.classroom.MotherClassRoomController", MotherClassRoomActivity.class, getClass().getClassLoader());
        // The members key points at PregnancyActivity's injector; the flags mean
        // mustHaveInjections false and library true.
        this.pregnancyActivityBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity", MotherClassRoomActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both are reported only as members-injection dependencies, since construction itself
        // needs nothing injected.
        injectMembersBindings.add(this.controllerBinding);
        injectMembersBindings.add(this.pregnancyActivityBinding);
    }

    @Override
    public MotherClassRoomActivity get() {
        MotherClassRoomActivity result = new MotherClassRoomActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MotherClassRoomActivity object) {
        // Sets this class's own field first, then the superclass binding fills PregnancyActivity's
        // injected fields.
        object.controller = this.controllerBinding.get();
        this.pregnancyActivityBinding.injectMembers(object);
    }
}
