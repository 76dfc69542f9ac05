/*
 * Constructs YbbAntenatalCareController and injects its single Lazy manager field along with the
 * fields of PregnancyToolBaseController. The linker calls attach to resolve both bindings, then
 * getDependencies to register them as field-injection dependencies. get runs the constructor and
 * then injectMembers, which sets the manager field before delegating to the base-class binding, so
 * attach must run first.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.plugin.manager.AntenatalCareUserDataManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binds resources to the entry point {@link YbbAntenatalCareController}, injecting the
 * following fields:
 * <ul>
 * <li><code>com.oblatia.pregnancy.ybbtools.controller.YbbAntenatalCareController.manager</code>
 * </ul>
 */
public final class YbbAntenatalCareController$$InjectAdapter extends Binding<YbbAntenatalCareController> implements MembersInjector<YbbAntenatalCareController>, Provider<YbbAntenatalCareController> {
  /**
   * Both bindings stay null until attach runs.
   */
  private Binding<Lazy<AntenatalCareUserDataManager>> antenatalCareManagerBinding;
  private Binding<PregnancyToolBaseController> baseControllerBinding;

  public YbbAntenatalCareController$$InjectAdapter() {
    // The false flag means each call to get builds a new controller instead of reusing a cached
    // one.
    super("com.oblatia.pregnancy.ybbtools.controller.YbbAntenatalCareController", "members/com.oblatia.pregnancy.ybbtools.controller.YbbAntenatalCareController", false, YbbAntenatalCareController.class);
  }

  @Override
  public void attach(Linker linker) {
    // The Lazy key means AntenatalCareUserDataManager is not built until the controller first
    // calls get on the field.
    antenatalCareManagerBinding = (Binding<Lazy<AntenatalCareUserDataManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.AntenatalCareUserDataManager>", YbbAntenatalCareController.class, getClass().getClassLoader());
    baseControllerBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", YbbAntenatalCareController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are needed only for field injection, so getBindings gets no entries.
    injectMembersBindings.add(antenatalCareManagerBinding);
    injectMembersBindings.add(baseControllerBinding);
  }

  @Override
  public YbbAntenatalCareController get() {
    YbbAntenatalCareController result = new YbbAntenatalCareController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(YbbAntenatalCareController object) {
    // The subclass field is set first, and then the base-class binding fills the inherited fields.
    object.manager = antenatalCareManagerBinding.get();
    baseControllerBinding.injectMembers(object);
  }

}
