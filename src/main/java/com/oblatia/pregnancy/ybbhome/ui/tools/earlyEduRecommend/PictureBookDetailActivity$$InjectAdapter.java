/*
 * Dagger binding that builds and injects PictureBookDetailActivity. attach asks the linker for the
 * EducationAssistantController binding and for the members binding of PregnancyHomeBaseActivity,
 * and getDependencies reports both as member-injection dependencies. get creates a new activity
 * each time (NOT_SINGLETON) and fills it through injectMembers, which sets the controller field
 * and then runs the base class's member injection. attach must have run before get or
 * injectMembers, since both read the two bindings it stores.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseActivity;
import com.oblatia.pregnancy.ybbhome.controller.EducationAssistantController;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

@SuppressWarnings("ALL")
public final class PictureBookDetailActivity$$InjectAdapter extends Binding<PictureBookDetailActivity> {

    /**
     * Filled in attach; controller.get() in injectMembers supplies the activity's controller
     * field.
     */
    private Binding<EducationAssistantController> controller;
    /**
     * Members binding for the base class, used so its injected fields are filled after this
     * class's own.
     */
    private Binding<PregnancyHomeBaseActivity> supertype;


    public PictureBookDetailActivity$$InjectAdapter() {
        super("com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend.PictureBookDetailActivity", "members/com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend.PictureBookDetailActivity", NOT_SINGLETON, PictureBookDetailActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        this.controller = (Binding<EducationAssistantController>) linker.requestBinding("com.oblatia.pregnancy.ybbhome.controller.EducationAssistantController", PictureBookDetailActivity.class, getClass().getClassLoader());
        this.supertype = (Binding<PregnancyHomeBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseActivity", PictureBookDetailActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(controller);
        injectMembersBindings.add(supertype);
    }

    @Override
    public PictureBookDetailActivity get() {
        PictureBookDetailActivity result = new PictureBookDetailActivity();
        // An activity made here goes through the same injectMembers path as one supplied from
        // outside.
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(PictureBookDetailActivity object) {
        object.controller = controller.get();
        // Base-class fields come after the subclass field; both bindings must already be attached.
        supertype.injectMembers(object);
    }

}
