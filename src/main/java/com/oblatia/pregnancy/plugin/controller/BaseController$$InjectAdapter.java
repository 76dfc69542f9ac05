/*
 * Lets Dagger build and field-inject BaseController. The constructor registers the provide and
 * members keys, and attach asks the Linker for VelmefenController's members binding. Both create
 * and injectMembers route through injectFields, which only hands the object to that superclass
 * binding. attach must run before get or injectMembers, because superBinding stays null until
 * then.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.framework.ui.base.VelmefenController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BaseController$$InjectAdapter extends Binding implements MembersInjector, Provider {
private Binding<VelmefenController> superBinding;

  @Override
public Object get() {
    return create();
  }
  
  @Override
public void injectMembers(Object object) {
    injectFields((BaseController) object);
  }

public BaseController$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.controller.BaseController", "members/com.oblatia.pregnancy.plugin.controller.BaseController", false, BaseController.class);
  }
  @Override
public void attach(Linker linker) {
    superBinding = (Binding<VelmefenController>)linker.requestBinding("members/com.oblatia.framework.ui.base.VelmefenController", BaseController.class, getClass().getClassLoader(), false, true);
  }
  @Override
public void getDependencies(Set getBindings, Set injectMembersBindings) {
    // Reported only as a members-injection dependency; the constructor takes no arguments, so
    // nothing goes into getBindings.
    injectMembersBindings.add(superBinding);
  }
  
  public BaseController create() {
    BaseController result = new BaseController();
    injectFields(result);
    return result;
  }
  
  public void injectFields(BaseController object) {
    superBinding.injectMembers(object);
  }

}
