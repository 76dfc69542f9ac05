package com.oblatia.pregnancy.ybbhome.base;

import dagger.internal.ModuleAdapter;

/**
 * Dagger 1's adapter for BeanModule, in the form its code generator gives: one "members/" key per
 * class of the module's injects list, in the same order.
 */
public final class BeanModule$$ModuleAdapter extends ModuleAdapter<BeanModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public BeanModule$$ModuleAdapter() {
    super(com.oblatia.pregnancy.ybbhome.base.BeanModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }
}
