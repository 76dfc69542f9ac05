/*
 * Dagger binding that builds HomeBaby3DFragment and fills its injected fields. The linker must
 * call attach first, which resolves the HomeBaby3DController binding and the members binding of
 * the PregnancyFragment superclass. get builds the fragment with its no-arg constructor and passes
 * it to injectMembers. injectMembers sets the controller field, then lets the parent binding
 * inject the inherited fields.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.baby;

import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This class is Dagger's code gen'd injector
 *
 */
public final class HomeBaby3DFragment$$InjectAdapter extends Binding<HomeBaby3DFragment> implements MembersInjector<HomeBaby3DFragment>, Provider<HomeBaby3DFragment>
{
   private Binding<HomeBaby3DController> controllerBinding;
   private Binding<PregnancyFragment> parentBinding;

   public HomeBaby3DFragment$$InjectAdapter()
   {
      // Registers the provider key and the members/ key for the fragment; the false flag means it
      // is not a singleton, so each get builds a new fragment.
      super(
            "com.oblatia.seeyoubaby.ui.pregnancy.home.baby.HomeBaby3DFragment",
            "members/com.oblatia.seeyoubaby.ui.pregnancy.home.baby.HomeBaby3DFragment",
            false,
            HomeBaby3DFragment.class);
   }

   @Override
   public void attach(Linker linker)
   {
      controllerBinding = (Binding<HomeBaby3DController>) linker.requestBinding("com.oblatia.seeyoubaby.ui.pregnancy.home.baby.HomeBaby3DController", HomeBaby3DFragment.class, getClass().getClassLoader());
      parentBinding     = (Binding<PregnancyFragment>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment", HomeBaby3DFragment.class, getClass().getClassLoader(), false, true);
   }

   @Override
   public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
   {
      // Both are listed only as members-injection dependencies, because the fragment's constructor
      // takes no arguments and everything arrives through field injection.
      injectMembersBindings.add(controllerBinding);
      injectMembersBindings.add(parentBinding);
   }

   @Override
   public HomeBaby3DFragment get()
   {
      HomeBaby3DFragment result = new HomeBaby3DFragment();
      injectMembers(result);
      return result;
   }

   @Override
   public void injectMembers(HomeBaby3DFragment object)
   {
      object.mHomeBaby3DController = controllerBinding.get();
      parentBinding.injectMembers(object);
   }

}
