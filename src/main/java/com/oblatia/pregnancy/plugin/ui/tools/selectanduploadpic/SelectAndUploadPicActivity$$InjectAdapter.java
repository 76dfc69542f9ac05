/*
 * Supplies the dependency-injection binding for the activity. attach looks up, by key, the
 * controller binding and the members binding of the PregnancyActivity superclass. getDependencies
 * reports both, and injectMembers sets the controller field and then passes the same object to the
 * superclass binding. attach must run before get or injectMembers, because both binding fields
 * start out null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.selectanduploadpic;

import com.oblatia.pregnancy.ybbtools.controller.SelectAndUploadPicController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SelectAndUploadPicActivity$$InjectAdapter extends Binding<SelectAndUploadPicActivity> implements MembersInjector<SelectAndUploadPicActivity>, Provider<SelectAndUploadPicActivity> {
    private Binding<SelectAndUploadPicController> controller;
    private Binding<PregnancyActivity> supertype;

    public SelectAndUploadPicActivity$$InjectAdapter() {
        // The first key provides instances and the members/ key serves member injection; false
        // marks the binding as not a singleton.
        super("com.oblatia.pregnancy.plugin.ui.tools.selectanduploadpic.SelectAndUploadPicActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.selectanduploadpic.SelectAndUploadPicActivity", false, SelectAndUploadPicActivity.class);
    }

    public void attach(Linker linker) {
        this.controller = (Binding<SelectAndUploadPicController>) linker.requestBinding("com.oblatia.pregnancy.ybbtools.controller.SelectAndUploadPicController", SelectAndUploadPicActivity.class, getClass().getClassLoader());
        this.supertype = (Binding) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity", SelectAndUploadPicActivity.class, getClass().getClassLoader(), false, true);
    }

    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.controller);
        injectMembersBindings.add(this.supertype);
    }

    public SelectAndUploadPicActivity get() {
        // Builds with the no-arg constructor and injects straight away, so a provided instance
        // already has its controller set.
        SelectAndUploadPicActivity result = new SelectAndUploadPicActivity();
        injectMembers(result);
        return result;
    }

    public void injectMembers(SelectAndUploadPicActivity object) {
        object.controller = (SelectAndUploadPicController) this.controller.get();
        // The controller is set first, then the superclass binding fills the fields that
        // PregnancyActivity declares.
        this.supertype.injectMembers(object);
    }
}
