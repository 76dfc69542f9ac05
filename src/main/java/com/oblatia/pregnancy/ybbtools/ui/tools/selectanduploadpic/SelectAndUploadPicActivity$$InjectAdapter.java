/*
 * Dagger binding that builds and fills a SelectAndUploadPicActivity. attach looks up the
 * controller binding and the base activity's members binding, getDependencies reports both to the
 * graph, and get or injectMembers then use them. attach must run before get or injectMembers,
 * since both binding fields stay null until then.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.selectanduploadpic;

import com.oblatia.pregnancy.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.ybbtools.controller.SelectAndUploadPicController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SelectAndUploadPicActivity$$InjectAdapter extends Binding<SelectAndUploadPicActivity>
    implements Provider<SelectAndUploadPicActivity>, MembersInjector<SelectAndUploadPicActivity> {
  private Binding<SelectAndUploadPicController> controllerBinding;
  private Binding<PregnancyToolBaseActivity> baseActivityBinding;

  public SelectAndUploadPicActivity$$InjectAdapter() {
    // Registers under the plain class key and the members/ key, unscoped, so every get() call
    // builds a new activity.
    super("com.oblatia.pregnancy.ybbtools.ui.tools.selectanduploadpic.SelectAndUploadPicActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.selectanduploadpic.SelectAndUploadPicActivity", NOT_SINGLETON, SelectAndUploadPicActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    controllerBinding = (Binding<SelectAndUploadPicController>)linker.requestBinding("com.oblatia.pregnancy.ybbtools.controller.SelectAndUploadPicController", SelectAndUploadPicActivity.class, getClass().getClassLoader());
    // Members-only binding of the base class, so fields the base class injects are filled through
    // this adapter too.
    baseActivityBinding = (Binding<PregnancyToolBaseActivity>)linker.requestBinding("members/com.oblatia.pregnancy.base.PregnancyToolBaseActivity", SelectAndUploadPicActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for bindings/providers
   * according to their dependency graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(baseActivityBinding);
  }

  @Override
  public SelectAndUploadPicActivity get() {
    SelectAndUploadPicActivity result = new SelectAndUploadPicActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SelectAndUploadPicActivity object) {
    // Sets the subclass field first, then hands the same object to the base-class members
    // injector.
    object.controller = controllerBinding.get();
    baseActivityBinding.injectMembers(object);
  }

}
