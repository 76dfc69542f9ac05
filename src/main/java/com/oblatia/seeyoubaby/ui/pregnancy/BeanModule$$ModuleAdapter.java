/*
 * Registers BeanModule's two provider methods with Dagger's runtime graph. The constructor hands
 * Dagger the module's injects list and flags. When the graph loads the module, it calls
 * getBindings, which wraps each provider method in a nested binding class and contributes that
 * binding under a string key. Each binding's get() forwards to the matching BeanModule method on
 * the module instance captured at registration.
 */
package com.oblatia.seeyoubaby.ui.pregnancy;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.sdk.common.http.RequestSpec;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for BeanModule.
 */
public final class BeanModule$$ModuleAdapter extends ModuleAdapter<BeanModule> {
  /**
   * Keys carry the members/ prefix, which marks these as types whose fields the graph may inject;
   * the list mirrors the injects array in BeanModule's annotation.
   */
  private static final String[] INJECTS = { "members/com.oblatia.seeyoubaby.ui.pregnancy.PregnancyController", "members/com.oblatia.pregnancy.plugin.app.PregnancyHomeApp", "members/com.oblatia.seeyoubaby.ui.BabyApplication", "members/com.oblatia.seeyoubaby.ui.pregnancy.home.mother.HomeMotherTipController", "members/com.oblatia.seeyoubaby.ui.pregnancy.home.mother.NewHomeMotherTipsByWeekFragment", "members/com.oblatia.seeyoubaby.ui.pregnancy.home.mother.HomeMotherTipActivity", "members/com.oblatia.seeyoubaby.ui.pregnancy.home.mother.HomeMotherTipManager", "members/com.oblatia.seeyoubaby.ui.pregnancy.home.baby.HomeBaby3DController", "members/com.oblatia.seeyoubaby.ui.pregnancy.home.baby.HomeBaby3DFragment", "members/com.oblatia.seeyoubaby.ui.pregnancy.home.baby.HomeBaby3DActivity", "members/com.oblatia.seeyoubaby.ui.pregnancy.home.baby.Baby3DModelManager", };
  private static final Class<?>[] STATIC_INJECTIONS = {
  };
  private static final Class<?>[] INCLUDES = {
  };

  public BeanModule$$ModuleAdapter() {
    // The flags, in order, say the module does not override other bindings, is not complete (it
    // may rely on bindings from other modules), and is a library (unused bindings are not
    // reported). This matches complete = false and library = true on BeanModule.
    super(com.oblatia.seeyoubaby.ui.pregnancy.BeanModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public void getBindings(BindingsGroup map, BeanModule module) {
    addBindings(map, module);
  }

  public void addBindings(BindingsGroup map, BeanModule module) {
    ProvidesBinding<ConfigManager> provideConfigMangerProvidesBinding = new ProvideConfigMangerProvidesBinding(module);
    // setLibrary(true) keeps graph validation from flagging this binding when no injected type
    // asks for it.
    provideConfigMangerProvidesBinding.setLibrary(true);
    map.contributeProvidesBinding("com.oblatia.framework.config.ConfigManager", provideConfigMangerProvidesBinding);
    ProvidesBinding<RequestSpec[]> provideHomeIAPIProvidesBinding = new ProvideHomeIAPIProvidesBinding(module);
    provideHomeIAPIProvidesBinding.setLibrary(true);
    // Dependents look up this array binding by this exact key string, so a field or parameter must
    // resolve to the IAPI array key to receive it.
    map.contributeProvidesBinding("com.oblatia.sdk.common.http.IAPI[]", provideHomeIAPIProvidesBinding);
  }

  /**
   * Provides dagger method for com.oblatia.framework.config.ConfigManager
   */
  public static final class ProvideConfigMangerProvidesBinding extends ProvidesBinding<ConfigManager>
      implements Provider<ConfigManager> {
    private final BeanModule module;

    public ProvideConfigMangerProvidesBinding(BeanModule module) {
      // The second argument, true, makes the graph keep one ConfigManager per graph, matching
      // @Singleton on the provider method.
      super("com.oblatia.framework.config.ConfigManager", true, "com.oblatia.seeyoubaby.ui.pregnancy.BeanModule", "provideConfigManger");
      this.module = module;
    }

    public ConfigManager provideConfig() {
      return module.provideConfigManger();
    }

    @Override public ConfigManager get() {
      return provideConfig();
    }
  }

  /**
   * Provides dagger method for com.oblatia.sdk.common.http.IAPI[]
   */
  public static final class ProvideHomeIAPIProvidesBinding extends ProvidesBinding<RequestSpec[]>
      implements Provider<RequestSpec[]> {
    private final BeanModule module;

    public ProvideHomeIAPIProvidesBinding(BeanModule module) {
      // Passing false for singleton means each get() calls provideHomeIAPI again, so every request
      // receives a freshly built array.
      super("com.oblatia.sdk.common.http.IAPI[]", false, "com.oblatia.seeyoubaby.ui.pregnancy.BeanModule", "provideHomeIAPI");
      this.module = module;
    }

    public RequestSpec[] provideApis() {
      return module.provideHomeIAPI();
    }

    @Override public RequestSpec[] get() {
      return provideApis();
    }
  }
}
