/*
 * Builds and fills an EducationCategoryActivity for the Dagger object graph: attach looks up the
 * controller binding and the base activity's members binding, getDependencies reports both, and
 * injectMembers sets the controller field and then lets the base class binding inject its own
 * fields. attach must run before get or injectMembers, since both read the bindings it stores.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList;

import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseActivity;
import com.oblatia.pregnancy.ybbhome.controller.EducationCateGoryRankingListController;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class EducationCategoryActivity$$InjectAdapter extends Binding<EducationCategoryActivity> {
  private Binding<EducationCateGoryRankingListController> controller;
  private Binding<PregnancyHomeBaseActivity> supertype;

  public EducationCategoryActivity$$InjectAdapter() {
    // The provide key is the class name and the members key carries the "members/" prefix; false
    // marks the binding as not a singleton, so each get makes a new activity.
    super("com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList.EducationCategoryActivity", "members/com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList.EducationCategoryActivity", false, EducationCategoryActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controller = (Binding<EducationCateGoryRankingListController>) linker.requestBinding("com.oblatia.pregnancy.ybbhome.controller.EducationCateGoryRankingListController", EducationCategoryActivity.class, getClass().getClassLoader());
    supertype = (Binding<PregnancyHomeBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseActivity", EducationCategoryActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectMembersBindings, Set<Binding<?>> injectFieldsBindings) {
    injectFieldsBindings.add(controller);
    injectFieldsBindings.add(supertype);
  }

  @Override
  public EducationCategoryActivity get() {
    EducationCategoryActivity result = new EducationCategoryActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EducationCategoryActivity object) {
    object.controller = controller.get();
    // The subclass field is set first; the base activity's own injected fields come from its
    // members binding.
    supertype.injectMembers(object);
  }

}
