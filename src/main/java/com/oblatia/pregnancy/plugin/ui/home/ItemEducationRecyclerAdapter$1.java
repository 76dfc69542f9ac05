/*
 * Handles a tap on an education item's play icon. It reports play start or stop statistics,
 * toggles playback of the item through MusicUtils, logs usage events and raises tool counters.
 * onClick does not run this logic itself: it wraps the listener, the view and a join point into a
 * closure handed to AspectJFixAspect, and the static handleClick does the work. Item type 1 pairs
 * with playing type 0 and type 2 with playing type 1, and playOrPause uses the same pairing. All
 * statistics use the outer adapter's context, and the early-education report depends on the
 * adapter's homeController.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.app.common.support.UserInfoHolder;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.data.HomeDataMusicEduDO;
import com.oblatia.pregnancy.data.MediaDO;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.controller.MusicUtils;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.controller.StatisticPlayController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub;
import com.oblatia.pregnancy.plugin.ui.home.mother.MotherEventReporter;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ItemEducationRecyclerAdapter$1 implements View.OnClickListener {
    /**
     * Static description of the onClick execution, built once when the class loads and reused for
     * every join point made in onClick.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart playJoinPoint;
    final ItemEducationRecyclerAdapter adapter;
    /**
     * Item type copied from the bound item. The adapter attaches this listener only for types 1
     * and 2, so the else branch below handles type 2.
     */
    final int type;
    final HomeDataMusicEduDO eduData;

    static {
        ajc$preClinit();
    }

    ItemEducationRecyclerAdapter$1(ItemEducationRecyclerAdapter adapter, int type, HomeDataMusicEduDO eduData) {
        this.adapter = adapter;
        this.type = type;
        this.eduData = eduData;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ItemEducationRecyclerAdapter.java", ItemEducationRecyclerAdapter$1.class);
        playJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.home.ItemEducationRecyclerAdapter$1", "android.view.View", "v", "", "void"), 159);
    }

    static final void handleClick(ItemEducationRecyclerAdapter$1 clickListener, View view, JoinPoint joinPoint)
    {
        // Playback statistics are decided from the state before playOrPause runs. A tap while the
        // same kind of media is playing counts as a click stop, and a tap while nothing plays
        // counts as a click start. A tap while the other kind is playing reports neither.
        if (MusicUtils.isPlaying()) {
            if (((clickListener.type == 1) && (MusicUtils.getPlayingType() == 0)) || ((clickListener.type == 2) && (MusicUtils.getPlayingType() == 1))) {
                MusicUtils.reportPlayEndWithFlag(StatisticPlayController.EndType.CLICK_STOP, true);
            }
        } else {
            StatisticPlayController.getInstance().reportPlayStart(StatisticPlayController.StartType.CLICK_PLAY);
        }
        String mode = String.valueOf(UserInfoHolder.getInstance().getUserIdentify(clickListener.adapter.context));
        MediaDO currentMedia = MusicUtils.getCurrentMedia();
        // Counts a new play only when nothing is playing or a different item is current, so
        // pausing the item already playing does not log home_bfyy or home_bfgs. If something is
        // playing but no current media is known, no event is sent.
        if ((!MusicUtils.isPlaying())
                || ((currentMedia != null) && (currentMedia.getId() != clickListener.eduData.getId())))
        {
            StatisticsManager.onEvent(clickListener.adapter.context, new StatisticsManager.StatisticsEvent(clickListener.type == 1 ? "home_bfyy" : "home_bfgs").put("mode", mode));
            PregnancyHomeStatisticsController.getInstance().onModulePlay(PregnancyHomeStatisticsController.HomeModule.HOME_EDUCATION_ASSISTANT);
        }
        // The first argument is 3 when getIs_xima() is 1, otherwise -1 for type 1 and -2 for type
        // 2, and the id is narrowed from long to int. Example: a type 2 item with getIs_xima() 0
        // and id 42 calls playOrPause(-2, 1, 42, 0).
        MusicUtils.playOrPause(clickListener.eduData.getIs_xima() == 1 ?
                        3 :
                        (clickListener.type == 1 ? -1 : -2),
                clickListener.type == 1 ? 0 : 1,
                (int) clickListener.eduData.getId(),
                0);
        StatisticsManager.onEvent(clickListener.adapter.context, new StatisticsManager.StatisticsEvent("home_bfj").put("mode", mode));
        if (clickListener.type == 1) {
            StatisticsManager.onEvent(clickListener.adapter.context,
                    new StatisticsManager.StatisticsEvent("tjyy").put("from", "home_bfyy").put("mode", mode));
            PregnancyToolDock.getInstance().updateToolCount(ToolId.Music.getToolId(), 1);
        } else {
            StatisticsManager.onEvent(clickListener.adapter.context,
                    new StatisticsManager.StatisticsEvent("tjgs")
                            .put("from", "home_bfj")
                            .withContext(clickListener.adapter.context));
            StatisticsManager.onEvent(clickListener.adapter.context,
                    new StatisticsManager.StatisticsEvent("home_tjgs").put("mode", mode));
            PregnancyToolDock.getInstance().updateToolCount(ToolId.Story.getToolId(), 1);
        }
        // The role mode from the stub picks the counter: 3 selects ZAOJIAO and any other value
        // TAIJIAO. This runs on every tap, on top of the Music or Story counter above.
        int roleMode = ProtocolInterpreter.getDefault().create(PregnancyHome2SeeyouStub.class).getRoleMode();
        ToolId toolId = roleMode == 3 ? ToolId.ZAOJIAO : ToolId.TAIJIAO;
        PregnancyToolDock.getInstance().updateToolCount(toolId.getToolId(), 1);
        // Uses the adapter controller's role mode, not the stub's. The report is skipped when the
        // adapter was built without a controller.
        if ((clickListener.adapter.homeController != null) && (clickListener.adapter.homeController.getRoleMode() == 3)) {
            MotherEventReporter.report("click_early_education");
        }
    }

    // Runs handleClick through the click aspect
    @Override
    public void onClick(View view) {
        try {
            AspectJFixAspect.aspectOf()
                    .aroundOnClick(new EducationPlayClickClosure(
                            new Object[] {
                                    this,
                                    view,
                                    Factory.makeJP(playJoinPoint, this, this, view)
                            }
                    ).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow's RuntimeException return type lets this line be written as a throw, so any
            // Throwable from the closure, checked or not, leaves onClick as it was, without
            // wrapping.
            throw rethrow(throwable);
        }
    }

    // Throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
