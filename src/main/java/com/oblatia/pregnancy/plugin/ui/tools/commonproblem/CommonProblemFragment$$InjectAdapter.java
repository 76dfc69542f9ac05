/*
 * Supplies CommonProblemFragment instances to the Dagger object graph and fills their injected
 * fields. attach must run before get or injectMembers, because it resolves the controller binding
 * and the members binding of PregnancyFragment through the Linker. getDependencies reports both as
 * members-injection dependencies. get builds a fragment with the no-argument constructor and
 * passes it through injectMembers, which sets controller and then lets the parent binding fill the
 * fields PregnancyFragment declares.
 */
package com.oblatia.pregnancy.plugin.ui.tools.commonproblem;

import com.oblatia.pregnancy.plugin.controller.CommonProblemController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class to inject dependencies for {@link com.oblatia.pregnancy.plugin.ui.tools.commonproblem.CommonProblemFragment}.
 */
public final class CommonProblemFragment$$InjectAdapter extends Binding<CommonProblemFragment> implements Provider<CommonProblemFragment>, MembersInjector<CommonProblemFragment> {
  private Binding<CommonProblemController> controllerBinding;
  private Binding<PregnancyFragment> parentBinding;

  public CommonProblemFragment$$InjectAdapter() {
    // The first key provides instances and the second, prefixed with members/, injects fields;
    // false marks the binding as not singleton, so each get returns a new fragment.
    super("com.oblatia.pregnancy.plugin.ui.tools.commonproblem.CommonProblemFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.commonproblem.CommonProblemFragment", false, CommonProblemFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    controllerBinding = (Binding<CommonProblemController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.CommonProblemController", CommonProblemFragment.class, getClass().getClassLoader());
    // Only the superclass's members binding is requested, so its fields are injected into this
    // same object rather than a separate PregnancyFragment being built.
    parentBinding = (Binding<PregnancyFragment>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment", CommonProblemFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(parentBinding);
  }

  @Override
  public CommonProblemFragment get() {
    CommonProblemFragment result = new CommonProblemFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CommonProblemFragment object) {
    object.controller = controllerBinding.get();
    // Needs attach to have run first; otherwise controllerBinding is null and the line above
    // throws.
    parentBinding.injectMembers(object);
  }

}
