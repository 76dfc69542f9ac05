/*
 * Dagger binding that both creates TodayKnowledgeActivity instances and injects existing ones.
 * attach must run first: it resolves the Lazy controller binding and the members injector of
 * PregnancyToolBaseActivity, and calling get or injectMembers before that would dereference null
 * bindings. get builds the activity with its no-argument constructor and then injects it.
 * Injection fills the controller field before handing the object on to the base-class injector.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledgecolumn;

import com.oblatia.pregnancy.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.plugin.controller.HomeTodayKnowledgeController;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TodayKnowledgeActivity$$InjectAdapter extends Binding<TodayKnowledgeActivity>
        implements MembersInjector<TodayKnowledgeActivity>, Provider<TodayKnowledgeActivity> {

    private Binding<Lazy<HomeTodayKnowledgeController>> homeControllerBinding;
    private Binding<PregnancyToolBaseActivity> activityBinding;

    public TodayKnowledgeActivity$$InjectAdapter() {
        // The first key is used for creating instances and the members/ key for injecting an
        // existing one; NOT_SINGLETON means each get returns a new activity.
        super("com.oblatia.pregnancy.plugin.ui.tools.knowledgecolumn.TodayKnowledgeActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.knowledgecolumn.TodayKnowledgeActivity", NOT_SINGLETON, TodayKnowledgeActivity.class);
    }

    @Override
    public void attach(Linker linker) {
                homeControllerBinding = (Binding<Lazy<HomeTodayKnowledgeController>>)linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.controller.HomeTodayKnowledgeController>", TodayKnowledgeActivity.class, getClass().getClassLoader());
                // The members/ prefix asks for the base class's members injector rather than a
                // provider of it.
                activityBinding = (Binding<PregnancyToolBaseActivity>)linker.requestBinding("members/com.oblatia.pregnancy.base.PregnancyToolBaseActivity", TodayKnowledgeActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {

                // Both bindings go into the members set and none into the get set, since
                // construction takes no injected arguments.
                injectMembersBindings.add(homeControllerBinding);
                injectMembersBindings.add(activityBinding);
    }

    @Override
    public TodayKnowledgeActivity get() {
                TodayKnowledgeActivity result = new TodayKnowledgeActivity();
                injectMembers(result);
                return result;
    }

    @Override
    public void injectMembers(TodayKnowledgeActivity object) {

                object.homeTodayKnowledgeController = homeControllerBinding.get();
        activityBinding.injectMembers(object);
    }

}
