/*
 * Dagger 1 binding that builds ToolBaseManager and injects its single injected field, baseDAO,
 * before passing the object to the VelmefenManager members binding. attach resolves both bindings
 * from the Linker, and it must run before get, injectMembers or injectFields, because both fields
 * are null until then. Subclass adapters reach this class through its "members/" key, so their
 * instances get baseDAO set the same way.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.sdk.common.database.BaseDAO;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injection for ToolBaseManager
 */
public final class ToolBaseManager$$InjectAdapter extends Binding<ToolBaseManager> implements MembersInjector<ToolBaseManager>, Provider<ToolBaseManager>
{
  /**
   * Yields a Lazy wrapper, so the BaseDAO itself is not created until the manager calls get on it.
   */
  private Binding<Lazy<BaseDAO>> baseDAO;
  private Binding<VelmefenManager> supertype;

  @Override
  public ToolBaseManager get()
  {
    return createInstance();
  }

  @Override
  public void injectMembers(ToolBaseManager manager)
  {
    injectFields(manager);
  }

  public ToolBaseManager$$InjectAdapter()
  {
    super("com.oblatia.pregnancy.plugin.manager.ToolBaseManager", "members/com.oblatia.pregnancy.plugin.manager.ToolBaseManager", false, ToolBaseManager.class);
  }

  @Override
  public void attach(Linker linker)
  {
    this.baseDAO = ((Binding)linker.requestBinding("dagger.Lazy<com.oblatia.sdk.common.database.BaseDAO>", ToolBaseManager.class, getClass().getClassLoader()));
    this.supertype = ((Binding)linker.requestBinding("members/com.oblatia.framework.ui.base.VelmefenManager", ToolBaseManager.class, getClass().getClassLoader(), false, true));
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    // Both are reported as members dependencies so the graph can link and check them before
    // injection.
    injectMembersBindings.add(this.baseDAO);
    injectMembersBindings.add(this.supertype);
  }

  public ToolBaseManager createInstance()
  {
    // Fields are injected only after the constructor returns, so ToolBaseManager's constructor
    // cannot use baseDAO.
    ToolBaseManager manager = new ToolBaseManager();
    injectFields(manager);
    return manager;
  }

  public void injectFields(ToolBaseManager manager)
  {
    // Own fields are set before the VelmefenManager members, so baseDAO is ready once superclass
    // injection runs.
    manager.baseDAO = ((Lazy)this.baseDAO.get());
    this.supertype.injectMembers(manager);
  }
}
