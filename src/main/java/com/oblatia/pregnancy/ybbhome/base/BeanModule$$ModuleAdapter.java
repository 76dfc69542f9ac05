package com.oblatia.pregnancy.ybbhome.base;

import dagger.internal.ModuleAdapter;

/**
 * Dagger 1's adapter for BeanModule, in the form its code generator gives: one "members/" key per
 * screen that PregnancyHomeApp.inject fills. The screens' keys stand here as text, so that the
 * module compiles while a screen is out of the build. The week pages' picture and video browser
 * (ybbtools' videoimagebrowse, which the baby's week page opens) is here too while ybbtools'
 * ToolBeanModule, which also lists it, is out of the graph; so are ybbtools' tool dock and the screens
 * of its own that its jump dispatch (ToolIntentNavigator) opens, and the music player with its play
 * pages (the play page, the picture book, the music list), and the web pages' calls (proxy/ProtocolWebViewImp).
 */
public final class BeanModule$$ModuleAdapter extends ModuleAdapter<BeanModule> {
  private static final String[] INJECTS = { "members/com.oblatia.pregnancy.ybbhome.ui.home.babyphysiological.BabyPhysiologicalActivity", "members/com.oblatia.pregnancy.ybbhome.ui.home.babyphysiological.BabyPhysiologicalFragment", "members/com.oblatia.pregnancy.ybbhome.ui.home.weekchange.MotherChangeActivity", "members/com.oblatia.pregnancy.ybbhome.ui.home.weekchange.MotherChangeDetailFragment", "members/com.oblatia.pregnancy.ybbhome.ui.home.TimeAlbumActivity", "members/com.oblatia.pregnancy.ybbhome.ui.home.HomePageMotherAlbumFrag", "members/com.oblatia.pregnancy.ybbtools.ui.tools.videoimagebrowse.VideoImageBrowseActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.videoimagebrowse.ImageBrowseFragment", "members/com.oblatia.pregnancy.ybbtools.ui.tools.videoimagebrowse.BabyWeekChangeVideoBrowseFragment", "members/com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock", "members/com.oblatia.pregnancy.ybbtools.ui.tools.classroom.MotherClassRoomActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.classroom.MotherClassRoomDetailActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.classroom.MotherLessonDetailVideoFragment", "members/com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage.ExpectantPackageActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage.ExpectantPackageFragment", "members/com.oblatia.pregnancy.ybbtools.ui.tools.taidong.TaiDongActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.taidong.TaiDongHistoryActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.taidong.TaiDongGuideActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.taidong.TaiDongHelpActivity", "members/com.oblatia.pregnancy.ybbtools.service.FloatingLayerService", "members/com.oblatia.pregnancy.ybbtools.ui.tools.selectanduploadpic.SelectAndUploadPicActivity", "members/com.oblatia.pregnancy.ybbtools.ui.tools.vote.VoteActivity", "members/com.oblatia.pregnancy.music.MusicPlayerManager", "members/com.oblatia.pregnancy.music.PlayDetailActivity", "members/com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend.PictureBookDetailActivity", "members/com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend.EducationAssistantActivity", "members/com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList.EducationCategoryActivity", "members/com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList.EducationCategoryDetailActivity", "members/com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList.EducationRankListActivity", "members/com.oblatia.pregnancy.ybbhome.ui.tools.eduMediaPlayer.EarlyEduMediaPlayerActivity", "members/com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend.EducationCategoryAlbumDetailFragment", "members/com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList.EducationAssistantCartoonDetailFragment", "members/com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList.EduAssistPicBookCateDetailFrag", "members/com.oblatia.pregnancy.ybbhome.ui.tools.MusicPlayerActivity", "members/com.oblatia.pregnancy.ybbhome.proxy.ProtocolWebViewImp", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public BeanModule$$ModuleAdapter() {
    super(com.oblatia.pregnancy.ybbhome.base.BeanModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }
}
