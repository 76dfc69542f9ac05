/*
 * Dagger binding that creates and field-injects ChunYuMainActivity. attach looks up two bindings:
 * one for the controller, and one for the members of PregnancyActivity. getDependencies reports
 * both bindings. get and injectMembers both end in injectFields, so a new instance and an existing
 * one are filled the same way. attach must run before either of them, because both binding fields
 * stay null until then.
 */
package com.oblatia.pregnancy.plugin.ui.tools.chunyu;

import com.oblatia.pregnancy.plugin.controller.chunyu.ChunYuMainControlller;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ChunYuMainActivity$$InjectAdapter extends Binding<ChunYuMainActivity> implements MembersInjector<ChunYuMainActivity>, Provider<ChunYuMainActivity> {
    private Binding<ChunYuMainControlller> controller;
    private Binding<PregnancyActivity> supertype;

    public ChunYuMainActivity$$InjectAdapter() {
        // Passes the provide key, then the members key, then false for a non-singleton binding,
        // and finally the class to bind.
        super("com.oblatia.pregnancy.plugin.ui.tools.chunyu.ChunYuMainActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.chunyu.ChunYuMainActivity", false, ChunYuMainActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        controller = (Binding<ChunYuMainControlller>)linker.requestBinding("com.oblatia.pregnancy.plugin.controller.chunyu.ChunYuMainControlller", ChunYuMainActivity.class, getClass().getClassLoader());
        // The members/ key asks only for the injection of fields declared in PregnancyActivity,
        // not for a way to construct one.
        supertype = (Binding<PregnancyActivity>)linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity", ChunYuMainActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both bindings go in the members set because neither is used to construct the activity;
        // the constructor takes no arguments.
        injectMembersBindings.add(controller);
        injectMembersBindings.add(supertype);
    }

    @Override
    public ChunYuMainActivity get() {
        ChunYuMainActivity result = new ChunYuMainActivity();
        injectFields(result);
        return result;
    }

    @Override
    public void injectMembers(ChunYuMainActivity object) {
        injectFields(object);
    }

    public void injectFields(ChunYuMainActivity object) {
        object.controller = controller.get();
        // The subclass field is set first, and then PregnancyActivity injects its own inherited
        // fields into the same object.
        supertype.injectMembers(object);
    }
}
