/*
 * Supplies the runtime graph with what BeanModule declares: the module class, the keys of the
 * classes it may inject, and its flags. BeanModule has no @Provides methods, so this adapter only
 * lists injection targets and adds no bindings.
 */
package com.oblatia.pregnancy.plugin.app;

import dagger.internal.ModuleAdapter;

public final class BeanModule$$ModuleAdapter extends ModuleAdapter<BeanModule> {
  /**
   * Each key is "members/" plus the binary class name, so the nested controller class uses "$"
   * rather than ".". Entries and their order follow the injects list on BeanModule, including the
   * repeated HomeRemindDetailFragment. A class must have a key here before the graph will inject
   * its members.
   */
  private static final String[] INJECTS = { "members/com.oblatia.pregnancy.plugin.ui.home.HomeBaby3DActivity", "members/com.oblatia.pregnancy.plugin.ui.home.HomeBaby3DFragment", "members/com.oblatia.pregnancy.plugin.ui.home.HomeBaby3D_new.HomeBaby3DActivity", "members/com.oblatia.pregnancy.plugin.ui.home.HomeBaby3D_new.HomeBaby3DFragment", "members/com.oblatia.pregnancy.plugin.ui.home.HomePlayBaby3dActivity", "members/com.oblatia.pregnancy.plugin.ui.home.HomeMotherTipActivity", "members/com.oblatia.pregnancy.plugin.ui.home.HomeMotherTipsByWeekFragment", "members/com.oblatia.pregnancy.plugin.ui.home.HomeRemindDetailActivity", "members/com.oblatia.pregnancy.plugin.ui.home.HomeRemindDetailFragment", "members/com.oblatia.pregnancy.plugin.ui.home.HomeFragment", "members/com.oblatia.pregnancy.plugin.ui.home.HomePageBeiYunFragment", "members/com.oblatia.pregnancy.plugin.ui.home.HomePageHuaiYunFragment", "members/com.oblatia.pregnancy.plugin.ui.home.NewHomePageHuaiYunFragment", "members/com.oblatia.pregnancy.plugin.ui.home.HomeFragmentTabRecommend", "members/com.oblatia.pregnancy.plugin.ui.home.HomePageMotherFragment", "members/com.oblatia.pregnancy.plugin.ui.home.HomeRecyclerViewAdapter", "members/com.oblatia.pregnancy.plugin.ui.home.HomeModuleRecyclerViewAdapter", "members/com.oblatia.pregnancy.plugin.ui.home.search.GlobalSearchActivity", "members/com.oblatia.pregnancy.plugin.ui.home.search.GlobalSearchResultFragment", "members/com.oblatia.pregnancy.plugin.ui.home.search.GlobalSearchFragment", "members/com.oblatia.pregnancy.plugin.ui.home.search.TopicSearchFragment", "members/com.oblatia.pregnancy.plugin.ui.home.search.BlockSearchFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.AlbumActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.AlbumFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.StroyAlbumActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.MusicPlayerActivity", "members/com.oblatia.pregnancy.plugin.service.MusicService", "members/com.oblatia.pregnancy.plugin.ui.tools.StoryListActivity", "members/com.oblatia.pregnancy.plugin.ui.home.search.CategorySearchActivity", "members/com.oblatia.pregnancy.plugin.ui.home.HomeRemindDetailFragment", "members/com.oblatia.pregnancy.plugin.ui.widget.OneStepReceiverActivity", "members/com.oblatia.pregnancy.plugin.ui.home.HomeFragmentContainer", "members/com.oblatia.pregnancy.plugin.ui.home.NewHomeFragmentContainer", "members/com.oblatia.pregnancy.plugin.ui.home.TipSearchResultContainerActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.EducationAssistantActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.EducationAssistantFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.PlayHistoryActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.AlertFloatPermissionActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.MusicStoryDetailActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.MusicStoryDetailFragment", "members/com.oblatia.pregnancy.plugin.ui.home.HomeHuaiYunHeadFragment", "members/com.oblatia.pregnancy.plugin.utils.PregnancyHomeDataUtil$HomeFragmentControllerInject", "members/com.oblatia.pregnancy.plugin.ui.home.mother.HomeMotherHeaderFragment", "members/com.oblatia.pregnancy.plugin.ui.home.mother.HomeMotherSecondActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.EducationAssistantRecyclerFragment", "members/com.oblatia.pregnancy.plugin.ui.home.mother_today.MotherTodayContainerFragment", "members/com.oblatia.pregnancy.plugin.ui.home.mother_class.ClassDetailActivity", };
  /**
   * Empty because BeanModule names no staticInjections, so no static fields are injected through
   * this module.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  /**
   * Empty because BeanModule includes no other modules; every dependency the listed classes need
   * must come from other modules added to the same graph.
   */
  private static final Class<?>[] INCLUDES = {  };

  public BeanModule$$ModuleAdapter() {
    // The arguments are, in order: module class, injection keys, static injections, overrides
    // false, includes, complete false and library true. They match the flags in BeanModule's
    // @Module annotation, so a flag changed there must be changed here too.
    super(com.oblatia.pregnancy.plugin.app.BeanModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }
}
