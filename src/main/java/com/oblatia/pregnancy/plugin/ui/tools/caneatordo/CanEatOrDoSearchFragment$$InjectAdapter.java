/*
 * Dagger binding that creates CanEatOrDoSearchFragment and fills its injected fields. attach looks
 * up two bindings through the Linker: the one for the controller, and the members binding of
 * SearchBaseFragment. getDependencies reports both as members-injection dependencies, so the graph
 * links them before use. get builds a new fragment and passes it to injectMembers, which sets the
 * controller and then lets the supertype binding fill the inherited fields. attach must run before
 * get or injectMembers, because both binding fields are null until then.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import com.oblatia.pregnancy.plugin.controller.CanEatOrDoSearchController;
import com.oblatia.pregnancy.plugin.ui.tools.SearchBaseFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CanEatOrDoSearchFragment$$InjectAdapter extends Binding<CanEatOrDoSearchFragment>
    implements MembersInjector<CanEatOrDoSearchFragment>, Provider<CanEatOrDoSearchFragment> {
  private Binding<CanEatOrDoSearchController> controller;
  private Binding<SearchBaseFragment> supertype;

  public CanEatOrDoSearchFragment$$InjectAdapter() {
    // The first key serves providing the fragment and the "members/" key serves injecting an
    // existing one. NOT_SINGLETON makes each get call return a new instance.
    super("com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanEatOrDoSearchFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanEatOrDoSearchFragment", NOT_SINGLETON, CanEatOrDoSearchFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    controller = (Binding<CanEatOrDoSearchController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.CanEatOrDoSearchController", CanEatOrDoSearchFragment.class, getClass().getClassLoader());
    // The supertype is requested by its members key because only its fields are injected, never a
    // new SearchBaseFragment.
    supertype = (Binding<SearchBaseFragment>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.SearchBaseFragment", CanEatOrDoSearchFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CanEatOrDoSearchFragment get() {
    CanEatOrDoSearchFragment result = new CanEatOrDoSearchFragment();
    // A fragment made through get is fully injected before it is returned.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CanEatOrDoSearchFragment object) {
    object.controller = controller.get();
    // Order matters only for the fields: the subclass field is set first, then the supertype
    // injects the fields SearchBaseFragment declares.
    supertype.injectMembers(object);
  }

}
