/*
 * Dagger 1 binding that builds TipsDetailManager and fills its injected members. TipsDetailManager
 * declares no injected fields of its own, so all member injection is forwarded to the
 * ToolBaseManager members binding resolved in attach. The linker must call attach before get or
 * injectMembers, because supertype stays null until then.
 */
package com.oblatia.pregnancy.plugin.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injection for TipsDetailManager
 */
public final class TipsDetailManager$$InjectAdapter extends Binding<TipsDetailManager> implements MembersInjector<TipsDetailManager>, Provider<TipsDetailManager>
{
  /**
   * Binding for the superclass's fields, which is the only injection work this adapter does.
   */
  private Binding<ToolBaseManager> supertype;

  @Override
  public TipsDetailManager get()
  {
    return createInstance();
  }

  @Override
  public void injectMembers(TipsDetailManager manager)
  {
    injectFields(manager);
  }

  public TipsDetailManager$$InjectAdapter()
  {
    super("com.oblatia.pregnancy.plugin.manager.TipsDetailManager", "members/com.oblatia.pregnancy.plugin.manager.TipsDetailManager", false, TipsDetailManager.class);
  }

  @Override
  public void attach(Linker linker)
  {
    // The "members/" key asks for the superclass's field-injection binding rather than a way to
    // construct a ToolBaseManager.
    this.supertype = ((Binding)linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.ToolBaseManager", TipsDetailManager.class, getClass().getClassLoader(), false, true));
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    // Listed only as a members dependency, since the no-arg constructor needs no provided
    // arguments.
    injectMembersBindings.add(this.supertype);
  }

  public TipsDetailManager createInstance()
  {
    // The plain constructor runs first and the inherited fields are set afterwards, so baseDAO is
    // null inside the constructor.
    TipsDetailManager manager = new TipsDetailManager();
    injectFields(manager);
    return manager;
  }

  public void injectFields(TipsDetailManager manager)
  {
    this.supertype.injectMembers(manager);
  }
}
