/*
 * Dagger binding that creates EarlyEduSearchController and fills its injected fields. attach
 * resolves one binding per Lazy field plus the members binding of PregnancyToolBaseController, and
 * getDependencies reports those same three so the graph can be checked. get builds the controller
 * with its no-argument constructor and passes it to injectMembers, which sets both Lazy fields and
 * then lets the supertype binding inject the base class. attach must run before get or
 * injectMembers, because until then the three binding fields are null.
 */
package com.oblatia.pregnancy.ybbhome.controller;

import com.oblatia.pregnancy.ybbhome.manager.EarlyEduSearchManager;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.plugin.manager.MediaManager;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class EarlyEduSearchController$$InjectAdapter extends Binding<EarlyEduSearchController> {
  private Binding<Lazy<EarlyEduSearchManager>> earlyEduSearchManagerLazy;
  private Binding<Lazy<MediaManager>> mediaManager;
  private Binding<PregnancyToolBaseController> supertype;

  public EarlyEduSearchController$$InjectAdapter() {
    // The first key is used when the controller itself is provided and the second, with the
    // members/ prefix, when only its fields are injected; false makes the binding non-singleton,
    // so each get returns a new controller.
    super("com.oblatia.pregnancy.ybbhome.controller.EarlyEduSearchController", "members/com.oblatia.pregnancy.ybbhome.controller.EarlyEduSearchController", false, EarlyEduSearchController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    earlyEduSearchManagerLazy = (Binding<Lazy<EarlyEduSearchManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.ybbhome.manager.EarlyEduSearchManager>", EarlyEduSearchController.class, getClass().getClassLoader());
    mediaManager = (Binding<Lazy<MediaManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.plugin.manager.MediaManager>", EarlyEduSearchController.class, getClass().getClassLoader());
    // The supertype is requested by its members key, so only the base class's field injection is
    // linked, not a way to construct it.
    supertype = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController", EarlyEduSearchController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The three bindings go into the members-injection set only, because the controller's
    // constructor takes no injected arguments.
    injectMembersBindings.add(earlyEduSearchManagerLazy);
    injectMembersBindings.add(mediaManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public EarlyEduSearchController get() {
    EarlyEduSearchController result = new EarlyEduSearchController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EarlyEduSearchController object) {
    // Each field receives a Lazy wrapper, so the managers themselves are only resolved when the
    // controller first calls get() on them.
    object.earlyEduSearchManagerLazy = earlyEduSearchManagerLazy.get();
    object.mediaManager = mediaManager.get();
    // Base-class fields are injected after this class's own fields.
    supertype.injectMembers(object);
  }

}
