/*
 * Lets Dagger create and inject EducationCategoryDetailActivity: attach resolves the controller
 * binding and the base activity's members binding, getDependencies lists both as field
 * dependencies, and injectMembers assigns controller before delegating the base class fields. get
 * and injectMembers read the bindings attach stored, so attach has to come first.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList;

import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseActivity;
import com.oblatia.pregnancy.ybbhome.controller.EducationCateGoryRankingListController;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class EducationCategoryDetailActivity$$InjectAdapter extends Binding<EducationCategoryDetailActivity> {
  private Binding<EducationCateGoryRankingListController> controller;
  private Binding<PregnancyHomeBaseActivity> supertype;

  public EducationCategoryDetailActivity$$InjectAdapter() {
    // The members key uses the "members/" prefix, and the false flag makes this a non-singleton
    // binding.
    super("com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList.EducationCategoryDetailActivity", "members/com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList.EducationCategoryDetailActivity", false, EducationCategoryDetailActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controller = (Binding<EducationCateGoryRankingListController>) linker.requestBinding("com.oblatia.pregnancy.ybbhome.controller.EducationCateGoryRankingListController", EducationCategoryDetailActivity.class, getClass().getClassLoader());
    supertype = (Binding<PregnancyHomeBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseActivity", EducationCategoryDetailActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectMembersBindings, Set<Binding<?>> injectFieldsBindings) {
    // Both go into the field set; injectMembersBindings is left as passed in.
    injectFieldsBindings.add(controller);
    injectFieldsBindings.add(supertype);
  }

  @Override
  public EducationCategoryDetailActivity get() {
    EducationCategoryDetailActivity result = new EducationCategoryDetailActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EducationCategoryDetailActivity object) {
    object.controller = controller.get();
    supertype.injectMembers(object);
  }

}
