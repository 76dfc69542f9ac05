/*
 * Lets Dagger 1 build ExpectantPackageMyDataActivity and fill its fields. attach resolves a
 * binding for the controller and a members-only binding for the PregnancyActivity superclass.
 * getDependencies reports both bindings to the graph. get and injectMembers then set the
 * controller field and hand the object to the superclass binding, so attach must run before either
 * of them.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import com.oblatia.pregnancy.plugin.controller.ExpectantPackageMyDataController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ExpectantPackageMyDataActivity$$InjectAdapter extends Binding<ExpectantPackageMyDataActivity> implements MembersInjector<ExpectantPackageMyDataActivity>, Provider<ExpectantPackageMyDataActivity>{
  private Binding<ExpectantPackageMyDataController> controller;
  private Binding<PregnancyActivity> supertype;
  
  public ExpectantPackageMyDataActivity$$InjectAdapter() {
    // The first key is the provide key and the second is the members-only key. NOT_SINGLETON means
    // each get call builds a new activity.
    super("com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageMyDataActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageMyDataActivity", NOT_SINGLETON, ExpectantPackageMyDataActivity.class);
  }
  
  @Override
  public void attach(Linker linker) {
    controller = (Binding<ExpectantPackageMyDataController>)linker.requestBinding("com.oblatia.pregnancy.plugin.controller.ExpectantPackageMyDataController", ExpectantPackageMyDataActivity.class, getClass().getClassLoader());
    // The members-only key injects only the fields declared by PregnancyActivity, so this class
    // does not set them itself.
    supertype = (Binding<PregnancyActivity>)linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity", ExpectantPackageMyDataActivity.class, getClass().getClassLoader(), false, true);
  }
  
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings count as member dependencies because the activity is made with its no-argument
    // constructor and takes no constructor arguments.
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }
  
  @Override
  public ExpectantPackageMyDataActivity get() {
    ExpectantPackageMyDataActivity result = new ExpectantPackageMyDataActivity();
    injectMembers(result);
    return result;
  }
  
  @Override
  public void injectMembers(ExpectantPackageMyDataActivity object) {
    // The subclass field is set first and the superclass binding then fills the inherited fields;
    // both bindings are null until attach has run.
    object.controller = controller.get();
    supertype.injectMembers(object);
  }
}
