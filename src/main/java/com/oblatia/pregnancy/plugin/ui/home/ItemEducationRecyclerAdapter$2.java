/*
 * Handles a tap on an education item card: it opens the music player for type 1 or the story list
 * for type 2, sends statistics events and raises tool counters. As with the play-icon listener,
 * onClick passes this listener, the view and a join point through AspectJFixAspect, and the static
 * handleClick holds the logic, reading context and homeController from the outer adapter. The
 * adapter attaches this listener for every item type. Types other than 1 and 2 therefore open
 * nothing but still update the role-mode counter, the module click statistic and the
 * early-education report.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.data.HomeDataMusicEduDO;
import com.oblatia.pregnancy.data.MediaAlbumDetailsDO;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub;
import com.oblatia.pregnancy.plugin.ui.home.mother.MotherEventReporter;
import com.oblatia.pregnancy.plugin.ui.tools.MusicPlayerActivity;
import com.oblatia.pregnancy.plugin.ui.tools.StoryListActivity;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ItemEducationRecyclerAdapter$2 implements View.OnClickListener {
    /**
     * Static description of this listener's onClick execution, built once at class load and passed
     * to every join point made in onClick.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart playJoinPoint;
    final ItemEducationRecyclerAdapter adapter;
    final int type;
    final HomeDataMusicEduDO eduData;

    static {
        ajc$preClinit();
    }

    ItemEducationRecyclerAdapter$2(ItemEducationRecyclerAdapter adapter, int type, HomeDataMusicEduDO eduData) {
        this.adapter = adapter;
        this.type = type;
        this.eduData = eduData;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ItemEducationRecyclerAdapter.java", ItemEducationRecyclerAdapter$2.class);
        playJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.home.ItemEducationRecyclerAdapter$2", "android.view.View", "v", "", "void"), 223);
    }

    static final void handleClick(ItemEducationRecyclerAdapter$2 clickListener, View view, JoinPoint joinPoint)
    {
        // Only types 1 and 2 navigate. With no default branch, any other type goes straight to the
        // shared counting below.
        switch (clickListener.type) {
            case 1:
                // The content type passed is 3 when getIs_xima() is 1 and -1 otherwise, and the id
                // is narrowed from long to int before the player opens.
                MusicPlayerActivity.enterActivity(clickListener.adapter.context, (int) clickListener.eduData.getId(), clickListener.eduData.getIs_xima() == 1 ? 3 : -1, 1);
                StatisticsManager.onEvent(clickListener.adapter.context, new StatisticsManager.StatisticsEvent("home_jrgd").withContext(clickListener.adapter.context));
                StatisticsManager.onEvent(PregnancyHomeApp.getContext(), new StatisticsManager.StatisticsEvent("tjyy").put("from", "首页").withContext(PregnancyHomeApp.getContext()));
                PregnancyToolDock.getInstance().updateToolCount(ToolId.Music.getToolId(), 1);
                break;
            case 2:
                // Builds the album entity the story list needs from the home item alone, copying
                // the id, play count, title and cover. The content type is 3 when getIs_xima() is
                // 1 and -2 otherwise, the same values the play-icon listener uses for type 2
                // playback.
                MediaAlbumDetailsDO entity = new MediaAlbumDetailsDO();
                entity.setId((int) clickListener.eduData.getId());
                entity.setChannel_play_count(clickListener.eduData.getPlay_times());
                entity.setTitle(clickListener.eduData.getTitle());
                entity.setCover_url_large(clickListener.eduData.getCover_url());
                entity.setContent_type(clickListener.eduData.getIs_xima() == 1 ? 3 : -2);
                StoryListActivity.enterActivity(clickListener.adapter.context, entity, true);
                StatisticsManager.onEvent(clickListener.adapter.context, new StatisticsManager.StatisticsEvent("home_tjgs").withContext(clickListener.adapter.context));
                StatisticsManager.onEvent(clickListener.adapter.context,
                        new StatisticsManager.StatisticsEvent("tjgs")
                                .put("from", "首页")
                                .withContext(clickListener.adapter.context));
                PregnancyToolDock.getInstance().updateToolCount(ToolId.Story.getToolId(), 1);
                break;
        }
        // Role mode 3 counts a use of ZAOJIAO and any other value TAIJIAO. This runs for every
        // type, including those that opened nothing.
        int roleMode = ProtocolInterpreter.getDefault().
                create(PregnancyHome2SeeyouStub.class).getRoleMode();
        ToolId toolId = roleMode == 3 ? ToolId.ZAOJIAO :
                ToolId.TAIJIAO;
        PregnancyToolDock.getInstance().updateToolCount(toolId.getToolId(), 1);

        // Recorded as a module click on every tap. The play-icon listener, by contrast, records
        // onModulePlay only when a new play starts.
        PregnancyHomeStatisticsController.getInstance().onModuleClick(PregnancyHomeStatisticsController.HomeModule.HOME_EDUCATION_ASSISTANT);
        if (clickListener.adapter.homeController != null &&
                clickListener.adapter.homeController.getRoleMode() == 3) {
            MotherEventReporter.report("click_early_education");
        }
    }

    // Runs handleClick through the click aspect
    @Override
    public void onClick(View view) {
        try {
            AspectJFixAspect.aspectOf()
                    .aroundOnClick(new EducationItemClickClosure(
                            new Object[] {
                                    this,
                                    view,
                                    Factory.makeJP(playJoinPoint, this, this, view)
                            }
                    ).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the aspect call threw without wrapping it, using rethrow's
            // RuntimeException return type to end the method.
            throw rethrow(throwable);
        }
    }

    // Throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
