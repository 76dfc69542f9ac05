/*
 * Dagger binding that creates CanDoDetailActivity instances and fills their injected fields.
 * attach looks up two bindings: one for CanDoDetailController by its type key, and one that
 * injects only ToolShareBaseActivity's members. getDependencies reports both to the graph. get and
 * injectMembers then read them, so attach must run before either is called.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import com.oblatia.pregnancy.plugin.controller.CanDoDetailController;
import com.oblatia.pregnancy.plugin.ui.tools.ToolShareBaseActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CanDoDetailActivity$$InjectAdapter extends Binding<CanDoDetailActivity>
    implements MembersInjector<CanDoDetailActivity>, Provider<CanDoDetailActivity>
{
  private Binding<CanDoDetailController> controllerBinding;
  private Binding<ToolShareBaseActivity> toolShareBaseBinding;

  public CanDoDetailActivity$$InjectAdapter()
  {
    super("com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanDoDetailActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanDoDetailActivity", false, CanDoDetailActivity.class);
  }

  @Override
  public void attach(Linker linker)
  {
    this.controllerBinding = ((Binding)linker.requestBinding("com.oblatia.pregnancy.plugin.controller.CanDoDetailController", CanDoDetailActivity.class, getClass().getClassLoader()));
    // The "members/" key asks only for field injection of the superclass, so the base class's
    // injected fields are filled on this same object rather than on a new instance.
    this.toolShareBaseBinding = ((Binding)linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.ToolShareBaseActivity", CanDoDetailActivity.class, getClass().getClassLoader(), false, true));
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    // Both bindings are reported as member dependencies, since get builds the activity with its
    // no-argument constructor and has no constructor arguments to supply.
    injectMembersBindings.add(this.controllerBinding);
    injectMembersBindings.add(this.toolShareBaseBinding);
  }

  @Override
  public CanDoDetailActivity get()
  {
    CanDoDetailActivity result = new CanDoDetailActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CanDoDetailActivity object)
  {
    object.controller = ((CanDoDetailController)this.controllerBinding.get());
    // The superclass fields are filled after the controller field, on the same instance.
    this.toolShareBaseBinding.injectMembers(object);
  }
}
