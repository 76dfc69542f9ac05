/*
 * Builds ExpertQuestionAnswerController instances for Dagger and fills in their injected fields.
 * attach must run first, because it asks the Linker for the two Lazy manager bindings and for the
 * base controller's members-only binding; calling get or injectMembers before that would
 * dereference null bindings. get calls the no-argument constructor and then injectMembers, which
 * sets both Lazy fields and lastly lets the base class binding fill its own fields.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.ybbtools.manager.ExpertQuestionAnswerManager;
import com.oblatia.pregnancy.plugin.manager.ToolsShareManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ExpertQuestionAnswerController$$InjectAdapter extends Binding<ExpertQuestionAnswerController> implements Provider<ExpertQuestionAnswerController>, MembersInjector<ExpertQuestionAnswerController> {
    private Binding<Lazy<ExpertQuestionAnswerManager>> expertManagerBinding;
    private Binding<Lazy<ToolsShareManager>> shareManagerBinding;
    private Binding<PregnancyToolBaseController> baseControllerBinding;

    public ExpertQuestionAnswerController$$InjectAdapter() {
        // The first key is the provide key and the second is the members key; false marks the
        // binding as not a singleton, so each get returns a new controller.
        super("com.oblatia.pregnancy.ybbtools.controller.ExpertQuestionAnswerController", "members/com.oblatia.pregnancy.ybbtools.controller.ExpertQuestionAnswerController", false, ExpertQuestionAnswerController.class);
    }

    @Override
    public void attach(Linker linker) {
        expertManagerBinding = (Binding<Lazy<ExpertQuestionAnswerManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.ybbtools.manager.ExpertQuestionAnswerManager>", ExpertQuestionAnswerController.class, getClass().getClassLoader());
        shareManagerBinding = (Binding<Lazy<ToolsShareManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.ToolsShareManager>", ExpertQuestionAnswerController.class, getClass().getClassLoader());
        // Uses the parent class's members-only key so that the inherited injected fields are
        // filled after this class's own fields.
        baseControllerBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", ExpertQuestionAnswerController.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three go into the members set because the controller is built through its
        // no-argument constructor and has no constructor dependencies.
        injectMembersBindings.add(expertManagerBinding);
        injectMembersBindings.add(shareManagerBinding);
        injectMembersBindings.add(baseControllerBinding);
    }

    @Override
    public ExpertQuestionAnswerController get() {
        ExpertQuestionAnswerController result = new ExpertQuestionAnswerController();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ExpertQuestionAnswerController object) {
        // Only the Lazy wrappers are stored here; the managers themselves are created later, on
        // their first get.
        object.expertQuestionAnswerManager = expertManagerBinding.get();
        object.mShareManager=shareManagerBinding.get();
        baseControllerBinding.injectMembers(object);
    }
}
