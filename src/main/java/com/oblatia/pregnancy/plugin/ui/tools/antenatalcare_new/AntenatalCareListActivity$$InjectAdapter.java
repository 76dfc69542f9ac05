/*
 * Dagger binding that builds and injects AntenatalCareListActivity. attach must run first: it asks
 * the linker for the AntenatalCareDetailController binding and for the members binding of
 * PregnancyToolBaseActivity. getDependencies reports both, and injectMembers sets detailController
 * and then lets the superclass binding fill the inherited fields.
 */
package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new;

import com.oblatia.pregnancy.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.plugin.controller.AntenatalCareDetailController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class to inject dependencies into {@link AntenatalCareListActivity}.
 */
public final class AntenatalCareListActivity$$InjectAdapter extends Binding<AntenatalCareListActivity> implements MembersInjector<AntenatalCareListActivity>, Provider<AntenatalCareListActivity> {
  private Binding<AntenatalCareDetailController> detailBinding;
  private Binding<PregnancyToolBaseActivity> activityBinding;

  public AntenatalCareListActivity$$InjectAdapter() {
    // Registers both the provide key and the members key for the activity class; the false marks
    // it as not a singleton.
    super("com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new.AntenatalCareListActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new.AntenatalCareListActivity", false, AntenatalCareListActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    detailBinding = (Binding<AntenatalCareDetailController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.AntenatalCareDetailController", AntenatalCareListActivity.class, getClass().getClassLoader());
    activityBinding = (Binding<PregnancyToolBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.base.PregnancyToolBaseActivity", AntenatalCareListActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(detailBinding);
    injectMembersBindings.add(activityBinding);
  }

  @Override
  public AntenatalCareListActivity get() {
    // Each get call builds a new instance and injects it before returning it.
    AntenatalCareListActivity result = new AntenatalCareListActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AntenatalCareListActivity object) {
    // Needs attach to have run first; before that, both bindings are null.
    object.detailController = detailBinding.get();
    activityBinding.injectMembers(object);
  }
}
