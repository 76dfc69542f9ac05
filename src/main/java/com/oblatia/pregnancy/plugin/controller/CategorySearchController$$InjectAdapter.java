/*
 * Registers CategorySearchController with the Dagger 1 object graph and supplies its instances.
 * attach() looks up the bindings for three Lazy manager fields and for the BaseController members.
 * getDependencies() reports those bindings to the graph. get() builds a controller and fills it in
 * injectMembers(), which sets this class's fields before handing the object to the superclass
 * binding. attach() has to run before get() or injectMembers(), because the binding fields stay
 * null until it does.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.CategorySearchManager;
import com.oblatia.pregnancy.plugin.manager.GlobalSearchManager;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CategorySearchController$$InjectAdapter extends Binding<CategorySearchController>implements  MembersInjector<CategorySearchController>, Provider<CategorySearchController> {
  /**
   * Each binding yields a dagger.Lazy, not the manager itself, so a manager is only created when
   * the controller first calls get() on it.
   */
  private Binding<Lazy<CategorySearchManager>> categorySearchManager;
  private Binding<Lazy<GlobalSearchManager>> globalSearchManager;
  private Binding<Lazy<OblatiaStatisticalManager>> mOblatiaStatisticalManager;
  private Binding<BaseController> supertype;
 
  public CategorySearchController$$InjectAdapter() {
    // The arguments are the provide key, the members-injection key, a non-singleton flag, and the
    // class this binding is required by. With the flag false, each get() returns a new controller.
    super("com.oblatia.pregnancy.plugin.controller.CategorySearchController", "members/com.oblatia.pregnancy.plugin.controller.CategorySearchController", false, CategorySearchController.class);
  }
 
  @Override
  public void attach(Linker linker) {
    categorySearchManager = (Binding<Lazy<CategorySearchManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.CategorySearchManager>", CategorySearchController.class, getClass().getClassLoader());
    globalSearchManager = (Binding<Lazy<GlobalSearchManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.GlobalSearchManager>", CategorySearchController.class, getClass().getClassLoader());
    mOblatiaStatisticalManager = (Binding<Lazy<OblatiaStatisticalManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager>", CategorySearchController.class, getClass().getClassLoader());
    // Requested under the "members/" key, so this binding only injects BaseController's fields
    // into an existing object and never constructs one.
    supertype = (Binding<BaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.BaseController", CategorySearchController.class, getClass().getClassLoader(), false, true);
  }
 
  
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into the members-injection set, including the ones get() uses, because
    // get() gets its result through injectMembers().
    injectMembersBindings.add(categorySearchManager);
    injectMembersBindings.add(globalSearchManager);
    injectMembersBindings.add(mOblatiaStatisticalManager);
    injectMembersBindings.add(supertype);
  }
 
  @Override
  public CategorySearchController get() {
    CategorySearchController result = new CategorySearchController();
    injectMembers(result);
    return result;
  }
 
  @Override
  public void injectMembers(CategorySearchController object) {
    object.categorySearchManager = categorySearchManager.get();
    object.globalSearchManager = globalSearchManager.get();
    object.mOblatiaStatisticalManager = mOblatiaStatisticalManager.get();
    // The superclass fields are filled last, after this class's three fields are set.
    supertype.injectMembers(object);
  }
}
