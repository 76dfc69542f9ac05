/*
 * Declares the Dagger 1 module for the pregnancy tools package. Its @Module annotation lists the
 * activities, fragments, adapters, a service and other classes that may be passed to
 * ObjectGraph.inject. Its single @Provides method supplies HttpProtocolHelperForFormData to the
 * graph. Whoever constructs the module with a Context hands it to the graph, and
 * ToolBeanModule$$ModuleAdapter mirrors the annotation's injects list and routes each request for
 * the helper to provideToolHttpProtocolForFormData. Because the module is marked complete = false
 * and library = true, the listed classes may depend on bindings from other modules in the same
 * graph, and bindings nobody consumes are tolerated.
 */
package com.oblatia.pregnancy.ybbtools.base;

import android.content.Context;

import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.pregnancy.ybbtools.proxy.GlobalSearch2ToolsImp;
import com.oblatia.pregnancy.ybbtools.service.FloatingLayerService;
import com.oblatia.pregnancy.ybbtools.ui.BlankPermissioRequestActivity;
import com.oblatia.pregnancy.ybbtools.ui.main.HomeToolsActivity;
import com.oblatia.pregnancy.ybbtools.ui.main.HomeToolsFragment;
import com.oblatia.pregnancy.ybbtools.ui.main.HomeToolsRecyclerAdapter;
import com.oblatia.pregnancy.ybbtools.ui.tools.AskAnswerActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.PregancyCalculatorActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.QingGongBiaoActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.antenatalcare.AntenatalCareActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.antenatalcare.AntenatalCareDetailActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.antenatalcare.AntenatalCareDetailFragment;
import com.oblatia.pregnancy.ybbtools.ui.tools.bscan.BScanActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.bscan.BScanDetailActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.bscan.BScanFragment;
import com.oblatia.pregnancy.ybbtools.ui.tools.bscan.TransformResultActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.bscan.YuntongActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo.CanDoCategoryActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo.CanDoDetailActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo.CanDoListActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo.CanEatDetailActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo.CanEatOrDoHomeActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo.CanEatOrDoSearchActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo.CanEatOrDoSearchFragment;
import com.oblatia.pregnancy.ybbtools.ui.tools.classroom.MotherClassRoomActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.classroom.MotherClassRoomDetailActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.classroom.MotherLessonDetailVideoFragment;
import com.oblatia.pregnancy.ybbtools.ui.tools.classroom.MotherLessonDetailVoiceFragment;
import com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage.ExpectantPackageActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage.ExpectantPackageAddActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage.ExpectantPackageChannelAndBrandActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage.ExpectantPackageDetailActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage.ExpectantPackageDetailGoodsFragment;
import com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage.ExpectantPackageDetailHotTopicFragment;
import com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage.ExpectantPackageDetailShareTopicFragment;
import com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage.ExpectantPackageFragment;
import com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage.ExpectantPackageMyDataActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.ExpertPersonalActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.ExpertPersonalQuestionAdapter;
import com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.ExpertQAFragment;
import com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.ExpertQASearchActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.ExpertQASearchHistoryFragment;
import com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.ExpertQASearchRelativeKeyWordFragment;
import com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.ExpertQASearchResultFragment;
import com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.ExpertQuestionAnswerActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.QADetailActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.QARecommendAdapter;
import com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay.QAAudioPlayerManager;
import com.oblatia.pregnancy.ybbtools.ui.tools.gongsuo.GongSuoActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.gongsuo.GongSuoGuideActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.gongsuo.GongSuoHelpActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.gongsuo.GongSuoHistoryActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.knowledge.KnowledgeActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.knowledge.KnowledgeFragment;
import com.oblatia.pregnancy.ybbtools.ui.tools.knowledge.KnowledgeSearchActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.knowledge.KnowledgeSearchFragment;
import com.oblatia.pregnancy.ybbtools.ui.tools.knowledge.KnowledgeTipsByWeekActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.knowledge.KnowledgeTipsByWeekFragment;
import com.oblatia.pregnancy.ybbtools.ui.tools.knowledgecolumn.TodayKnowledgeActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.knowledgecolumn.TodayKnowledgeFragment;
import com.oblatia.pregnancy.ybbtools.ui.tools.motherdictionary.CommonProblemTipActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.motherdictionary.MotherDictionaryActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.pregnancytopic.PregnancyTopicActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.pregnancytopic.PregnancyTopicFragment;
import com.oblatia.pregnancy.ybbtools.ui.tools.pregnancytopic.PregnancyTopicTipActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.recordperiod.RecordMenstrualActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.selectanduploadpic.SelectAndUploadPicActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.supportfood.FoodSearchActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.supportfood.ReplyFoodDetailsActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.supportfood.SearchFoodRelativeKeyWordFragment;
import com.oblatia.pregnancy.ybbtools.ui.tools.supportfood.SearchResultFragment;
import com.oblatia.pregnancy.ybbtools.ui.tools.supportfood.SupportFoodActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.taidong.TaiDongActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.taidong.TaiDongGuideActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.taidong.TaiDongHelpActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.taidong.TaiDongHistoryActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.task.PregnancyTaskActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.tips.HomeDailyTipsActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.tips.HomeDailyTipsFragment;
import com.oblatia.pregnancy.ybbtools.ui.tools.tips.HomeRandomTipsActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.tips.HomeRandomTipsFragment;
import com.oblatia.pregnancy.ybbtools.ui.tools.tips.TipsDetailsActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.tips.TipsDetailsFragment;
import com.oblatia.pregnancy.ybbtools.ui.tools.vaccine.VaccineActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.vaccine.VaccineDetailAcitivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.videoimagebrowse.BabyWeekChangeVideoBrowseFragment;
import com.oblatia.pregnancy.ybbtools.ui.tools.videoimagebrowse.BaseImageBrowseFragment;
import com.oblatia.pregnancy.ybbtools.ui.tools.videoimagebrowse.BaseVideoBrowseFragment;
import com.oblatia.pregnancy.ybbtools.ui.tools.videoimagebrowse.ImageBrowseFragment;
import com.oblatia.pregnancy.ybbtools.ui.tools.videoimagebrowse.LazyFragment;
import com.oblatia.pregnancy.ybbtools.ui.tools.videoimagebrowse.VideoImageBrowseActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.vote.VoteActivity;

import dagger.Module;
import dagger.Provides;

/**
 * 模块依赖注入工程类
 *
 */
@SuppressWarnings("ALL")
@Module(injects = {
        YbbPregnancyToolDock.class,
        // 能吃能做
        CanEatDetailActivity.class,
        CanDoListActivity.class,
        CanDoDetailActivity.class,
        CanEatOrDoSearchFragment.class,
        CanEatOrDoSearchActivity.class,
        FoodSearchActivity.class,
        SearchFoodRelativeKeyWordFragment.class,
        SearchResultFragment.class,
        CanEatOrDoHomeActivity.class,
        KnowledgeSearchActivity.class,
        CanDoCategoryActivity.class,
        KnowledgeFragment.class,
        KnowledgeActivity.class,

        // 同期知识
        KnowledgeTipsByWeekActivity.class,
        KnowledgeSearchFragment.class,
        KnowledgeTipsByWeekFragment.class,
        TipsDetailsActivity.class,
        PregnancyTopicTipActivity.class,

        BScanActivity.class,
        BScanDetailActivity.class,
        BScanFragment.class,
        VoteActivity.class,

        //产前检查
        AntenatalCareActivity.class,
        AntenatalCareDetailActivity.class,
        AntenatalCareDetailFragment.class,
        //妈妈辞典
        CommonProblemTipActivity.class,
        //计算工具
        GongSuoActivity.class,
        GongSuoHistoryActivity.class,
        GongSuoGuideActivity.class,
        GongSuoHelpActivity.class,
        TaiDongActivity.class,
        TaiDongHistoryActivity.class,
        TaiDongHelpActivity.class,
        TaiDongGuideActivity.class,
        FloatingLayerService.class,
        VaccineDetailAcitivity.class,
        VaccineActivity.class,
        QingGongBiaoActivity.class,
        PregancyCalculatorActivity.class,

        SelectAndUploadPicActivity.class,
        ExpectantPackageActivity.class,
        ExpectantPackageFragment.class,
        ExpectantPackageAddActivity.class,
        ExpectantPackageDetailActivity.class,
        ExpectantPackageChannelAndBrandActivity.class,
        ExpectantPackageMyDataActivity.class,

        ExpectantPackageDetailHotTopicFragment.class,
        ExpectantPackageDetailGoodsFragment.class,
        ExpectantPackageDetailShareTopicFragment.class,

        HomeDailyTipsActivity.class,
        HomeDailyTipsFragment.class,
        TipsDetailsFragment.class,
        PregnancyTaskActivity.class,
        HomeToolsFragment.class,
        HomeToolsRecyclerAdapter.class,
        MotherClassRoomActivity.class,
        MotherClassRoomDetailActivity.class,
        HomeToolsActivity.class,
        MotherLessonDetailVoiceFragment.class,
        RecordMenstrualActivity.class,
        MotherLessonDetailVideoFragment.class,
        BlankPermissioRequestActivity.class,
        HomeRandomTipsActivity.class,
        HomeRandomTipsFragment.class,
        TodayKnowledgeActivity.class,
        AskAnswerActivity.class,
        SupportFoodActivity.class,
        GlobalSearch2ToolsImp.class,
        TodayKnowledgeFragment.class,
        VideoImageBrowseActivity.class,
        BaseVideoBrowseFragment.class,
        BaseImageBrowseFragment.class,
        ImageBrowseFragment.class,
        LazyFragment.class,
        YuntongActivity.class,
        TransformResultActivity.class,
        BabyWeekChangeVideoBrowseFragment.class,
        ExpertQAFragment.class,
        ExpertQASearchActivity.class,
        ExpertQASearchHistoryFragment.class,
        QADetailActivity.class,
        ExpertQASearchResultFragment.class,
        ExpertQASearchRelativeKeyWordFragment.class,
        ExpertQuestionAnswerActivity.class,
        ExpertPersonalActivity.class,
        ExpertPersonalQuestionAdapter.class,
        QARecommendAdapter.class,
        BabyWeekChangeVideoBrowseFragment.class,
        QAAudioPlayerManager.class,
        ReplyFoodDetailsActivity.class,
        MotherDictionaryActivity.class,
        PregnancyTopicActivity.class,
        PregnancyTopicFragment.class
}, complete = false, library = true)


public class ToolBeanModule {
    // Held from construction for as long as the module object lives. The adapter's binding keeps a
    // reference to the module, so whatever Context is passed here stays reachable for as long as
    // the object graph holding that binding.
    private final Context context;

    // This is the only constructor, and it requires a Context, so Dagger cannot create the module
    // by itself. Callers must build an instance and pass it when creating or extending an object
    // graph, and that same instance is what the adapter's getBindings receives.
    public ToolBeanModule(Context context){
        // Stores the reference as given; no null check is made, so a null argument is kept as is.
        this.context = context;
    }


    // Has no @Singleton, so Dagger calls this method again for every injection point or
    // Provider.get() and never caches its result. The adapter's binding uses this return type's
    // fully qualified name as its key and this method's name in its description. Changing the
    // return type or renaming the method therefore requires the matching strings and the get()
    // call in ToolBeanModule$$ModuleAdapter to change with it.
    @Provides
    public HttpProtocolHelperForFormData provideToolHttpProtocolForFormData(){
        // Builds the helper with its no-argument constructor and draws nothing from the graph, so
        // providing it never triggers the resolution of other bindings. Every call yields a
        // distinct instance.
        return new HttpProtocolHelperForFormData();
    }
}
