/*
 * Registers the plugin's home, search, music, story, education and widget screens, plus a service,
 * two adapters and a controller class, as injection targets of a Dagger object graph. The module
 * stores a Context handed in at construction and declares no @Provides methods. Every dependency
 * those targets ask for must therefore be bound by other modules in the same graph.
 */
package com.oblatia.pregnancy.plugin.app;

import android.content.Context;

import com.oblatia.pregnancy.plugin.service.MusicService;
import com.oblatia.pregnancy.plugin.ui.home.HomeBaby3DActivity;
import com.oblatia.pregnancy.plugin.ui.home.HomeBaby3DFragment;
import com.oblatia.pregnancy.plugin.ui.home.HomeFragment;
import com.oblatia.pregnancy.plugin.ui.home.HomeFragmentContainer;
import com.oblatia.pregnancy.plugin.ui.home.HomeFragmentTabRecommend;
import com.oblatia.pregnancy.plugin.ui.home.HomeHuaiYunHeadFragment;
import com.oblatia.pregnancy.plugin.ui.home.HomeModuleRecyclerViewAdapter;
import com.oblatia.pregnancy.plugin.ui.home.HomeMotherTipActivity;
import com.oblatia.pregnancy.plugin.ui.home.HomeMotherTipsByWeekFragment;
import com.oblatia.pregnancy.plugin.ui.home.HomePageBeiYunFragment;
import com.oblatia.pregnancy.plugin.ui.home.HomePageHuaiYunFragment;
import com.oblatia.pregnancy.plugin.ui.home.HomePageMotherFragment;
import com.oblatia.pregnancy.plugin.ui.home.HomePlayBaby3dActivity;
import com.oblatia.pregnancy.plugin.ui.home.HomeRecyclerViewAdapter;
import com.oblatia.pregnancy.plugin.ui.home.HomeRemindDetailActivity;
import com.oblatia.pregnancy.plugin.ui.home.HomeRemindDetailFragment;
import com.oblatia.pregnancy.plugin.ui.home.NewHomeFragmentContainer;
import com.oblatia.pregnancy.plugin.ui.home.NewHomePageHuaiYunFragment;
import com.oblatia.pregnancy.plugin.ui.home.TipSearchResultContainerActivity;
import com.oblatia.pregnancy.plugin.ui.home.mother.HomeMotherHeaderFragment;
import com.oblatia.pregnancy.plugin.ui.home.mother.HomeMotherSecondActivity;
import com.oblatia.pregnancy.plugin.ui.home.mother_class.ClassDetailActivity;
import com.oblatia.pregnancy.plugin.ui.home.mother_today.MotherTodayContainerFragment;
import com.oblatia.pregnancy.plugin.ui.home.search.BlockSearchFragment;
import com.oblatia.pregnancy.plugin.ui.home.search.CategorySearchActivity;
import com.oblatia.pregnancy.plugin.ui.home.search.GlobalSearchActivity;
import com.oblatia.pregnancy.plugin.ui.home.search.GlobalSearchFragment;
import com.oblatia.pregnancy.plugin.ui.home.search.GlobalSearchResultFragment;
import com.oblatia.pregnancy.plugin.ui.home.search.TopicSearchFragment;
import com.oblatia.pregnancy.plugin.ui.tools.AlbumActivity;
import com.oblatia.pregnancy.plugin.ui.tools.AlbumFragment;
import com.oblatia.pregnancy.plugin.ui.tools.AlertFloatPermissionActivity;
import com.oblatia.pregnancy.plugin.ui.tools.EducationAssistantActivity;
import com.oblatia.pregnancy.plugin.ui.tools.EducationAssistantFragment;
import com.oblatia.pregnancy.plugin.ui.tools.EducationAssistantRecyclerFragment;
import com.oblatia.pregnancy.plugin.ui.tools.MusicPlayerActivity;
import com.oblatia.pregnancy.plugin.ui.tools.MusicStoryDetailActivity;
import com.oblatia.pregnancy.plugin.ui.tools.MusicStoryDetailFragment;
import com.oblatia.pregnancy.plugin.ui.tools.PlayHistoryActivity;
import com.oblatia.pregnancy.plugin.ui.tools.StoryListActivity;
import com.oblatia.pregnancy.plugin.ui.tools.StroyAlbumActivity;
import com.oblatia.pregnancy.plugin.ui.widget.OneStepReceiverActivity;
import com.oblatia.pregnancy.plugin.utils.PregnancyHomeDataUtil;

import dagger.Module;

/**
 * complete = false lets the graph accept targets whose dependencies are bound outside this module,
 * and library = true stops Dagger from reporting this module's bindings as unused. The
 * HomeBaby3D_new activity and fragment share simple names with the imported pair, so they are
 * written fully qualified. A class left out of injects cannot have its members injected through
 * the graph. Any change to this list must be kept in step with the key list in
 * BeanModule$$ModuleAdapter.
 */
@Module(complete = false, injects = {HomeBaby3DActivity.class, HomeBaby3DFragment.class,
        com.oblatia.pregnancy.plugin.ui.home.HomeBaby3D_new.HomeBaby3DActivity.class, com.oblatia.pregnancy.plugin.ui.home.HomeBaby3D_new.HomeBaby3DFragment.class, HomePlayBaby3dActivity.class,
        HomeMotherTipActivity.class, HomeMotherTipsByWeekFragment.class, HomeRemindDetailActivity.class,
        HomeRemindDetailFragment.class,
        HomeFragment.class,
        HomePageBeiYunFragment.class, HomePageHuaiYunFragment.class, NewHomePageHuaiYunFragment.class, HomeFragmentTabRecommend.class,
        HomePageMotherFragment.class, HomeRecyclerViewAdapter.class, HomeModuleRecyclerViewAdapter.class,
        GlobalSearchActivity.class,
        GlobalSearchResultFragment.class,
        GlobalSearchFragment.class, TopicSearchFragment.class, BlockSearchFragment.class,
        AlbumActivity.class, AlbumFragment.class,
        StroyAlbumActivity.class,
        MusicPlayerActivity.class,
        MusicService.class,
        StoryListActivity.class,
        CategorySearchActivity.class,
        HomeRemindDetailFragment.class,
        OneStepReceiverActivity.class,
        HomeFragmentContainer.class, NewHomeFragmentContainer.class,
        TipSearchResultContainerActivity.class,
        EducationAssistantActivity.class, EducationAssistantFragment.class,PlayHistoryActivity.class,
        AlertFloatPermissionActivity.class,MusicStoryDetailActivity.class,MusicStoryDetailFragment.class,HomeHuaiYunHeadFragment.class,
PregnancyHomeDataUtil.HomeFragmentControllerInject.class, HomeMotherHeaderFragment.class, HomeMotherSecondActivity.class, EducationAssistantRecyclerFragment.class, MotherTodayContainerFragment.class,
        ClassDetailActivity.class

}, library = true)
public class BeanModule {
    private final Context context;

    // This is the only constructor and it needs a Context, so the graph cannot build the module by
    // itself and a caller must pass an instance in. The argument is stored without a null check.
    public BeanModule(Context context) {
        this.context = context;
    }
}
