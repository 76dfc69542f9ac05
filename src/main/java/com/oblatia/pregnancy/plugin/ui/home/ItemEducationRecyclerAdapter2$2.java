/*
 * Handles taps on a whole card. onClick wraps this listener, the view and a join point in an
 * ItemClickClosure2 and passes the linked join point to AspectJFixAspect.aroundOnClick;
 * ItemClickClosure2.run calls onClickBody. For music (type 1) and story (type 2) cards onClickBody
 * opens MusicPlayerActivity on the item's album and records events and a tool-dock tip, while
 * other types skip that. Every type then adds the role-dependent tool tip, reports the education
 * module as shown and, for controller role mode 3, tracks an early-education click.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.data.media.HomeDataMusicEduDO;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub;
import com.oblatia.pregnancy.plugin.ui.home.mother.HomeMotherTracker;
import com.oblatia.pregnancy.ybbhome.ui.tools.MusicPlayerActivity;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ItemEducationRecyclerAdapter2$2 implements View.OnClickListener {
    /**
     * Join point metadata for onClick(View), built once in the static initializer and shared by
     * every instance.
     */
    private static JoinPoint.StaticPart staticPart;
    final int type;
    final HomeDataMusicEduDO item;
    final ItemEducationRecyclerAdapter2 adapter;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory af = new Factory("ItemEducationRecyclerAdapter.java", ItemEducationRecyclerAdapter2$2.class);
        // This uses the same signature shape as the play listener but names
        // ItemEducationRecyclerAdapter$2 as the declaring type.
        staticPart = af.makeSJP(JoinPoint.METHOD_EXECUTION, af.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.home.ItemEducationRecyclerAdapter$2", "android.view.View", "v", "", "void"), 223);
    }

    ItemEducationRecyclerAdapter2$2(ItemEducationRecyclerAdapter2 adapter, int type, HomeDataMusicEduDO item) {
        this.adapter = adapter;
        this.type = type;
        this.item = item;
    }

    // 条目的点击逻辑，由切面包装后调用
    static final void onClickBody(ItemEducationRecyclerAdapter2$2 self, View v, JoinPoint joinPoint) {
        // There is no default branch, so type 3 (labelled animation by the adapter) or any other
        // type falls straight to the common steps after the switch.
        switch (self.type) {
            case 1:
                // Music opens from home with play data type 3 for is_xima items and -1 otherwise,
                // the same choice the play button makes; the long id is cast to int.
                MusicPlayerActivity.enterActivity(self.adapter.context, (int) self.item.getId(), MusicPlayerActivity.INTENT_FROM_HOME,
                        self.item.getIs_xima(), self.item.getIs_xima() == 1 ? 3 : -1, "");
                EventTracker.trackWithBuilder(self.adapter.context, new EventTracker.UmEventBuilder("home_jrgd").addMode(self.adapter.context));
                // This event is built with the application context, not the adapter's.
                EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("tjyy").addAttribute("from", "首页").addMode(PregnancyHomeApp.getContext()));
                PregnancyToolDock.getInstance().addStaticTip(ToolId.Music.getToolId(), 1);
                break;
            case 2:
                // Stories use -2 unless is_xima is 1, then 3; e.g. is_xima 0 opens the player with
                // -2.
                int dataType = -2;  // 故事
                if (self.item.getIs_xima() == 1) {
                    dataType = 3;
                }
                // The story album's track list: the player lists an album list's story album (list source -2).
                MusicPlayerActivity.enterActivity(self.adapter.context, (int) self.item.getId(), MusicPlayerActivity.INTENT_FROM_ALBUM_LIST,
                        self.item.getIs_xima(), dataType, "");
                EventTracker.trackWithBuilder(self.adapter.context, new EventTracker.UmEventBuilder("home_tjgs").addMode(self.adapter.context));
                EventTracker.trackWithBuilder(self.adapter.context, new EventTracker.UmEventBuilder("tjgs").addAttribute("from", "首页").addMode(self.adapter.context));
                PregnancyToolDock.getInstance().addStaticTip(ToolId.Story.getToolId(), 1);
                break;
        }
        // Role mode 3 selects the ZAOJIAO tip, any other value TAIJIAO.
        int roleMode = ProtocolInterpreter.getDefault().create(PregnancyHome2SeeyouStub.class).getRoleMode();
        String toolId = roleMode == 3 ? ToolId.ZAOJIAO.getToolId() : ToolId.TAIJIAO.getToolId();
        PregnancyToolDock.getInstance().addStaticTip(toolId, 1);
        // showModule runs on every tap here, whereas the play button calls postModuleOnce only
        // when it starts new playback.
        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_EDUCATION_ASSISTANT);
        // The controller may be null, as the adapter stores it unchecked.
        if(self.adapter.controller!= null && self.adapter.controller.getRoleMode()==3){
            HomeMotherTracker.track("click_early_education");
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The shared staticPart is paired with this listener as this and target and v as the
            // only argument.
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            ItemClickClosure2 closure = new ItemClickClosure2(new Object[]{this, v, joinPoint});
            // The aspect receives the join point linked to this closure.
            AspectJFixAspect.getInstance().aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked throwables pass through unchanged because sneakyThrow hides them from javac.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * With T inferred as RuntimeException, the erased cast lets any Throwable be thrown; the
     * method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
