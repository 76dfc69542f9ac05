/*
 * Dagger binding that provides and member-injects TodayKnowledgeFragment. attach looks up two
 * bindings from the linker; createInstance then builds a fragment with its no-argument constructor
 * and injectFragment fills it, while injectMembers fills a fragment built elsewhere. attach has to
 * run before either path, since both read the bindings it sets.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledgecolumn;

import com.oblatia.pregnancy.middleware.base.PregnancyBaseFragment;
import com.oblatia.pregnancy.plugin.controller.HomeTodayKnowledgeController;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TodayKnowledgeFragment$$InjectAdapter extends Binding implements MembersInjector, Provider {
  private Binding<Lazy<HomeTodayKnowledgeController>> lazyControllerBinding;
  private Binding<PregnancyBaseFragment> baseFragmentBinding;

  @Override public Object get() {
    return createInstance();
  }

  @Override public void injectMembers(Object object) {
    injectFragment((TodayKnowledgeFragment) object);
  }

  public TodayKnowledgeFragment$$InjectAdapter() {
    // Passes the provide key, the members key, false for not singleton, and the class that
    // requires the binding.
    super("com.oblatia.pregnancy.plugin.ui.tools.knowledgecolumn.TodayKnowledgeFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.knowledgecolumn.TodayKnowledgeFragment", false, TodayKnowledgeFragment.class);
  }

  @Override public void attach(Linker linker) {
    lazyControllerBinding = (Binding<Lazy<HomeTodayKnowledgeController>>) linker
        .requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.controller.HomeTodayKnowledgeController>",
            TodayKnowledgeFragment.class, getClass().getClassLoader());
    baseFragmentBinding = (Binding<PregnancyBaseFragment>) linker
        .requestBinding("members/com.oblatia.pregnancy.middleware.base.PregnancyBaseFragment",
            TodayKnowledgeFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Both bindings count only as members-injection dependencies; the construction set stays empty
   * because the constructor takes no arguments.
   */
  @Override public void getDependencies(Set
      getBindings, Set
      injectMembersBindings) {
    injectMembersBindings.add(lazyControllerBinding);
    injectMembersBindings.add(baseFragmentBinding);
  }

  public TodayKnowledgeFragment createInstance() {
    TodayKnowledgeFragment result = new TodayKnowledgeFragment();
    injectFragment(result);
    return result;
  }

  public void injectFragment(TodayKnowledgeFragment object) {
    // Stores the Lazy wrapper, so the controller is made on the fragment's first get call; the
    // superclass binding then injects the inherited fields.
    object.homeTodayKnowledgeController = lazyControllerBinding.get();
    baseFragmentBinding.injectMembers(object);
  }
}
