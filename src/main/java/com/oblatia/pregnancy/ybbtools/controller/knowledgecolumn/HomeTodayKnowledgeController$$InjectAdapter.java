/*
 * Dagger binding that constructs HomeTodayKnowledgeController and injects its three Lazy manager
 * fields plus the fields of its PregnancyToolBaseController base. attach resolves a binding for
 * each dependency, and getDependencies lists them all as members-injection dependencies. get
 * builds the controller with its no-argument constructor before calling injectMembers, which
 * assigns the knowledge, reader and statistics wrappers and only then runs the base class binding.
 * attach must run before get or injectMembers, since both read the stored bindings.
 */
package com.oblatia.pregnancy.ybbtools.controller.knowledgecolumn;

import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.plugin.manager.ReaderManager;
import com.oblatia.pregnancy.ybbtools.manager.TodayKnowledgeManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding for HomeTodayKnowledgeController
 */
public final class HomeTodayKnowledgeController$$InjectAdapter extends Binding<HomeTodayKnowledgeController> implements Provider<HomeTodayKnowledgeController>, MembersInjector<HomeTodayKnowledgeController> {
    /**
     * Each field resolves to a Lazy, so none of the three managers is created during injection;
     * each is built on its first get.
     */
    private Binding<Lazy<TodayKnowledgeManager>> todayKnowledgeManagerBinding;
    private Binding<Lazy<ReaderManager>> readerManagerBinding;
    private Binding<Lazy<OblatiaStatisticalManager>> statisticalManagerBinding;
    private Binding<PregnancyToolBaseController> supertype;

    public HomeTodayKnowledgeController$$InjectAdapter() {
        // The false flag makes the binding non-singleton, so each get returns a new controller.
        super("com.oblatia.pregnancy.ybbtools.controller.knowledgecolumn.HomeTodayKnowledgeController", "members/com.oblatia.pregnancy.ybbtools.controller.knowledgecolumn.HomeTodayKnowledgeController", false, HomeTodayKnowledgeController.class);
    }

    @Override
    public void attach(Linker linker) {
        todayKnowledgeManagerBinding = (Binding<Lazy<TodayKnowledgeManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.ybbtools.manager.TodayKnowledgeManager>", HomeTodayKnowledgeController.class, getClass().getClassLoader());
        readerManagerBinding = (Binding<Lazy<ReaderManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.ReaderManager>", HomeTodayKnowledgeController.class, getClass().getClassLoader());
        statisticalManagerBinding = (Binding<Lazy<OblatiaStatisticalManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager>", HomeTodayKnowledgeController.class, getClass().getClassLoader());
        supertype = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", HomeTodayKnowledgeController.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(todayKnowledgeManagerBinding);
        injectMembersBindings.add(readerManagerBinding);
        injectMembersBindings.add(statisticalManagerBinding);
        injectMembersBindings.add(supertype);
    }

    @Override
    public HomeTodayKnowledgeController get() {
        HomeTodayKnowledgeController result=new HomeTodayKnowledgeController();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(HomeTodayKnowledgeController object) {
        // The controller's field names differ from the binding names here, so renaming a
        // controller field means updating this assignment.
        object.todayKnowledgeManagerLazy =todayKnowledgeManagerBinding.get();
        object.mReaderManager =readerManagerBinding.get();
        object.oblatiaStatisticalManager =statisticalManagerBinding.get();
        supertype.injectMembers(object);
    }
}
