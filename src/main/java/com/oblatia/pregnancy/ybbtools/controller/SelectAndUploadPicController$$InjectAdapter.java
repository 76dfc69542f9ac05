/*
 * Dagger binding for SelectAndUploadPicController, which has no injected fields of its own. attach
 * requests the members binding of PregnancyToolBaseController, and getDependencies reports it.
 * get() constructs a new controller and passes it to injectMembers, which only delegates to that
 * superclass binding. attach must run before get or injectMembers, because supertype stays null
 * until then.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This class is an implementation of {@link Binding} for
 * {@link com.oblatia.pregnancy.ybbtools.controller.SelectAndUploadPicController}.
 */
public final class SelectAndUploadPicController$$InjectAdapter extends Binding<SelectAndUploadPicController> implements Provider<SelectAndUploadPicController>, MembersInjector<SelectAndUploadPicController> {
  private Binding<PregnancyToolBaseController> supertype;

  public SelectAndUploadPicController$$InjectAdapter() {
    // Registers both the provide key and the "members/" key for the class, with the singleton flag
    // set to false.
    super("com.oblatia.pregnancy.ybbtools.controller.SelectAndUploadPicController", "members/com.oblatia.pregnancy.ybbtools.controller.SelectAndUploadPicController", false, SelectAndUploadPicController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    supertype = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", SelectAndUploadPicController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for bindings/providers.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(supertype);
  }

  @Override
  public SelectAndUploadPicController get() {
    SelectAndUploadPicController result = new SelectAndUploadPicController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SelectAndUploadPicController object) {
    // Superclass fields are filled through the base controller's members binding; with no fields
    // declared here, this is the whole injection.
    supertype.injectMembers(object);
  }

}
