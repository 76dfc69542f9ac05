/*
 * Lets Dagger build and inject CanEatDetailController. attach requests Lazy bindings for
 * CanEatDetailManager and ToolsShareManager, plus PregnancyToolBaseController's members binding
 * for inherited fields. All three are reported as members-injection dependencies. create calls the
 * no-arg constructor and then injectFields, which fills manager and mShareManager before handing
 * the object to the superclass binding. attach must run before get or injectMembers, because the
 * bindings stay null until then.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.CanEatDetailManager;
import com.oblatia.pregnancy.plugin.manager.ToolsShareManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CanEatDetailController$$InjectAdapter extends Binding implements MembersInjector, Provider {
private Binding<Lazy<CanEatDetailManager>> managerBinding;
private Binding<Lazy<ToolsShareManager>> shareManagerBinding;
private Binding<PregnancyToolBaseController> superBinding;

  @Override
public Object get() {
    return create();
  }
  
  @Override
public void injectMembers(Object object) {
    injectFields((CanEatDetailController) object);
  }

public CanEatDetailController$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.controller.CanEatDetailController", "members/com.oblatia.pregnancy.plugin.controller.CanEatDetailController", false, CanEatDetailController.class);
  }
  @Override
public void attach(Linker linker) {
    managerBinding = (Binding<Lazy<CanEatDetailManager>>)linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.CanEatDetailManager>", CanEatDetailController.class, getClass().getClassLoader());
    shareManagerBinding = (Binding<Lazy<ToolsShareManager>>)linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.ToolsShareManager>", CanEatDetailController.class, getClass().getClassLoader());
    superBinding = (Binding<PregnancyToolBaseController>)linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", CanEatDetailController.class, getClass().getClassLoader(), false, true);
  }
  @Override
public void getDependencies(Set getBindings, Set injectMembersBindings) {
    injectMembersBindings.add(managerBinding);
    injectMembersBindings.add(shareManagerBinding);
    injectMembersBindings.add(superBinding);
  }
  
  public CanEatDetailController create() {
    CanEatDetailController result = new CanEatDetailController();
    injectFields(result);
    return result;
  }
  
  public void injectFields(CanEatDetailController object) {
    object.manager = managerBinding.get();
    // Both Lazy wrappers are stored as they are; neither manager is resolved until the controller
    // calls get on it.
    object.mShareManager = shareManagerBinding.get();
    superBinding.injectMembers(object);
  }

}
