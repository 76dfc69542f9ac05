/*
 * Tells Dagger how to build and fill an EducationCateGoryRankingListController. attach looks up
 * bindings for the two lazily provided managers and for the base class's injectable members.
 * getDependencies reports those bindings so the graph can be checked, and get constructs the
 * controller and hands it to injectMembers. attach has to run before get or injectMembers, because
 * the three binding fields stay null until then.
 */
package com.oblatia.pregnancy.ybbhome.controller;

import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseController;
import com.oblatia.pregnancy.ybbhome.manager.EducationCategoryRankingListManager;
import com.oblatia.pregnancy.plugin.manager.MediaManager;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger inject adapter; provides and injects {@link EducationCateGoryRankingListController}.
 */
public final class EducationCateGoryRankingListController$$InjectAdapter
        extends Binding<EducationCateGoryRankingListController> {
    private Binding<Lazy<EducationCategoryRankingListManager>> educationManagerBinding;
    private Binding<Lazy<MediaManager>> mediaManagerBinding;
    private Binding<PregnancyHomeBaseController> baseControllerBinding;

    public EducationCateGoryRankingListController$$InjectAdapter() {
        // The arguments are the provide key, the members-injection key, a false singleton flag and
        // the class. With the flag false, each get call builds a new controller.
        super("com.oblatia.pregnancy.ybbhome.controller.EducationCateGoryRankingListController",
                "members/com.oblatia.pregnancy.ybbhome.controller.EducationCateGoryRankingListController",
                false,
                EducationCateGoryRankingListController.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        educationManagerBinding =
                (Binding<Lazy<EducationCategoryRankingListManager>>)
                        linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy" +
                                        ".ybbhome.manager.EducationCategoryRankingListManager>",
                                EducationCateGoryRankingListController.class,
                                getClass().getClassLoader());
        mediaManagerBinding =
                (Binding<Lazy<MediaManager>>)
                        linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin" +
                                        ".manager.MediaManager>",
                                EducationCateGoryRankingListController.class,
                                getClass().getClassLoader());
        // Uses the members/ key of PregnancyHomeBaseController, so only the base class's fields
        // are injected into this object and no separate base instance is provided.
        baseControllerBinding =
                (Binding<PregnancyHomeBaseController>)
                        linker.requestBinding("members/com.oblatia.pregnancy.ybbhome" +
                                        ".base.PregnancyHomeBaseController",
                                EducationCateGoryRankingListController.class,
                                getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> fields,
                                Set<Binding<?>> injectMembersBindings) {
        // All three bindings go into injectMembersBindings and none into fields, because get uses
        // the no-argument constructor and everything arrives through field injection.
        injectMembersBindings.add(educationManagerBinding);
        injectMembersBindings.add(mediaManagerBinding);
        injectMembersBindings.add(baseControllerBinding);
    }

    @Override
    public EducationCateGoryRankingListController get() {
        EducationCateGoryRankingListController result = new EducationCateGoryRankingListController();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(EducationCateGoryRankingListController object) {
        // Stores the Lazy wrappers themselves, so neither manager is created until the controller
        // calls get() on its wrapper.
        object.educationCategoryRankingListManagerLazy = educationManagerBinding.get();
        object.mediaManager = mediaManagerBinding.get();
        // Fills the base class's fields after this class's own fields, on the same object.
        baseControllerBinding.injectMembers(object);
    }

}
