/*
 * Dagger binding that creates MotherClassRoomDetailController objects and injects their fields.
 * attach asks the linker for a Lazy wrapper around the detail manager and for the members binding
 * of PregnancyToolBaseController. get builds the controller through its no-argument constructor
 * and then calls injectMembers, which sets the manager field first and lets the base class binding
 * fill the inherited fields. Neither get nor injectMembers works until attach has stored both
 * bindings.
 */
package com.oblatia.pregnancy.ybbtools.controller.classroom;

import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.plugin.manager.classroom.MotherClassRoomDetailManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding for MotherClassRoomDetailController
 */
public final class MotherClassRoomDetailController$$InjectAdapter
        extends Binding<MotherClassRoomDetailController> implements Provider<MotherClassRoomDetailController>, MembersInjector<MotherClassRoomDetailController> {
    /**
     * Holds a Lazy, so injecting the controller does not build the detail manager; that waits for
     * the first get call on the wrapper.
     */
    private Binding<Lazy<MotherClassRoomDetailManager>> manager;
    private Binding<PregnancyToolBaseController> supertype;

    /**
     * Creates a new binding to {@code com.oblatia.pregnancy.ybbtools.controller.classroom.MotherClassRoomDetailController}, injecting
     * its members
     * {@code members/com.oblatia.pregnancy.ybbtools.controller.classroom.MotherClassRoomDetailController} as necessary.
     */
    public MotherClassRoomDetailController$$InjectAdapter() {
        // The third argument, false, keeps the binding non-singleton, so each get yields a
        // separate controller.
        super("com.oblatia.pregnancy.ybbtools.controller.classroom.MotherClassRoomDetailController",
              "members/com.oblatia.pregnancy.ybbtools.controller.classroom.MotherClassRoomDetailController", false,
              MotherClassRoomDetailController.class);
    }

    @Override
    public void attach(Linker linker) {
        manager = (Binding<Lazy<MotherClassRoomDetailManager>>) linker.requestBinding(
                "dagger.Lazy<com.oblatia.pregnancy.plugin.manager.classroom.MotherClassRoomDetailManager>",
                MotherClassRoomDetailController.class, getClass().getClassLoader());
        supertype = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController",
                                          MotherClassRoomDetailController.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Only the members set is filled, since construction takes no injected arguments.
        injectMembersBindings.add(manager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public MotherClassRoomDetailController get() {
        MotherClassRoomDetailController result = new MotherClassRoomDetailController();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MotherClassRoomDetailController object) {
        object.manager = manager.get();
        supertype.injectMembers(object);
    }

}
