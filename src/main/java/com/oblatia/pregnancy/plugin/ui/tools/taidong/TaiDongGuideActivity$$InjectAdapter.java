/*
 * Dagger binding that creates TaiDongGuideActivity instances and fills their injected fields.
 * attach looks up the bindings for TaiDongController and for the members of PregnancyActivity.
 * getDependencies reports both to the graph as members dependencies. get builds a new activity and
 * runs injectMembers, which sets controller and then hands the object to the parent type's members
 * binding. attach must run before get or injectMembers, because both fields are null until it
 * does.
 */
package com.oblatia.pregnancy.plugin.ui.tools.taidong;

import com.oblatia.pregnancy.plugin.controller.TaiDongController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

public final class TaiDongGuideActivity$$InjectAdapter extends dagger.internal.Binding<TaiDongGuideActivity> implements javax.inject.Provider<TaiDongGuideActivity>, dagger.MembersInjector<TaiDongGuideActivity> {
    private dagger.internal.Binding<TaiDongController> controller;
    private dagger.internal.Binding<PregnancyActivity> supertype;

    public TaiDongGuideActivity$$InjectAdapter() {
        // The first key provides the type and the "members/" key injects its fields; false marks
        // the binding as not a singleton.
        super("com.oblatia.pregnancy.plugin.ui.tools.taidong.TaiDongGuideActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.taidong.TaiDongGuideActivity", false, com.oblatia.pregnancy.plugin.ui.tools.taidong.TaiDongGuideActivity.class);
    }

    @Override
    public void attach(dagger.internal.Linker linker) {
        controller = (dagger.internal.Binding<TaiDongController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.TaiDongController", com.oblatia.pregnancy.plugin.ui.tools.taidong.TaiDongGuideActivity.class, getClass().getClassLoader());
        // Requests the parent's members-only key, so this binding links the field injection of
        // PregnancyActivity and does not create a PregnancyActivity.
        supertype = (dagger.internal.Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity", com.oblatia.pregnancy.plugin.ui.tools.taidong.TaiDongGuideActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(java.util.Set<dagger.internal.Binding<?>> getBindings, java.util.Set<dagger.internal.Binding<?>> injectMembersBindings) {
        // Both bindings go into the members set, since neither is a constructor argument; the
        // constructor-dependency set stays empty.
        injectMembersBindings.add(controller);
        injectMembersBindings.add(supertype);
    }

    @Override
    public TaiDongGuideActivity get() {
        TaiDongGuideActivity result = new TaiDongGuideActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(TaiDongGuideActivity object) {
        object.controller = controller.get();
        // The subclass field is set first, then the parent's injected fields.
        supertype.injectMembers(object);
    }

}
