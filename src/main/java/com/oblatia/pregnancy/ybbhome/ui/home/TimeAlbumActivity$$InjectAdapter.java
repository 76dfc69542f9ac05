/*
 * Dagger binding for TimeAlbumActivity. attach() looks up the HomeMotherAlbumCtrl binding and the
 * member-injection binding of PregnancyHomeBaseActivity, and getDependencies() reports both.
 * injectActivity() then fills the activity's timeAlbumCtrl field and hands the same object to the
 * base-class binding. attach() must run before get() or injectMembers(), since both binding fields
 * stay null until it does.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseActivity;
import com.oblatia.pregnancy.ybbhome.controller.HomeMotherAlbumCtrl;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class TimeAlbumActivity$$InjectAdapter extends Binding {
    private Binding<HomeMotherAlbumCtrl> timeAlbumCtrl;
    private Binding<PregnancyHomeBaseActivity> supertype;

    public TimeAlbumActivity$$InjectAdapter() {
        // The members key names this class's injected fields, and false marks the binding as not a
        // singleton, so each get() creates a new activity.
        super(TimeAlbumActivity.class.getName(), "members/com.oblatia.pregnancy.ybbhome.ui.home.TimeAlbumActivity", false, TimeAlbumActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        this.timeAlbumCtrl = (Binding<HomeMotherAlbumCtrl>) linker.requestBinding(HomeMotherAlbumCtrl.class.getName(), TimeAlbumActivity.class, getClass().getClassLoader());
        // With mustHaveInjections false, a base class that has no injectable fields is not treated
        // as an error.
        this.supertype = (Binding<PregnancyHomeBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseActivity", TimeAlbumActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set set, Set set2) {
        // Both bindings are listed as member-injection dependencies, because the activity is built
        // with its no-argument constructor.
        set2.add(this.timeAlbumCtrl);
        set2.add(this.supertype);
    }

    @Override
    public Object get() {
        return createActivity();
    }

    @Override
    public void injectMembers(Object object) {
        injectActivity((TimeAlbumActivity) object);
    }

    public TimeAlbumActivity createActivity() {
        TimeAlbumActivity timeAlbumActivity = new TimeAlbumActivity();
        injectActivity(timeAlbumActivity);
        return timeAlbumActivity;
    }

    public void injectActivity(TimeAlbumActivity timeAlbumActivity) {
        timeAlbumActivity.timeAlbumCtrl = this.timeAlbumCtrl.get();
        // The subclass field is filled first; the base class's fields are then injected into the
        // same instance.
        this.supertype.injectMembers(timeAlbumActivity);
    }
}
