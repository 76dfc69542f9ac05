/*
 * Dagger binding that creates ExpectantPackageAddActivity objects and fills their injected fields.
 * attach must run first, because it asks the linker for the controller binding and for the
 * PregnancyActivity members binding, and both fields stay null until then. get builds a new
 * activity with the no-argument constructor and passes it to injectMembers. injectMembers sets the
 * controller field and then lets the parent binding fill the fields PregnancyActivity declares.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import com.oblatia.pregnancy.plugin.controller.ExpectantPackageAddController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ExpectantPackageAddActivity$$InjectAdapter extends Binding<ExpectantPackageAddActivity> implements MembersInjector<ExpectantPackageAddActivity>, Provider<ExpectantPackageAddActivity> {
  private Binding<ExpectantPackageAddController> controller;
  private Binding<PregnancyActivity> supertype;

  public ExpectantPackageAddActivity$$InjectAdapter() {
    // The provide key is the class name and the members key adds the members/ prefix; false marks
    // the binding as not a singleton, so each get call returns a new activity.
    super("com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageAddActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageAddActivity", false, ExpectantPackageAddActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controller = (Binding<ExpectantPackageAddController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.ExpectantPackageAddController", ExpectantPackageAddActivity.class, getClass().getClassLoader());
    supertype = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity", ExpectantPackageAddActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are reported as members-injection dependencies, so the graph links them before
    // injectMembers reads them.
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ExpectantPackageAddActivity get() {
    ExpectantPackageAddActivity result = new ExpectantPackageAddActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ExpectantPackageAddActivity object) {
    object.controller = controller.get();
    supertype.injectMembers(object);
  }

}
