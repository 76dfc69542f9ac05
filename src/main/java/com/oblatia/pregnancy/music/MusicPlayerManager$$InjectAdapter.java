/*
 * Dagger binding that fills MusicPlayerManager's two injected fields rather than constructing it.
 * attach asks the linker for lazy bindings of BaseDAO and MusicServiceController, getDependencies
 * lists both as member dependencies, and injectMembers copies the resolved Lazy wrappers into
 * baseDAO and mController. attach must run before injectMembers, because both binding fields start
 * out null.
 */
package com.oblatia.pregnancy.music;

import com.oblatia.pregnancy.ybbhome.controller.MusicServiceController;
import com.oblatia.sdk.common.database.BaseDAO;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class MusicPlayerManager$$InjectAdapter extends Binding<MusicPlayerManager> {
    private Binding<Lazy<BaseDAO>> dao;
    private Binding<Lazy<MusicServiceController>> mController;

    public MusicPlayerManager$$InjectAdapter() {
        // A null provide key with a members key means this binding only injects fields; false
        // marks it as not a singleton.
        super(null, "members/com.oblatia.pregnancy.music.MusicPlayerManager", false, MusicPlayerManager.class);
    }

    public void attach(Linker $linker) {
        this.dao = (Binding<Lazy<BaseDAO>>) $linker.requestBinding("dagger.Lazy<com.oblatia.sdk.common.database.BaseDAO>", MusicPlayerManager.class, getClass().getClassLoader());
        this.mController = (Binding<Lazy<MusicServiceController>>) $linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.ybbhome.controller.MusicServiceController>", MusicPlayerManager.class, getClass().getClassLoader());
    }

    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.dao);
        injectMembersBindings.add(this.mController);
    }

    public void injectMembers(MusicPlayerManager object) {
        object.baseDAO = this.dao.get();
        object.mController = this.mController.get();
    }
}
