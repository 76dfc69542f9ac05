/*
 * Dagger binding that creates TaiDongHistoryActivity instances and fills their injected fields.
 * attach looks up the TaiDongController binding and the members binding of PregnancyActivity.
 * getDependencies reports both as members dependencies. get builds an activity and injects it, and
 * injectMembers sets controller before passing the object to the parent's members binding. attach
 * has to run first, since both fields are null until then.
 */
package com.oblatia.pregnancy.plugin.ui.tools.taidong;

import com.oblatia.pregnancy.plugin.controller.TaiDongController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

public final class TaiDongHistoryActivity$$InjectAdapter extends dagger.internal.Binding<TaiDongHistoryActivity> implements javax.inject.Provider<TaiDongHistoryActivity>, dagger.MembersInjector<TaiDongHistoryActivity> {
    private dagger.internal.Binding<TaiDongController> controller;
    private dagger.internal.Binding<PregnancyActivity> supertype;

    public TaiDongHistoryActivity$$InjectAdapter() {
        // The provide key and the "members/" key both name this class; false means each get call
        // yields a new, non-singleton instance.
        super("com.oblatia.pregnancy.plugin.ui.tools.taidong.TaiDongHistoryActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.taidong.TaiDongHistoryActivity", false, com.oblatia.pregnancy.plugin.ui.tools.taidong.TaiDongHistoryActivity.class);
    }

    @Override
    public void attach(dagger.internal.Linker linker) {
        controller = (dagger.internal.Binding<TaiDongController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.TaiDongController", com.oblatia.pregnancy.plugin.ui.tools.taidong.TaiDongHistoryActivity.class, getClass().getClassLoader());
        // The members-only key links just the parent type's field injection; no PregnancyActivity
        // instance is provided.
        supertype = (dagger.internal.Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity", com.oblatia.pregnancy.plugin.ui.tools.taidong.TaiDongHistoryActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(java.util.Set<dagger.internal.Binding<?>> getBindings, java.util.Set<dagger.internal.Binding<?>> injectMembersBindings) {
        // Neither binding is a constructor argument, so the first set is left untouched.
        injectMembersBindings.add(controller);
        injectMembersBindings.add(supertype);
    }

    @Override
    public TaiDongHistoryActivity get() {
        TaiDongHistoryActivity result = new TaiDongHistoryActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(TaiDongHistoryActivity object) {
        object.controller = controller.get();
        // Order matters only in that this class's field is set before the parent's fields.
        supertype.injectMembers(object);
    }

}
