/*
 * Dagger 1 binding that builds MergeDataManager and fills its injected fields. The linker first
 * calls attach to look up one binding for each dependency, then getDependencies to report them for
 * graph validation, and only after that may get or injectMembers run. get creates the object with
 * its no-argument constructor and hands it to injectMembers. injectMembers sets the five Lazy
 * fields directly, which works because those fields are package-private in the same package, and
 * then lets the ToolBaseManager members binding inject the inherited fields.
 */
package com.oblatia.pregnancy.plugin.manager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MergeDataManager$$InjectAdapter extends Binding<MergeDataManager> implements MembersInjector<MergeDataManager>, Provider<MergeDataManager> {
    /**
     * Each binding stays null until attach runs, so calling get or injectMembers before linking
     * throws NullPointerException.
     */
    private Binding<Lazy<ExpectantPackageManager>> expectantPackageManagerBinding;
    private Binding<Lazy<AntenatalCareUserDataManager>> antenatalCareUserDataManagerBinding;
    private Binding<Lazy<TaiDongManager>> taiDongManagerBinding;
    private Binding<Lazy<GongSuoManager>> gongSuoManagerBinding;
    private Binding<Lazy<OvulatePagerManager>> ovulatePagerManagerBinding;
    private Binding<ToolBaseManager> toolBaseManagerBinding;

    public MergeDataManager$$InjectAdapter() {
        // The arguments are the provide key, the members-injection key, the singleton flag (false,
        // so every get builds a new instance) and the class that owns the binding.
        super("com.oblatia.pregnancy.plugin.manager.MergeDataManager", "members/com.oblatia.pregnancy.plugin.manager.MergeDataManager", false, MergeDataManager.class);
    }

    @Override
    public void attach(Linker linker) {
        // The keys ask for dagger.Lazy wrappers, so the graph hands out a deferred handle and each
        // manager is created only when MergeDataManager first calls get on it.
        expectantPackageManagerBinding = (Binding<Lazy<ExpectantPackageManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.ExpectantPackageManager>", MergeDataManager.class, getClass().getClassLoader());
        antenatalCareUserDataManagerBinding = (Binding<Lazy<AntenatalCareUserDataManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.AntenatalCareUserDataManager>", MergeDataManager.class, getClass().getClassLoader());
        taiDongManagerBinding = (Binding<Lazy<TaiDongManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.TaiDongManager>", MergeDataManager.class, getClass().getClassLoader());
        gongSuoManagerBinding = (Binding<Lazy<GongSuoManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.GongSuoManager>", MergeDataManager.class, getClass().getClassLoader());
        ovulatePagerManagerBinding = (Binding<Lazy<OvulatePagerManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.OvulatePagerManager>", MergeDataManager.class, getClass().getClassLoader());
        // This asks for the members-only key of the superclass rather than a provider, so
        // ToolBaseManager's own injected fields are filled on the same object instead of building
        // a separate ToolBaseManager.
        toolBaseManagerBinding = (Binding<ToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.ToolBaseManager", MergeDataManager.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every dependency goes into the members set and none into the get set, because the
        // constructor takes no arguments and all injection happens through fields.
        injectMembersBindings.add(expectantPackageManagerBinding);
        injectMembersBindings.add(antenatalCareUserDataManagerBinding);
        injectMembersBindings.add(taiDongManagerBinding);
        injectMembersBindings.add(gongSuoManagerBinding);
        injectMembersBindings.add(ovulatePagerManagerBinding);
        injectMembersBindings.add(toolBaseManagerBinding);
    }

    @Override
    public MergeDataManager get() {
        // A fresh instance is built on each call, and it is fully injected before it is returned.
        MergeDataManager result = new MergeDataManager();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MergeDataManager object) {
        // Calling get on a Lazy binding returns the wrapper, not the manager, so no target manager
        // is constructed at this point.
        object.expectantPackageManager = expectantPackageManagerBinding.get();
        object.antenatalCareUserDataManager = antenatalCareUserDataManagerBinding.get();
        object.taiDongManager = taiDongManagerBinding.get();
        object.gongSuoManager = gongSuoManagerBinding.get();
        object.ovulatePagerManager = ovulatePagerManagerBinding.get();
        // Superclass injection runs last, after the subclass fields are already set.
        toolBaseManagerBinding.injectMembers(object);
    }

}
