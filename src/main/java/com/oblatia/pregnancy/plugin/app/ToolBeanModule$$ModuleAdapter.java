/*
 * Registers ToolBeanModule with a Dagger object graph without reflection, by describing the
 * classes the module can inject and turning its two provider methods into bindings. The graph
 * creates this adapter, reads the key arrays handed to the superclass, then calls getBindings with
 * a module instance, which each nested adapter keeps. When an injected class asks for a Context or
 * a BaseDAO, the graph finds the binding by the type's name string and calls its get(), which
 * forwards to the module. The adapters hold no state beyond that shared module reference.
 */
package com.oblatia.pregnancy.plugin.app;

import android.content.Context;

import com.oblatia.sdk.common.database.BaseDAO;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * Typed on ToolBeanModule so the graph can pair this adapter with that module class, and
 * getBindings receives an instance of exactly that type.
 */
public final class ToolBeanModule$$ModuleAdapter extends ModuleAdapter<ToolBeanModule> {
  /**
   * Each entry is a members-injection key: the prefix "members/" followed by a fully qualified
   * class name. A class with injected fields that is not listed here cannot be injected through
   * this module, and the inject call fails at runtime.
   */
  private static final String[] INJECTS = { "members/com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock", "members/com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanEatDetailActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanDoListActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanDoDetailActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanEatOrDoSearchFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanEatOrDoSearchActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanEatOrDoHomeActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.knowledge.KnowledgeSearchActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanDoCategoryActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.knowledge.KnowledgeFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.knowledge.KnowledgeActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.knowledge.KnowledgeTipsByWeekActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.knowledge.KnowledgeSearchFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.knowledge.KnowledgeTipsByWeekFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.bscan.BScanActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.bscan.BScanDetailActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.bscan.BScanFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.vote.VoteActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.antenatalcare.AntenatalCareActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.antenatalcare.AntenatalCareDetailFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new.AntenatalCareDetailFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.commonproblem.CommonProblemFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.commonproblem.CommonProblemTipActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.commonproblem.CommonProblemActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.gongsuo.GongSuoActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.gongsuo.GongSuoHistoryActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.gongsuo.GongSuoGuideActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.gongsuo.GongSuoHelpActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.taidong.TaiDongActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.taidong.TaiDongHistoryActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.taidong.TaiDongHelpActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.taidong.TaiDongGuideActivity", "members/com.oblatia.pregnancy.plugin.service.FloatingLayerService", "members/com.oblatia.pregnancy.plugin.ui.tools.vaccine.VaccineDetailAcitivity", "members/com.oblatia.pregnancy.plugin.ui.tools.vaccine.VaccineActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.QingGongBiaoActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.PregancyCalculatorActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper.OvulatePaperPhotoClipActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper.OvulatePaperActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper.OvulatePaperHelpActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper.OvulatePaperShootActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.selectanduploadpic.SelectAndUploadPicActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageAddActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageDetailActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageChannelAndBrandActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageMyDataActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageDetailHotTopicFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageDetailGoodsFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageDetailShareTopicFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.tips.HomeDailyTipsActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.tips.HomeDailyTipsFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.task.PregnancyTaskActivity", "members/com.oblatia.pregnancy.plugin.ui.main.HomeToolsFragment", "members/com.oblatia.pregnancy.plugin.ui.main.HomeToolsRecyclerAdapter", "members/com.oblatia.pregnancy.plugin.ui.tools.chunyu.ChunYuChatActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.chunyu.ChunYuMainActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.chunyu.ChunYuPublicActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.chunyu.ChunYuPayActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.classroom.MotherClassRoomActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.classroom.MotherClassRoomDetailActivity", "members/com.oblatia.pregnancy.plugin.ui.main.HomeToolsActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.classroom.MotherLessonDetailVoiceFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.classroom.MotherLessonDetailVideoFragment", "members/com.oblatia.pregnancy.plugin.utils.OvulatePagerUtil", "members/com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper.OvulatePagerResultActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.encyclopedia.EncyclopediaActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.knowledgecolumn.TodayKnowledgeActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.knowledgecolumn.TodayKnowledgeFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.unprepared.UnpreparedFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.prepared.PreparedFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.ExpectantPackageShareActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.ExpectantPackageTopicFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.ExpectantPackageBuyFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.ExpectantPackageActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.add.ExpectantPackageAddActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.ExpectantPackageDetailActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new.AntenatalCareListActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new.AntenatalCareListAdapter", "members/com.oblatia.pregnancy.plugin.ui.tools.caneatordo_new.CanEatDetailActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.supportfood.SupportFoodActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.supportfood.FoodSearchActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.supportfood.SearchFoodRelativeKeyWordFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.supportfood.SearchResultFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanEatSearchNoResultFragment", "members/com.oblatia.pregnancy.plugin.ui.home.mother_class.ClassDetailActivity", "members/com.oblatia.pregnancy.plugin.ui.home.HomeFragmentTabRecommend", "members/com.oblatia.pregnancy.plugin.ui.home.HomeHuaiYunHeadFragment", "members/com.oblatia.pregnancy.plugin.ui.home.mother.HomeMotherHeaderFragment", "members/com.oblatia.pregnancy.plugin.ui.home.mother_today.MotherTodayContainerFragment", "members/com.oblatia.pregnancy.plugin.proxy.PregnancyMotherImp", "members/com.oblatia.pregnancy.plugin.ui.home.HomeFragment", "members/com.oblatia.pregnancy.plugin.ui.home.mother.HomeMotherSecondActivity", "members/com.oblatia.pregnancy.plugin.ui.home.NewHomePageHuaiYunFragment", };
  /**
   * Empty, so no class gets static-field injection from this module.
   */
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };
  /**
   * Empty, so the module pulls in no other modules. Any dependency of a listed class other than
   * Context or BaseDAO must be bound by another module in the same graph.
   */
  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public ToolBeanModule$$ModuleAdapter() {
    // The arguments after the key arrays are, in order: overrides = false, so these bindings
    // cannot replace others with the same key; complete = false, so graph validation tolerates
    // dependencies that are not bound here; and library = true, so bindings nobody uses are not
    // reported.
    super(ToolBeanModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  /**
   * The graph calls this with the module instance it will use. Keys are plain fully qualified type
   * names with no qualifier, so any unqualified Context or BaseDAO injection site in the graph
   * resolves to these bindings.
   */
  @Override public void getBindings(BindingsGroup map, ToolBeanModule module) {
    // The key must equal the string the graph derives for a field typed Context. A differing
    // spelling leaves such fields without a binding from this module.
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
    // This uses the same keying as the Context binding. Registering the binding calls nothing on
    // the module, so createBaseDAO does not run until something first requests a BaseDAO.
    map.contributeProvidesBinding("com.oblatia.sdk.common.database.BaseDAO", new ProvideBaseDAOProvidesAdapter(module));
  }

  /**
   * {@code @Provides @Singleton Context getContext()}
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    /**
     * This is the instance passed to getBindings. Every get() call on this binding goes through
     * it.
     */
    private final ToolBeanModule module;

    public ProvideContextProvidesAdapter(ToolBeanModule module) {
      // The true flag makes this a singleton binding, so the graph calls get() once and reuses
      // that Context for every request. The last two strings record the owning module class and a
      // method label for the binding.
      super("android.content.Context", true, "com.oblatia.pregnancy.plugin.app.ToolBeanModule", "provideContext");
      this.module = module;
      // As a library binding, it is not flagged during validation even if no listed class consumes
      // a Context.
      setLibrary(true);
    }

    @Override public Context get() {
      // Returns whatever Context the module was constructed with; nothing here checks it or wraps
      // it.
      return module.getContext();
    }
  }

  /**
   * {@code @Provides @Singleton BaseDAO createBaseDAO()}
   */
  public static final class ProvideBaseDAOProvidesAdapter extends ProvidesBinding<BaseDAO> implements Provider<BaseDAO> {
    /**
     * Holds the same module reference as the Context adapter, so both bindings draw on one module
     * instance and its Context.
     */
    private final ToolBeanModule module;

    public ProvideBaseDAOProvidesAdapter(ToolBeanModule module) {
      // The singleton flag caches the first result. The stub lookup and DAO construction inside
      // createBaseDAO therefore happen once per graph, no matter how many classes inject a
      // BaseDAO.
      super("com.oblatia.sdk.common.database.BaseDAO", true, "com.oblatia.pregnancy.plugin.app.ToolBeanModule", "provideBaseDAO");
      this.module = module;
      // Flagged as library for the same reason as the Context binding: an unused BaseDAO binding
      // is not reported.
      setLibrary(true);
    }

    @Override public BaseDAO get() {
      // Each call to createBaseDAO builds a new ContentProviderDAO. Only the singleton wrapping
      // set in the constructor keeps the graph to a single instance.
      return module.createBaseDAO();
    }
  }
}
