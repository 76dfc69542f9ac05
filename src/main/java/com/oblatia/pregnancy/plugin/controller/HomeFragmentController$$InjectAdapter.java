/*
 * Dagger 1 binding for HomeFragmentController. It can both create the controller and fill the
 * @Inject fields of one built elsewhere. The linker calls attach first, which looks up one binding
 * per field plus the members binding of HomeFragmentBaseController. getDependencies then reports
 * them all as members-injection dependencies, and get or injectMembers copy them onto the target.
 * Nine fields get Lazy wrappers, so their managers are only resolved when the controller first
 * calls get() on each. The bindings are state set once by attach, so get and injectMembers need
 * attach to have run first.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.AntenatalCareUserDataManager;
import com.oblatia.pregnancy.plugin.manager.GlobalSearchManager;
import com.oblatia.pregnancy.plugin.manager.HomeFeedsManager;
import com.oblatia.pregnancy.plugin.manager.HomeFragmentManager;
import com.oblatia.pregnancy.plugin.manager.MediaManager;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.plugin.manager.ReaderManager;
import com.oblatia.pregnancy.plugin.manager.VaccineUserDOManager;
import com.oblatia.pregnancy.plugin.manager.VoteManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HomeFragmentController$$InjectAdapter extends Binding<HomeFragmentController> implements Provider<HomeFragmentController>, MembersInjector<HomeFragmentController> {
    /**
     * Each Binding field holds the linker's binding for one injected field of the controller; all
     * of them stay null until attach runs.
     */
    private Binding<Lazy<AntenatalCareUserDataManager>> antenatalCareUserDataManager;
    /**
     * Binding that injects the members declared in HomeFragmentBaseController, the superclass,
     * rather than a Lazy manager.
     */
    private Binding<HomeFragmentBaseController> baseController;
    private Binding<Lazy<GlobalSearchManager>> mGlobalSearchManager;
    private Binding<Lazy<HomeFeedsManager>> mHomeFeedsManager;
    private Binding<Lazy<HomeFragmentManager>> mHomeFragmentManager;
    private Binding<Lazy<MediaManager>> mMediaManager;
    private Binding<Lazy<OblatiaStatisticalManager>> mOblatiaStatisticalManager;
    private Binding<Lazy<ReaderManager>> mReaderManager;
    private Binding<Lazy<VaccineUserDOManager>> vaccineUserDOManager;
    private Binding<Lazy<VoteManager>> voteManager;

    /**
     * The two keys are the provide key and the members-injection key of HomeFragmentController.
     * The true flag asks for a singleton, so a graph hands out one shared controller, and the
     * class is passed as the requiredBy value.
     */
    public HomeFragmentController$$InjectAdapter() {
        super("com.oblatia.pregnancy.plugin.controller.HomeFragmentController", "members/com.oblatia.pregnancy.plugin.controller.HomeFragmentController", true, HomeFragmentController.class);
    }

    @Override // dagger.internal.Binding
    public void attach(Linker linker) {
        // Each key names a dagger.Lazy of a manager, so the linker supplies a Lazy wrapper rather
        // than the manager itself; the class says who requests it.
        this.mHomeFragmentManager = (Binding<Lazy<HomeFragmentManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.HomeFragmentManager>", HomeFragmentController.class, getClass().getClassLoader());
        this.mGlobalSearchManager = (Binding<Lazy<GlobalSearchManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.GlobalSearchManager>", HomeFragmentController.class, getClass().getClassLoader());
        this.voteManager = (Binding<Lazy<VoteManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.VoteManager>", HomeFragmentController.class, getClass().getClassLoader());
        this.mHomeFeedsManager = (Binding<Lazy<HomeFeedsManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.HomeFeedsManager>", HomeFragmentController.class, getClass().getClassLoader());
        this.mOblatiaStatisticalManager = (Binding<Lazy<OblatiaStatisticalManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager>", HomeFragmentController.class, getClass().getClassLoader());
        this.mReaderManager = (Binding<Lazy<ReaderManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.ReaderManager>", HomeFragmentController.class, getClass().getClassLoader());
        this.mMediaManager = (Binding<Lazy<MediaManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.MediaManager>", HomeFragmentController.class, getClass().getClassLoader());
        this.antenatalCareUserDataManager = (Binding<Lazy<AntenatalCareUserDataManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.AntenatalCareUserDataManager>", HomeFragmentController.class, getClass().getClassLoader());
        this.vaccineUserDOManager = (Binding<Lazy<VaccineUserDOManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.VaccineUserDOManager>", HomeFragmentController.class, getClass().getClassLoader());
        // Members-only key for the superclass; the false flag lets the lookup succeed even if the
        // superclass has no injected members of its own.
        this.baseController = (Binding<HomeFragmentBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.HomeFragmentBaseController", HomeFragmentController.class, getClass().getClassLoader(), false, true);
    }

    @Override // dagger.internal.Binding
    public void getDependencies(Set<Binding<?>> set, Set<Binding<?>> set2) {
        set2.add(this.mHomeFragmentManager);
        set2.add(this.mGlobalSearchManager);
        set2.add(this.voteManager);
        set2.add(this.mHomeFeedsManager);
        set2.add(this.mOblatiaStatisticalManager);
        set2.add(this.mReaderManager);
        set2.add(this.mMediaManager);
        set2.add(this.antenatalCareUserDataManager);
        set2.add(this.vaccineUserDOManager);
        set2.add(this.baseController);
    }

    @Override // javax.inject.Provider
    public HomeFragmentController get() {
        // Construction is followed at once by injection, so a provided controller never comes back
        // with its @Inject fields unset.
        HomeFragmentController homeFragmentController = new HomeFragmentController();
        injectMembers(homeFragmentController);
        return homeFragmentController;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(HomeFragmentController homeFragmentController) {
        // Copies a Lazy from each binding; the managers behind them are not created at this point.
        homeFragmentController.mHomeFragmentManager = this.mHomeFragmentManager.get();
        homeFragmentController.mGlobalSearchManager = this.mGlobalSearchManager.get();
        homeFragmentController.voteManager = this.voteManager.get();
        homeFragmentController.mHomeFeedsManager = this.mHomeFeedsManager.get();
        homeFragmentController.mOblatiaStatisticalManager = this.mOblatiaStatisticalManager.get();
        homeFragmentController.mReaderManager = this.mReaderManager.get();
        homeFragmentController.mMediaManager = this.mMediaManager.get();
        homeFragmentController.antenatalCareUserDataManager = this.antenatalCareUserDataManager.get();
        homeFragmentController.vaccineUserDOManager = this.vaccineUserDOManager.get();
        // Superclass fields are filled last by handing the same object to the base controller's
        // members binding.
        this.baseController.injectMembers(homeFragmentController);
    }
}
