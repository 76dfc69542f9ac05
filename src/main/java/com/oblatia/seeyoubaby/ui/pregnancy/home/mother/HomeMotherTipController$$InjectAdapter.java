package com.oblatia.seeyoubaby.ui.pregnancy.home.mother;

import com.oblatia.pregnancy.plugin.controller.BaseController;
import com.oblatia.pregnancy.plugin.manager.ShareManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * ClassName: HomeMotherTipController$$InjectAdapter
 */
public final class HomeMotherTipController$$InjectAdapter extends Binding<HomeMotherTipController> implements Provider<HomeMotherTipController>, MembersInjector<HomeMotherTipController> {
    /**
     * Lazy wrappers mean the managers are only created the first time the controller calls get().
     */
    private Binding<Lazy<HomeMotherTipManager>> homeMotherTipManagerBinding;
    private Binding<Lazy<ShareManager>> shareManagerBinding;
    private Binding<BaseController> baseControllerBinding;

    /**
     * Creates a new binding to {@code HomeMotherTipController}, injecting
     * dependencies using field injections.
     */
    public HomeMotherTipController$$InjectAdapter() {
        super("com.oblatia.seeyoubaby.ui.pregnancy.home.mother.HomeMotherTipController", "members/com.oblatia.seeyoubaby.ui.pregnancy.home.mother.HomeMotherTipController", false, HomeMotherTipController.class);
    }

    /**
     * Links to dependencies of {@code HomeMotherTipController} that cannot
     * use constructor injections.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        homeMotherTipManagerBinding = (Binding<Lazy<HomeMotherTipManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.seeyoubaby.ui.pregnancy.home.mother.HomeMotherTipManager>", HomeMotherTipController.class, getClass().getClassLoader());
        shareManagerBinding = (Binding<Lazy<ShareManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.ShareManager>", HomeMotherTipController.class, getClass().getClassLoader());
        // Asks for the members-only binding of the parent class so that its injected fields are
        // filled in too, without building a separate BaseController.
        baseControllerBinding = (Binding<BaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.BaseController", HomeMotherTipController.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Appends this registered binding and bindings for its dependencies to
     * the necessary sets.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Only members-injection bindings are listed, because the constructor takes no arguments.
        injectMembersBindings.add(homeMotherTipManagerBinding);
        injectMembersBindings.add(shareManagerBinding);
        injectMembersBindings.add(baseControllerBinding);
    }

    /**
     * Returns a provider that uses {@code @Inject}-annotated constructors,
     * fields and methods to obtain instances.
     */
    @Override
    public HomeMotherTipController get() {
        // Creates the controller with its no-argument constructor and then fills in its fields, so
        // the fields are not set while the constructor runs.
        HomeMotherTipController result = new HomeMotherTipController();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@code @Inject}-annotated fields in the given instance, as
     * well as any inherited ancestor classes requesting injection.
     */
    @Override
    public void injectMembers(HomeMotherTipController object) {
        // The class's own fields are set first, then the inherited fields through the parent
        // binding.
        object.homeMotherTipManager = homeMotherTipManagerBinding.get();
        object.mShareManager = shareManagerBinding.get();
        baseControllerBinding.injectMembers(object);
    }
}
