/*
 * Supplies an object graph with two shared dependencies for the plugin's screens, fragments,
 * adapters and service: the Context given at construction, and a BaseDAO that works through a
 * content provider. The host builds the module with a Context and adds it to a graph; classes
 * listed in injects can then have fields filled with those two values. complete = false lets the
 * graph accept listed classes whose other dependencies are bound by other modules, and library =
 * true keeps provider methods nobody uses from being flagged. Both providers are singletons, so
 * the first request fixes each value for the lifetime of the graph.
 */
package com.oblatia.pregnancy.plugin.app;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub;
import com.oblatia.pregnancy.plugin.service.FloatingLayerService;
import com.oblatia.pregnancy.plugin.ui.main.HomeToolsActivity;
import com.oblatia.pregnancy.plugin.ui.main.HomeToolsFragment;
import com.oblatia.pregnancy.plugin.ui.main.HomeToolsRecyclerAdapter;
import com.oblatia.pregnancy.plugin.ui.tools.PregancyCalculatorActivity;
import com.oblatia.pregnancy.plugin.ui.tools.QingGongBiaoActivity;
import com.oblatia.pregnancy.plugin.ui.tools.antenatalcare.AntenatalCareActivity;
import com.oblatia.pregnancy.plugin.ui.tools.antenatalcare.AntenatalCareDetailFragment;
import com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new.AntenatalCareListActivity;
import com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new.AntenatalCareListAdapter;
import com.oblatia.pregnancy.plugin.ui.tools.bscan.BScanActivity;
import com.oblatia.pregnancy.plugin.ui.tools.bscan.BScanDetailActivity;
import com.oblatia.pregnancy.plugin.ui.tools.bscan.BScanFragment;
import com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanDoCategoryActivity;
import com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanDoDetailActivity;
import com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanDoListActivity;
import com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanEatDetailActivity;
import com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanEatOrDoHomeActivity;
import com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanEatOrDoSearchActivity;
import com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanEatOrDoSearchFragment;
import com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanEatSearchNoResultFragment;
import com.oblatia.pregnancy.plugin.ui.tools.chunyu.ChunYuChatActivity;
import com.oblatia.pregnancy.plugin.ui.tools.chunyu.ChunYuMainActivity;
import com.oblatia.pregnancy.plugin.ui.tools.chunyu.ChunYuPayActivity;
import com.oblatia.pregnancy.plugin.ui.tools.chunyu.ChunYuPublicActivity;
import com.oblatia.pregnancy.plugin.ui.tools.classroom.MotherClassRoomActivity;
import com.oblatia.pregnancy.plugin.ui.tools.classroom.MotherClassRoomDetailActivity;
import com.oblatia.pregnancy.plugin.ui.tools.classroom.MotherLessonDetailVideoFragment;
import com.oblatia.pregnancy.plugin.ui.tools.commonproblem.CommonProblemActivity;
import com.oblatia.pregnancy.plugin.ui.tools.commonproblem.CommonProblemFragment;
import com.oblatia.pregnancy.plugin.ui.tools.commonproblem.CommonProblemTipActivity;
import com.oblatia.pregnancy.plugin.ui.tools.encyclopedia.EncyclopediaActivity;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageActivity;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageAddActivity;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageChannelAndBrandActivity;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageDetailActivity;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageDetailGoodsFragment;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageDetailHotTopicFragment;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageDetailShareTopicFragment;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageFragment;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageMyDataActivity;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.ExpectantPackageBuyFragment;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.ExpectantPackageShareActivity;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.ExpectantPackageTopicFragment;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.prepared.PreparedFragment;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.unprepared.UnpreparedFragment;
import com.oblatia.pregnancy.plugin.ui.tools.gongsuo.GongSuoActivity;
import com.oblatia.pregnancy.plugin.ui.tools.gongsuo.GongSuoGuideActivity;
import com.oblatia.pregnancy.plugin.ui.tools.gongsuo.GongSuoHelpActivity;
import com.oblatia.pregnancy.plugin.ui.tools.gongsuo.GongSuoHistoryActivity;
import com.oblatia.pregnancy.plugin.ui.tools.knowledge.KnowledgeActivity;
import com.oblatia.pregnancy.plugin.ui.tools.knowledge.KnowledgeFragment;
import com.oblatia.pregnancy.plugin.ui.tools.knowledge.KnowledgeSearchActivity;
import com.oblatia.pregnancy.plugin.ui.tools.knowledge.KnowledgeSearchFragment;
import com.oblatia.pregnancy.plugin.ui.tools.knowledge.KnowledgeTipsByWeekActivity;
import com.oblatia.pregnancy.plugin.ui.tools.knowledge.KnowledgeTipsByWeekFragment;
import com.oblatia.pregnancy.plugin.ui.tools.knowledgecolumn.TodayKnowledgeActivity;
import com.oblatia.pregnancy.plugin.ui.tools.knowledgecolumn.TodayKnowledgeFragment;
import com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper.OvulatePagerResultActivity;
import com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper.OvulatePaperActivity;
import com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper.OvulatePaperHelpActivity;
import com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper.OvulatePaperPhotoClipActivity;
import com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper.OvulatePaperShootActivity;
import com.oblatia.pregnancy.plugin.ui.tools.selectanduploadpic.SelectAndUploadPicActivity;
import com.oblatia.pregnancy.plugin.ui.tools.supportfood.FoodSearchActivity;
import com.oblatia.pregnancy.plugin.ui.tools.supportfood.SearchFoodRelativeKeyWordFragment;
import com.oblatia.pregnancy.plugin.ui.tools.supportfood.SearchResultFragment;
import com.oblatia.pregnancy.plugin.ui.tools.supportfood.SupportFoodActivity;
import com.oblatia.pregnancy.plugin.ui.tools.taidong.TaiDongActivity;
import com.oblatia.pregnancy.plugin.ui.tools.taidong.TaiDongGuideActivity;
import com.oblatia.pregnancy.plugin.ui.tools.taidong.TaiDongHelpActivity;
import com.oblatia.pregnancy.plugin.ui.tools.taidong.TaiDongHistoryActivity;
import com.oblatia.pregnancy.plugin.ui.tools.task.PregnancyTaskActivity;
import com.oblatia.pregnancy.plugin.ui.tools.tips.HomeDailyTipsActivity;
import com.oblatia.pregnancy.plugin.ui.tools.tips.HomeDailyTipsFragment;
import com.oblatia.pregnancy.plugin.ui.tools.vaccine.VaccineActivity;
import com.oblatia.pregnancy.plugin.ui.tools.vaccine.VaccineDetailAcitivity;
import com.oblatia.pregnancy.plugin.ui.tools.vote.VoteActivity;
import com.oblatia.pregnancy.plugin.utils.OvulatePagerUtil;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.ContentProviderDAO;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * 工具插件的依赖注入模块
 */
@dagger.Module(
        injects = {
                PregnancyToolDock.class,
                //饮食、运动
                CanEatDetailActivity.class,
                CanDoListActivity.class,
                CanDoDetailActivity.class,
                CanEatOrDoSearchFragment.class,
                CanEatOrDoSearchActivity.class,
                CanEatOrDoHomeActivity.class,
                KnowledgeSearchActivity.class,
                CanDoCategoryActivity.class,
                //知识提醒
                KnowledgeFragment.class,
                KnowledgeActivity.class,
                KnowledgeTipsByWeekActivity.class,
                KnowledgeSearchFragment.class,
                KnowledgeTipsByWeekFragment.class,
                //b超检查
                BScanActivity.class,
                BScanDetailActivity.class,
                BScanFragment.class,
                VoteActivity.class,
                //孕检提醒
                AntenatalCareActivity.class,
                AntenatalCareDetailFragment.class,
                com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new.AntenatalCareDetailFragment.class,
                //常见问题
                CommonProblemFragment.class,
                CommonProblemTipActivity.class,
                CommonProblemActivity.class,
                //宫缩
                GongSuoActivity.class,
                GongSuoHistoryActivity.class,
                GongSuoGuideActivity.class,
                GongSuoHelpActivity.class,
                //胎动
                TaiDongActivity.class,
                TaiDongHistoryActivity.class,
                TaiDongHelpActivity.class,
                TaiDongGuideActivity.class,

                FloatingLayerService.class,
                //预防接种
                VaccineDetailAcitivity.class,
                VaccineActivity.class,

                QingGongBiaoActivity.class,

                PregancyCalculatorActivity.class,

                //排卵试纸
                OvulatePaperPhotoClipActivity.class,
                OvulatePaperActivity.class,
                OvulatePaperHelpActivity.class,
                OvulatePaperShootActivity.class,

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
                //每日提醒
                HomeDailyTipsActivity.class,
                HomeDailyTipsFragment.class,
                //任务列表
                PregnancyTaskActivity.class,
                HomeToolsFragment.class,
                HomeToolsRecyclerAdapter.class,
                //春雨
                ChunYuChatActivity.class,
                ChunYuMainActivity.class,
                ChunYuPublicActivity.class,
                ChunYuPayActivity.class,
                MotherClassRoomActivity.class,
                MotherClassRoomDetailActivity.class,
                HomeToolsActivity.class,
                MotherLessonDetailVideoFragment.class,
                OvulatePagerUtil.class,
                OvulatePagerResultActivity.class,
                EncyclopediaActivity.class,
                TodayKnowledgeActivity.class,
                TodayKnowledgeFragment.class,
                UnpreparedFragment.class,
                PreparedFragment.class,
                ExpectantPackageShareActivity.class,
                ExpectantPackageTopicFragment.class,
                ExpectantPackageBuyFragment.class,
                com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.ExpectantPackageActivity.class,
                com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.add.ExpectantPackageAddActivity.class,
                com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.ExpectantPackageDetailActivity.class,
                AntenatalCareListActivity.class,
                AntenatalCareListAdapter.class,
                com.oblatia.pregnancy.plugin.ui.tools.caneatordo_new.CanEatDetailActivity.class,
                SupportFoodActivity.class,
                FoodSearchActivity.class,
                SearchFoodRelativeKeyWordFragment.class,
                SearchResultFragment.class,
                CanEatSearchNoResultFragment.class,
                com.oblatia.pregnancy.plugin.ui.home.mother_class.ClassDetailActivity.class,
                com.oblatia.pregnancy.plugin.ui.home.HomeFragmentTabRecommend.class,
                com.oblatia.pregnancy.plugin.ui.home.HomeHuaiYunHeadFragment.class,
                com.oblatia.pregnancy.plugin.ui.home.mother.HomeMotherHeaderFragment.class,
                com.oblatia.pregnancy.plugin.ui.home.mother_today.MotherTodayContainerFragment.class,
                com.oblatia.pregnancy.plugin.ui.home.HomeFragment.class,
                com.oblatia.pregnancy.plugin.ui.home.mother.HomeMotherSecondActivity.class,
                com.oblatia.pregnancy.plugin.ui.home.NewHomePageHuaiYunFragment.class,
                com.oblatia.pregnancy.plugin.proxy.PregnancyMotherImp.class
        },
        complete = false,
        library = true
)
public class ToolBeanModule {

    // Whatever Context the caller passes is the one every injected class receives and the one the
    // DAO is built with. It stays referenced for as long as the graph holds this module.
    private final Context context;

    // There is no null check. A null Context would become the graph's Context binding and be
    // passed unchanged into ContentProviderDAO.
    public ToolBeanModule(Context context) {
        this.context = context;
    }

    // With @Singleton, the graph calls this at most once per graph and hands the same reference to
    // every injection site typed Context. It has no qualifier, so it answers any unqualified
    // Context request in the graph.
    @Provides
    @Singleton
    Context getContext() {
        // Returns the stored field as is, with no copy or wrapper.
        return context;
    }

    // This runs lazily, on the first injection that needs a BaseDAO. A failure in the stub lookup
    // or in the DAO constructor therefore appears when that class is injected, not when the module
    // is built. @Singleton keeps the graph to one DAO.
    @Provides
    @Singleton
    BaseDAO createBaseDAO() {
        // Asks the framework's default interpreter for an object implementing the stub interface.
        // The database authority comes from whatever that object returns, not from anything this
        // module stores.
        PregnancyTool2SeeyouStub seeyouStub = ProtocolInterpreter.getDefault().create(
                PregnancyTool2SeeyouStub.class);
        // The authority string selects which content provider the DAO talks to. Because this
        // provider is a singleton, the authority is read only once, and a later change to it never
        // reaches a DAO already handed out.
        String databaseAuthority = seeyouStub.getDatabaseAuthority();
        // Pairs the module's Context with the looked-up authority. Every class injected with a
        // BaseDAO from this graph shares this one instance.
        return new ContentProviderDAO(context, databaseAuthority);
    }
}
