/*
 * Dagger binding that both creates and field-injects AntenatalCareDetailFragment. The linker calls
 * attach first to resolve the controller binding and the base fragment's members binding.
 * getDependencies then reports both as member-injection dependencies, and only after that can get
 * or injectMembers run, since both read the fields attach fills. get builds the fragment with its
 * no-argument constructor and injects it in one step.
 */
package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new;

import com.oblatia.pregnancy.base.PregnancyToolsBaseFragment;
import com.oblatia.pregnancy.plugin.controller.AntenatalCareDetailController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AntenatalCareDetailFragment$$InjectAdapter extends Binding<AntenatalCareDetailFragment>
    implements MembersInjector<AntenatalCareDetailFragment>, Provider<AntenatalCareDetailFragment> {
  private Binding<AntenatalCareDetailController> controller;
  private Binding<PregnancyToolsBaseFragment> supertype;

  public AntenatalCareDetailFragment$$InjectAdapter() {
    // The first key is the provide key and the "members/" key is the field-injection key; false
    // marks the binding as not a singleton, so every get call builds a new fragment.
    super("com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new.AntenatalCareDetailFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new.AntenatalCareDetailFragment", false, AntenatalCareDetailFragment.class);
  }

  @Override public void attach(Linker linker) {
    controller = (Binding<AntenatalCareDetailController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.AntenatalCareDetailController", AntenatalCareDetailFragment.class, getClass().getClassLoader());
    // The "members/" prefix asks only for the base fragment's field injection, so fields declared
    // in PregnancyToolsBaseFragment are filled by that class's own binding rather than here.
    supertype = (Binding<PregnancyToolsBaseFragment>) linker.requestBinding("members/com.oblatia.pregnancy.base.PregnancyToolsBaseFragment", AntenatalCareDetailFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override public AntenatalCareDetailFragment get() {
    AntenatalCareDetailFragment result = new AntenatalCareDetailFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(AntenatalCareDetailFragment object) {
    // The own field is set first and the base class fields after; this direct assignment works
    // because controller is package-visible and this class shares the fragment's package.
    object.controller = controller.get();
    supertype.injectMembers(object);
  }

}
