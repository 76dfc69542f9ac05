/*
 * Dagger binding for AntenatalCareController, which declares no injected fields of its own. attach
 * looks up the member binding of PregnancyToolBaseController, and get creates the controller and
 * lets that binding inject the inherited fields. attach must run before get or injectMembers.
 */
package com.oblatia.pregnancy.plugin.controller;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AntenatalCareController$$InjectAdapter extends Binding<AntenatalCareController> implements Provider<AntenatalCareController>, MembersInjector<AntenatalCareController> {
  private Binding<PregnancyToolBaseController> baseBinding;

  public AntenatalCareController$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.controller.AntenatalCareController", "members/com.oblatia.pregnancy.plugin.controller.AntenatalCareController", NOT_SINGLETON, AntenatalCareController.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The "members/" key asks only for the superclass's field injection, not for a way to
    // construct it.
    baseBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", AntenatalCareController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(baseBinding);
  }

  @Override
  public AntenatalCareController get() {
    AntenatalCareController result = new AntenatalCareController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AntenatalCareController object) {
    // All injection is delegated, since this adapter assigns no fields itself.
    baseBinding.injectMembers(object);
  }
}
