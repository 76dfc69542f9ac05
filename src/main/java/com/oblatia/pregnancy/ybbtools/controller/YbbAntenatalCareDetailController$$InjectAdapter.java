/*
 * Dagger 1 binding that builds YbbAntenatalCareDetailController and fills its injected fields.
 * attach must run first to resolve the three bindings. getDependencies reports them only as
 * members-injection dependencies, because the constructor takes no arguments. get creates the
 * instance and hands it to injectMembers, which sets this class's two Lazy fields and then lets
 * the PregnancyToolBaseController binding inject the inherited fields.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.plugin.manager.AntenatalCareUserDataManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger injection adapter for {@link YbbAntenatalCareDetailController}.
 */
public final class YbbAntenatalCareDetailController$$InjectAdapter extends Binding<YbbAntenatalCareDetailController>
    implements Provider<YbbAntenatalCareDetailController>, MembersInjector<YbbAntenatalCareDetailController> {
  private Binding<Lazy<AntenatalCareUserDataManager>> manager;
  private Binding<Lazy<OblatiaStatisticalManager>> oblatiaStatisticalManager;
  private Binding<PregnancyToolBaseController> supertype;

  public YbbAntenatalCareDetailController$$InjectAdapter() {
    // The first key names the provided type and the second, prefixed with "members/", names its
    // members injection; false marks the binding as not singleton, so each get returns a new
    // controller.
    super("com.oblatia.pregnancy.ybbtools.controller.YbbAntenatalCareDetailController", "members/com.oblatia.pregnancy.ybbtools.controller.YbbAntenatalCareDetailController", false, YbbAntenatalCareDetailController.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Requesting Lazy bindings means each manager is created only when the controller first calls
    // get() on it.
    manager = (Binding<Lazy<AntenatalCareUserDataManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.AntenatalCareUserDataManager>", YbbAntenatalCareDetailController.class, getClass().getClassLoader());
    oblatiaStatisticalManager = (Binding<Lazy<OblatiaStatisticalManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager>", YbbAntenatalCareDetailController.class, getClass().getClassLoader());
    supertype = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", YbbAntenatalCareDetailController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(oblatiaStatisticalManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public YbbAntenatalCareDetailController get() {
    // The constructor runs before any field is injected, so it must not touch manager or
    // oblatiaStatisticalManager.
    YbbAntenatalCareDetailController result = new YbbAntenatalCareDetailController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(YbbAntenatalCareDetailController object) {
    // The fields receive the Lazy wrappers themselves, not the managers.
    object.manager = manager.get();
    object.oblatiaStatisticalManager = oblatiaStatisticalManager.get();
    supertype.injectMembers(object);
  }

}
