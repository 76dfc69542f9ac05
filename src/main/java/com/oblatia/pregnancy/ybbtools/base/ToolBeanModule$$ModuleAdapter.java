/*
 * Describes ToolBeanModule to Dagger 1's object graph. The constructor hands the base
 * ModuleAdapter four things: the module class, the members-injection keys it serves, and its
 * flags. getBindings registers one provider binding for HttpProtocolHelperForFormData. When a
 * graph is built, Dagger locates this class by the module's class name plus the $$ModuleAdapter
 * suffix and calls getBindings with the module instance. It later calls the binding's get()
 * whenever a consumer needs the helper. The arrays and binding here must agree with
 * ToolBeanModule's @Module annotation and its @Provides method.
 */
package com.oblatia.pregnancy.ybbtools.base;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

@SuppressWarnings("ALL")
public final class ToolBeanModule$$ModuleAdapter extends ModuleAdapter<ToolBeanModule> {
  private static final String[] INJECTS = { "members/com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock", "members/com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo.CanEatDetailActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo.CanDoListActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo.CanDoDetailActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo.CanEatOrDoSearchFragment", "members/com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo.CanEatOrDoSearchActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.supportfood.FoodSearchActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.supportfood.SearchFoodRelativeKeyWordFragment", "members/com.oblatia.pregnancy.ybbtools.ui.tools.supportfood.SearchResultFragment", "members/com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo.CanEatOrDoHomeActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.knowledge.KnowledgeSearchActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo.CanDoCategoryActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.knowledge.KnowledgeFragment", "members/com.oblatia.pregnancy.ybbtools.ui.tools.knowledge.KnowledgeActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.knowledge.KnowledgeTipsByWeekActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.knowledge.KnowledgeSearchFragment", "members/com.oblatia.pregnancy.ybbtools.ui.tools.knowledge.KnowledgeTipsByWeekFragment", "members/com.oblatia.pregnancy.ybbtools.ui.tools.tips.TipsDetailsActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.pregnancytopic.PregnancyTopicTipActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.bscan.BScanActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.bscan.BScanDetailActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.bscan.BScanFragment", "members/com.oblatia.pregnancy.ybbtools.ui.tools.vote.VoteActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.antenatalcare.AntenatalCareActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.antenatalcare.AntenatalCareDetailActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.antenatalcare.AntenatalCareDetailFragment", "members/com.oblatia.pregnancy.ybbtools.ui.tools.motherdictionary.CommonProblemTipActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.gongsuo.GongSuoActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.gongsuo.GongSuoHistoryActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.gongsuo.GongSuoGuideActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.gongsuo.GongSuoHelpActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.taidong.TaiDongActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.taidong.TaiDongHistoryActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.taidong.TaiDongHelpActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.taidong.TaiDongGuideActivity", "members/com.oblatia.pregnancy.ybbtools.service.FloatingLayerService", "members/com.oblatia.pregnancy.ybbtools.ui.tools.vaccine.VaccineDetailAcitivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.vaccine.VaccineActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.QingGongBiaoActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.PregancyCalculatorActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.selectanduploadpic.SelectAndUploadPicActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage.ExpectantPackageActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage.ExpectantPackageFragment", "members/com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage.ExpectantPackageAddActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage.ExpectantPackageDetailActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage.ExpectantPackageChannelAndBrandActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage.ExpectantPackageMyDataActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage.ExpectantPackageDetailHotTopicFragment", "members/com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage.ExpectantPackageDetailGoodsFragment", "members/com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage.ExpectantPackageDetailShareTopicFragment", "members/com.oblatia.pregnancy.ybbtools.ui.tools.tips.HomeDailyTipsActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.tips.HomeDailyTipsFragment", "members/com.oblatia.pregnancy.ybbtools.ui.tools.tips.TipsDetailsFragment", "members/com.oblatia.pregnancy.ybbtools.ui.tools.task.PregnancyTaskActivity", "members/com.oblatia.pregnancy.ybbtools.ui.main.HomeToolsFragment", "members/com.oblatia.pregnancy.ybbtools.ui.main.HomeToolsRecyclerAdapter", "members/com.oblatia.pregnancy.ybbtools.ui.tools.classroom.MotherClassRoomActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.classroom.MotherClassRoomDetailActivity", "members/com.oblatia.pregnancy.ybbtools.ui.main.HomeToolsActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.classroom.MotherLessonDetailVoiceFragment", "members/com.oblatia.pregnancy.ybbtools.ui.tools.recordperiod.RecordMenstrualActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.classroom.MotherLessonDetailVideoFragment", "members/com.oblatia.pregnancy.ybbtools.ui.BlankPermissioRequestActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.tips.HomeRandomTipsActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.tips.HomeRandomTipsFragment", "members/com.oblatia.pregnancy.ybbtools.ui.tools.knowledgecolumn.TodayKnowledgeActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.AskAnswerActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.supportfood.SupportFoodActivity", "members/com.oblatia.pregnancy.ybbtools.proxy.GlobalSearch2ToolsImp", "members/com.oblatia.pregnancy.ybbtools.ui.tools.knowledgecolumn.TodayKnowledgeFragment", "members/com.oblatia.pregnancy.ybbtools.ui.tools.videoimagebrowse.VideoImageBrowseActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.videoimagebrowse.BaseVideoBrowseFragment", "members/com.oblatia.pregnancy.ybbtools.ui.tools.videoimagebrowse.BaseImageBrowseFragment", "members/com.oblatia.pregnancy.ybbtools.ui.tools.videoimagebrowse.ImageBrowseFragment", "members/com.oblatia.pregnancy.ybbtools.ui.tools.videoimagebrowse.LazyFragment", "members/com.oblatia.pregnancy.ybbtools.ui.tools.bscan.YuntongActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.bscan.TransformResultActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.videoimagebrowse.BabyWeekChangeVideoBrowseFragment", "members/com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.ExpertQAFragment", "members/com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.ExpertQASearchActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.ExpertQASearchHistoryFragment", "members/com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.QADetailActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.ExpertQASearchResultFragment", "members/com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.ExpertQASearchRelativeKeyWordFragment", "members/com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.ExpertQuestionAnswerActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.ExpertPersonalActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.ExpertPersonalQuestionAdapter", "members/com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.QARecommendAdapter", "members/com.oblatia.pregnancy.ybbtools.ui.tools.videoimagebrowse.BabyWeekChangeVideoBrowseFragment", "members/com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay.QAAudioPlayerManager", "members/com.oblatia.pregnancy.ybbtools.ui.tools.supportfood.ReplyFoodDetailsActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.motherdictionary.MotherDictionaryActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.pregnancytopic.PregnancyTopicActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.pregnancytopic.PregnancyTopicFragment", };
  /**
   * Empty because the module's annotation declares no staticInjections, so no static fields are
   * filled when the graph injects statics.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  /**
   * Empty because the annotation includes no other modules; any module this one relies on must be
   * handed to the graph separately.
   */
  private static final Class<?>[] INCLUDES = {  };

  /**
   * Has no parameters so Dagger can instantiate the adapter reflectively. The module instance
   * itself is not taken here; it arrives later through getBindings.
   */
  public ToolBeanModule$$ModuleAdapter() {
    // ModuleAdapter takes these positional arguments in order: the module class, the injectable
    // keys, the static injections, overrides=false (its bindings may not replace others for the
    // same key), the includes, complete=false and library=true. complete=false means dependencies
    // of the injected classes need not all be provided inside this module, so other modules in the
    // graph may supply them. library=true means bindings that no listed class consumes are not
    // reported as errors.
    super(com.oblatia.pregnancy.ybbtools.base.ToolBeanModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false /* complete */, true /* library */);
  }

  /**
   * A {@code Binding<HttpProtocolHelperForFormData>} which implements
   * {@link javax.inject.Provider#get()} by delegating to {@link com.oblatia.pregnancy.ybbtools.base.ToolBeanModule#provideToolHttpProtocolForFormData()}.
   */
  public static final class HttpProtocolFormDataBinding extends ProvidesBinding<HttpProtocolHelperForFormData>
      implements Provider<HttpProtocolHelperForFormData> {
    /**
     * The module instance passed to getBindings. Every get() call goes through it, so the provider
     * method runs on the same object the caller supplied to the graph.
     */
    private final com.oblatia.pregnancy.ybbtools.base.ToolBeanModule module;

    public HttpProtocolFormDataBinding(com.oblatia.pregnancy.ybbtools.base.ToolBeanModule module) {
      // The key is the bare class name, the form Dagger 1 uses for provided types, unlike the
      // "members/" keys above. false marks the binding non-singleton, so Dagger does not cache the
      // result. The last two strings name the module class and method that describe where the
      // binding comes from.
      super("com.oblatia.pregnancy.ybbtools.base.HttpProtocolHelperForFormData", false, "com.oblatia.pregnancy.ybbtools.base.ToolBeanModule", "provideToolHttpProtocolForFormData");
      this.module = module;
      // Matches library = true on the module, so the graph's validation does not flag this binding
      // when nothing injects HttpProtocolHelperForFormData.
      setLibrary(true);
    }

    /**
     * Delegates on every call. Because the binding is not a singleton and the provider method
     * constructs with new, two injection points each receive a separate
     * HttpProtocolHelperForFormData.
     */
    @Override public HttpProtocolHelperForFormData get() {
      return module.provideToolHttpProtocolForFormData();
    }
  }

  /**
   * Called while the graph is being assembled. It receives the module object the caller supplied,
   * which is the only way this adapter obtains it.
   */
  @Override
  public void getBindings(BindingsGroup map, ToolBeanModule module) {
    // Registers the single binding this module provides, under the same key string passed to the
    // binding's constructor. A mismatch between the two strings would leave requests for the
    // helper unresolved under the expected key.
    map.contributeProvidesBinding("com.oblatia.pregnancy.ybbtools.base.HttpProtocolHelperForFormData", new HttpProtocolFormDataBinding(module));
  }
}
