/*
 * Dagger binding that creates and fills a TaiDongActivity. attach asks the Linker for the
 * TaiDongController binding and for the members binding of PregnancyActivity, and getDependencies
 * reports both as field dependencies. get constructs a new activity and runs injectMembers on it,
 * which sets the controller field before letting the supertype binding fill the fields
 * PregnancyActivity declares. attach must therefore run before get or injectMembers is called.
 */
package com.oblatia.pregnancy.plugin.ui.tools.taidong;

import com.oblatia.pregnancy.plugin.controller.TaiDongController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TaiDongActivity$$InjectAdapter extends Binding<TaiDongActivity> implements MembersInjector<TaiDongActivity>, Provider<TaiDongActivity> {
    private Binding<TaiDongController> controller;
    private Binding<PregnancyActivity> supertype;

    public TaiDongActivity$$InjectAdapter() {
        super("com.oblatia.pregnancy.plugin.ui.tools.taidong.TaiDongActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.taidong.TaiDongActivity", false, TaiDongActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        this.controller = (Binding<TaiDongController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.TaiDongController", TaiDongActivity.class, this.getClass().getClassLoader());
        // The members/ key asks for field injection of the superclass, not for a provider of it.
        this.supertype = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity", TaiDongActivity.class, this.getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> set, Set<Binding<?>> set2) {
        set2.add(this.controller);
        set2.add(this.supertype);
    }

    @Override
    public TaiDongActivity get() {
        TaiDongActivity mine = new TaiDongActivity();
        this.injectMembers(mine);
        return mine;
    }

    @Override
    public void injectMembers(TaiDongActivity taiDongActivity) {
        taiDongActivity.controller = this.controller.get();
        this.supertype.injectMembers(taiDongActivity);
    }
}
