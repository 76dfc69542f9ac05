/*
 * Builds and field-injects CommonProblemTipController instances for the Dagger 1 object graph. The
 * linker first calls attach to resolve one binding per injected field, plus the members binding of
 * PregnancyToolBaseController. getDependencies then reports those bindings so the graph can link
 * them. get and injectMembers use the bindings to fill fields, so both rely on attach having run,
 * because the binding fields stay null until then.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.plugin.manager.CommonProblemTipManager;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.plugin.manager.ReaderManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CommonProblemTipController$$InjectAdapter extends Binding<CommonProblemTipController> implements Provider<CommonProblemTipController>, MembersInjector<CommonProblemTipController> {
  private Binding<Lazy<CommonProblemTipManager>> managerBinding;
  private Binding<Lazy<ReaderManager>> readerManagerBinding;
  private Binding<Lazy<OblatiaStatisticalManager>> statisticalManagerBinding;
  private Binding<PregnancyToolBaseController> baseBinding;

  public CommonProblemTipController$$InjectAdapter() {
    // The first key lets the class be provided, and the second lets an existing instance be
    // member-injected. NOT_SINGLETON means each get call builds a new controller.
    super("com.oblatia.pregnancy.ybbtools.controller.CommonProblemTipController", "members/com.oblatia.pregnancy.ybbtools.controller.CommonProblemTipController", NOT_SINGLETON, CommonProblemTipController.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    managerBinding = (Binding<Lazy<CommonProblemTipManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.CommonProblemTipManager>", CommonProblemTipController.class, getClass().getClassLoader());
    readerManagerBinding = (Binding<Lazy<ReaderManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.ReaderManager>", CommonProblemTipController.class, getClass().getClassLoader());
    statisticalManagerBinding = (Binding<Lazy<OblatiaStatisticalManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager>", CommonProblemTipController.class, getClass().getClassLoader());
    // Requested by the base class's members key, so the inherited fields are filled by that
    // binding rather than here.
    baseBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", CommonProblemTipController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four go in the members set. The get set stays empty because the constructor takes no
    // arguments.
    injectMembersBindings.add(managerBinding);
    injectMembersBindings.add(readerManagerBinding);
    injectMembersBindings.add(statisticalManagerBinding);
    injectMembersBindings.add(baseBinding);
  }

  @Override
  public CommonProblemTipController get() {
    CommonProblemTipController result = new CommonProblemTipController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CommonProblemTipController object) {
    // Each field receives a Lazy wrapper, so the manager itself is only obtained when the
    // controller calls get on it.
    object.manager = managerBinding.get();
    object.readerManager = readerManagerBinding.get();
    object.oblatiaStatisticalManager = statisticalManagerBinding.get();
    // Runs after the subclass fields are set and fills the fields declared in
    // PregnancyToolBaseController.
    baseBinding.injectMembers(object);
  }

}
