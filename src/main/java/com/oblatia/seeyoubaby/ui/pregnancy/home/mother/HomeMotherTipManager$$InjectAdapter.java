package com.oblatia.seeyoubaby.ui.pregnancy.home.mother;

import com.oblatia.pregnancy.plugin.manager.ToolBaseManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * ClassName: HomeMotherTipManager$$InjectAdapter
 */
public final class HomeMotherTipManager$$InjectAdapter extends Binding<HomeMotherTipManager> implements Provider<HomeMotherTipManager>, MembersInjector<HomeMotherTipManager> {
    private Binding<ToolBaseManager> toolBaseManagerBinding;

    /**
     * Creates a new binding to {@code HomeMotherTipManager}, injecting
     * dependencies using field injections.
     */
    public HomeMotherTipManager$$InjectAdapter() {
        super("com.oblatia.seeyoubaby.ui.pregnancy.home.mother.HomeMotherTipManager", "members/com.oblatia.seeyoubaby.ui.pregnancy.home.mother.HomeMotherTipManager", false, HomeMotherTipManager.class);
    }

    /**
     * Links to dependencies of {@code HomeMotherTipManager} that cannot
     * use constructor injections.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // The manager has no fields of its own to inject, so only the members of the parent class
        // are linked. The flags asked for mean the parent is never built on its own.
        toolBaseManagerBinding = (Binding<ToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.ToolBaseManager", HomeMotherTipManager.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Appends this registered binding and bindings for its dependencies to
     * the necessary sets.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // This one binding is the only dependency reported, since the constructor has no
        // parameters.
        injectMembersBindings.add(toolBaseManagerBinding);
    }

    /**
     * Returns a provider that uses {@code @Inject}-annotated constructors,
     * fields and methods to obtain instances.
     */
    @Override
    public HomeMotherTipManager get() {
        // Builds with the no-argument constructor and then injects the parent's fields, such as
        // the DAO used by the queries.
        HomeMotherTipManager result = new HomeMotherTipManager();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@code @Inject}-annotated fields in the given instance, as
     * well as any inherited ancestor classes requesting injection.
     */
    @Override
    public void injectMembers(HomeMotherTipManager object) {
        // Just passes injection on to the parent class, because this class declares no injected
        // fields.
        toolBaseManagerBinding.injectMembers(object);
    }
}
