/*
 * Dagger binding that builds EarlyEduSearchHistoryFragment and fills its injected field. attach
 * must run first, because it resolves the two dependency bindings through the Linker that
 * injectMembers later reads. create builds the fragment with its no-argument constructor, then
 * runs injectMembers on it.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduSearch;

import com.oblatia.pregnancy.ybbhome.controller.EarlyEduSearchController;
import com.oblatia.pregnancy.ybbtools.ui.tools.videoimagebrowse.LazyFragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class EarlyEduSearchHistoryFragment$$InjectAdapter extends Binding<EarlyEduSearchHistoryFragment>
{
  private Binding<EarlyEduSearchController> controllerBinding;
  private Binding<LazyFragment> lazyFragmentBinding;

  public EarlyEduSearchHistoryFragment$$InjectAdapter()
  {
    super("com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduSearch.EarlyEduSearchHistoryFragment", "members/com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduSearch.EarlyEduSearchHistoryFragment", false, EarlyEduSearchHistoryFragment.class);
  }

  public void attach(Linker linker)
  {
    this.controllerBinding = (Binding<EarlyEduSearchController>) linker.requestBinding("com.oblatia.pregnancy.ybbhome.controller.EarlyEduSearchController", EarlyEduSearchHistoryFragment.class, getClass().getClassLoader());
    // The members binding for the LazyFragment superclass is requested so that the superclass's
    // own injected fields are filled on the same fragment.
    this.lazyFragmentBinding = (Binding<LazyFragment>) linker.requestBinding("members/com.oblatia.pregnancy.ybbtools.ui.tools.videoimagebrowse.LazyFragment", EarlyEduSearchHistoryFragment.class, getClass().getClassLoader(), false, true);
  }

  public EarlyEduSearchHistoryFragment get()
  {
    return create();
  }

  public EarlyEduSearchHistoryFragment create()
  {
    EarlyEduSearchHistoryFragment result = new EarlyEduSearchHistoryFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Both bindings are reported only as members-injection dependencies, because the constructor
   * takes no arguments.
   */
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    injectMembersBindings.add(this.controllerBinding);
    injectMembersBindings.add(this.lazyFragmentBinding);
  }

  public void injectMembers(EarlyEduSearchHistoryFragment object)
  {
    // The controller field is set first; then the superclass's injection runs on the same
    // instance.
    object.mEarlyEduSearchController = ((EarlyEduSearchController)this.controllerBinding.get());
    this.lazyFragmentBinding.injectMembers(object);
  }
}
