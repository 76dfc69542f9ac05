/*
 * Dagger binding that creates EducationRankListActivity and fills its injected fields. attach must
 * run first, because both binding fields stay null until it looks up the controller by its key and
 * the base activity's members binding. getDependencies reports both as members-injection
 * dependencies. get constructs a fresh activity and injects it. injectMembers sets the controller
 * field and then lets the base class's binding fill the inherited fields.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList;

import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseActivity;
import com.oblatia.pregnancy.ybbhome.controller.EducationCateGoryRankingListController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class EducationRankListActivity$$InjectAdapter extends Binding<EducationRankListActivity> implements Provider<EducationRankListActivity>, MembersInjector<EducationRankListActivity> {
  private Binding<EducationCateGoryRankingListController> controllerBinding;
  private Binding<PregnancyHomeBaseActivity> parentBinding;

  public EducationRankListActivity$$InjectAdapter() {
    // The first key provides the activity and the second, with the members/ prefix, injects its
    // fields. The false marks the binding as not a singleton, so each get returns a new instance.
    super("com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList.EducationRankListActivity", "members/com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList.EducationRankListActivity", false, EducationRankListActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controllerBinding = (Binding<EducationCateGoryRankingListController>) linker.requestBinding("com.oblatia.pregnancy.ybbhome.controller.EducationCateGoryRankingListController", EducationRankListActivity.class, getClass().getClassLoader());
    parentBinding = (Binding<PregnancyHomeBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseActivity", EducationRankListActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(parentBinding);
  }

  @Override
  public EducationRankListActivity get() {
    EducationRankListActivity result = new EducationRankListActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EducationRankListActivity object) {
    object.controller = controllerBinding.get();
    parentBinding.injectMembers(object);
  }
}
