/*
 * Builds HomeBaby3DController instances and fills their injected fields for the Dagger object
 * graph. The linker first calls attach, which resolves three bindings: lazy providers for
 * Baby3DModelManager and ShareManager, and the members injector of BaseController. getDependencies
 * reports all three as member-injection dependencies. get creates a controller with its
 * no-argument constructor and then runs injectMembers, which sets the two Lazy fields before
 * handing the object to the base class injector. attach must run before get or injectMembers,
 * because the binding fields stay null until then.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.baby;

import com.oblatia.pregnancy.plugin.controller.BaseController;
import com.oblatia.pregnancy.plugin.manager.ShareManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HomeBaby3DController$$InjectAdapter extends Binding<HomeBaby3DController> implements Provider<HomeBaby3DController>, MembersInjector<HomeBaby3DController> {
    private Binding<Lazy<Baby3DModelManager>> babyModelManagerBinding;
    private Binding<Lazy<ShareManager>> shareManagerBinding;
    private Binding<BaseController> baseControllerBinding;

    public HomeBaby3DController$$InjectAdapter() {
        // The false singleton flag means each get call builds a new controller, and each one loads
        // its own size table.
        super("com.oblatia.seeyoubaby.ui.pregnancy.home.baby.HomeBaby3DController", "members/com.oblatia.seeyoubaby.ui.pregnancy.home.baby.HomeBaby3DController", false, HomeBaby3DController.class);
    }

    @Override // dagger.internal.Binding
    public void attach(Linker linker) {
        this.babyModelManagerBinding = (Binding<Lazy<Baby3DModelManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.seeyoubaby.ui.pregnancy.home.baby.Baby3DModelManager>", HomeBaby3DController.class, getClass().getClassLoader());
        this.shareManagerBinding = (Binding<Lazy<ShareManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.ShareManager>", HomeBaby3DController.class, getClass().getClassLoader());
        this.baseControllerBinding = (Binding<BaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.BaseController", HomeBaby3DController.class, getClass().getClassLoader(), false, true);
    }

    @Override // dagger.internal.Binding
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.babyModelManagerBinding);
        injectMembersBindings.add(this.shareManagerBinding);
        injectMembersBindings.add(this.baseControllerBinding);
    }

    @Override // dagger.internal.Binding, javax.inject.Provider
    public HomeBaby3DController get() {
        HomeBaby3DController result = new HomeBaby3DController();
        injectMembers(result);
        return result;
    }

    @Override // dagger.internal.Binding
    public void injectMembers(HomeBaby3DController object) {
        // Each field receives the Lazy wrapper itself, so a manager is created only when the
        // controller first calls get on it.
        object.baby3DModelManager = this.babyModelManagerBinding.get();
        object.mShareManager = this.shareManagerBinding.get();
        this.baseControllerBinding.injectMembers(object);
    }
}
