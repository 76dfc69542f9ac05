/*
 * Dagger binding that builds MotherClassRoomController objects and fills their injected fields.
 * The linker calls attach to resolve two dependencies: a Lazy wrapper for the classroom manager,
 * and the members binding of PregnancyToolBaseController. get creates a controller with its
 * no-argument constructor and then runs injectMembers, which sets the subclass field before
 * handing the object to the base class binding. attach must have run before get or injectMembers,
 * since both read the bindings it stores.
 */
package com.oblatia.pregnancy.ybbtools.controller.classroom;

import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.ybbtools.manager.classroom.MotherClassRoomManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding for MotherClassRoomController
 */
public final class MotherClassRoomController$$InjectAdapter extends Binding<MotherClassRoomController>
        implements Provider<MotherClassRoomController>, MembersInjector<MotherClassRoomController> {
    /**
     * Resolves to a Lazy, so the manager itself is only created when the controller first calls
     * get on the wrapper.
     */
    private Binding<Lazy<MotherClassRoomManager>> manager;
    private Binding<PregnancyToolBaseController> supertype;

    /**
     * Creates a new binding to {@code com.oblatia.pregnancy.ybbtools.controller.classroom.MotherClassRoomController}, injecting
     * its members
     * {@code members/com.oblatia.pregnancy.ybbtools.controller.classroom.MotherClassRoomController} as necessary.
     */
    public MotherClassRoomController$$InjectAdapter() {
        // The false flag marks the binding as non-singleton, so each get call returns a new
        // controller.
        super("com.oblatia.pregnancy.ybbtools.controller.classroom.MotherClassRoomController",
              "members/com.oblatia.pregnancy.ybbtools.controller.classroom.MotherClassRoomController", false,
              MotherClassRoomController.class);
    }

    @Override
    public void attach(Linker linker) {
        manager = (Binding<Lazy<MotherClassRoomManager>>) linker.requestBinding(
                "dagger.Lazy<com.oblatia.pregnancy.ybbtools.manager.classroom.MotherClassRoomManager>",
                MotherClassRoomController.class, getClass().getClassLoader());
        supertype = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController",
                                          MotherClassRoomController.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both dependencies go in the members set only, because the constructor takes no injected
        // arguments.
        injectMembersBindings.add(manager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public MotherClassRoomController get() {
        MotherClassRoomController result = new MotherClassRoomController();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MotherClassRoomController object) {
        object.manager = manager.get();
        supertype.injectMembers(object);
    }

}
