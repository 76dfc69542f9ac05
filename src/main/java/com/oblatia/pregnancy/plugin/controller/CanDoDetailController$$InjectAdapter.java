/*
 * Lets Dagger build and inject CanDoDetailController. attach requests a Lazy<CanDoDetailManager>
 * binding for the manager field and PregnancyToolBaseController's members binding for inherited
 * fields, and both are reported as members-injection dependencies. create calls the no-arg
 * constructor and then injectFields, which sets manager before passing the object to the
 * superclass binding. attach must have run first, since both bindings are null until then.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.CanDoDetailManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CanDoDetailController$$InjectAdapter extends Binding implements MembersInjector, Provider {
private Binding<Lazy<CanDoDetailManager>> managerBinding;
private Binding<PregnancyToolBaseController> superBinding;

  @Override
public Object get() {
    return create();
  }
  
  @Override
public void injectMembers(Object object) {
    injectFields((CanDoDetailController) object);
  }

public CanDoDetailController$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.controller.CanDoDetailController", "members/com.oblatia.pregnancy.plugin.controller.CanDoDetailController", false, CanDoDetailController.class);
  }
  @Override
public void attach(Linker linker) {
    managerBinding = (Binding<Lazy<CanDoDetailManager>>)linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.CanDoDetailManager>", CanDoDetailController.class, getClass().getClassLoader());
    superBinding = (Binding<PregnancyToolBaseController>)linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", CanDoDetailController.class, getClass().getClassLoader(), false, true);
  }
  @Override
public void getDependencies(Set getBindings, Set injectMembersBindings) {
    injectMembersBindings.add(managerBinding);
    injectMembersBindings.add(superBinding);
  }
  
  public CanDoDetailController create() {
    CanDoDetailController result = new CanDoDetailController();
    injectFields(result);
    return result;
  }
  
  public void injectFields(CanDoDetailController object) {
    // Writes the package-private field directly, which works only because this adapter sits in the
    // controller's package.
    object.manager = managerBinding.get();
    superBinding.injectMembers(object);
  }

}
