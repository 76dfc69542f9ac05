/*
 * Handles taps on the play icon of a music (type 1) or story (type 2) card. onClick builds a join
 * point, wraps this listener, the view and the join point in an ItemClickClosure1 and hands the
 * linked join point to AspectJFixAspect.aroundOnClick; ItemClickClosure1.run is what calls
 * onClickBody. onClickBody pauses playback when the tapped card's list type is the one playing and
 * returns if the same album was playing. Otherwise it starts the album from its first track
 * through the bound music service and records analytics and tool-dock tips. The static staticPart
 * is built once in the class initializer and shared by every instance.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.os.RemoteException;
import android.view.View;

import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.data.media.HomeDataMusicEduDO;
import com.oblatia.pregnancy.data.media.MediaDO;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.controller.MusicPlaybackController;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.controller.StatisticPlayController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub;
import com.oblatia.pregnancy.plugin.ui.home.mother.HomeMotherTracker;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ItemEducationRecyclerAdapter2$1 implements View.OnClickListener {
    /**
     * Join point metadata for onClick(View); built once by initJoinPoints and reused for every
     * click of every instance.
     */
    private static JoinPoint.StaticPart staticPart;
    /**
     * Card type copied from the item: 1 music, 2 story; it selects the list type, play data type
     * and analytics events below.
     */
    final int type;
    final HomeDataMusicEduDO item;
    final ItemEducationRecyclerAdapter2 adapter;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory af = new Factory("ItemEducationRecyclerAdapter.java", ItemEducationRecyclerAdapter2$1.class);
        // The signature records the declaring type as ItemEducationRecyclerAdapter$1 and the
        // method as onClick(View v) returning void, with modifier string "1", the public flag in
        // java.lang.reflect.Modifier.
        staticPart = af.makeSJP(JoinPoint.METHOD_EXECUTION, af.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.home.ItemEducationRecyclerAdapter$1", "android.view.View", "v", "", "void"), 159);
    }

    ItemEducationRecyclerAdapter2$1(ItemEducationRecyclerAdapter2 adapter, int type, HomeDataMusicEduDO item) {
        this.adapter = adapter;
        this.type = type;
        this.item = item;
    }

    // 播放按钮的点击逻辑，由切面包装后调用
    static final void onClickBody(ItemEducationRecyclerAdapter2$1 self, View v, JoinPoint joinPoint) {
        // While playback is active, this decides whether the tap stops the current list; otherwise
        // it only marks the coming start as a click-play for statistics.
        if (MusicPlaybackController.isPlaying()) {
            // 当前页面音乐正在播放，则停止播放
            int playType = -1;
            // These -1 sentinels remain if a remote call throws, so neither list condition below
            // matches and nothing is paused; if only getAlbumId fails, a matching list is paused
            // but the album check cannot return.
            int playAlbum = -1;
            try {
                playType = MusicPlaybackController.musicService.getPlayingListType();
                playAlbum = MusicPlaybackController.musicService.getAlbumId(playType);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Music cards pair with list type 0 and story cards with list type 1, the same mapping
            // used for listType below; e.g. a story tap while list 1 plays pauses it.
            if ((self.type == 1 && playType == 0)
                    || (self.type == 2 && playType == 1)) {
                MusicPlaybackController.reportPlayEndWithFlag(StatisticPlayController.EndType.CLICK_STOP, true);
                MusicPlaybackController.pausePlayback();
                // A tap on the playing album only stops it; another album is started below.
                if (playAlbum == (int) self.item.getId()) {
                    return;
                }
            }
        } else {
            StatisticPlayController.getInstance().setStartType(StatisticPlayController.StartType.CLICK_PLAY);

        }

        // 如果当前未在播放同一首
        String userId = String.valueOf(UserManager.getInstance().getUserIdentify(self.adapter.context));
        MediaDO mMediaDO = MusicPlaybackController.getCurrentMedia();
        // Start events fire when nothing is playing, including right after the pause above if
        // isPlaying then reports false, or when the current media is not this item; active
        // playback with a null current media skips them.
        if (!MusicPlaybackController.isPlaying() || (null != mMediaDO && mMediaDO.getId() != self.item.getId())) {
            EventTracker.trackWithBuilder(self.adapter.context, new EventTracker.UmEventBuilder((self.type == 1 ? "home_bfyy" : "home_bfgs")).addAttribute("mode", userId));
            PregnancyHomeStatisticsController.getInstance().postModuleOnce(PregnancyHomeStatisticsController.HomeModule.HOME_EDUCATION_ASSISTANT);
        }

        // Items with is_xima 1 get 3 whatever their card type, else music gets -1 and stories keep
        // -2; e.g. a type-2 story with is_xima 0 plays with -2.
        int playDataType = -2; // 故事
        if (self.item.getIs_xima() == 1) {
            playDataType = 3;
        } else if (self.type == 1) {
            playDataType = -1; // 音乐
        }
        // The item id is cast to int, so ids above the int range wrap around.
        // The album is loaded and played from its first track (list 0 music, 1 story).
        final int groupId = playDataType;
        final int listType = self.type == 1 ? 0 : 1;
        final int albumId = (int) self.item.getId();
        // startPlayback is deferred into the callback handed to bindMusicService, so the tracking
        // below does not wait for it; the final locals are needed because the anonymous class can
        // capture only effectively final values.
        MusicPlaybackController.bindMusicService(new MusicPlaybackController.ServiceReadyCallback() {
            @Override
            public void onReady() {
                try {
                    MusicPlaybackController.musicService.startPlayback(groupId, listType, albumId, 0);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        // home_bfj is sent on every tap that did not return above, whether or not the start events
        // fired.
        EventTracker.trackWithBuilder(self.adapter.context, new EventTracker.UmEventBuilder("home_bfj").addAttribute("mode", userId));
        if (self.type == 1) {
            EventTracker.trackWithBuilder(self.adapter.context, new EventTracker.UmEventBuilder("tjyy").addAttribute("from", "home_bfyy").addAttribute("mode", userId));
            PregnancyToolDock.getInstance().addStaticTip(ToolId.Music.getToolId(), 1);
        } else {
            EventTracker.trackWithBuilder(self.adapter.context, new EventTracker.UmEventBuilder("tjgs").addAttribute("from", "home_bfj").addMode(self.adapter.context));
            EventTracker.trackWithBuilder(self.adapter.context, new EventTracker.UmEventBuilder("home_tjgs").addAttribute("mode", userId));
            PregnancyToolDock.getInstance().addStaticTip(ToolId.Story.getToolId(), 1);
        }
        // Role mode 3 from the stub selects the ZAOJIAO tip and any other value TAIJIAO; the
        // tracker check below reads role mode from the adapter's controller instead.
        int roleMode = ProtocolInterpreter.getDefault().create(PregnancyHome2SeeyouStub.class).getRoleMode();
        String toolId = roleMode == 3 ? ToolId.ZAOJIAO.getToolId() : ToolId.TAIJIAO.getToolId();
        PregnancyToolDock.getInstance().addStaticTip(toolId, 1);
        // The adapter's controller may be null, since the constructor stores it unchecked.
        if(self.adapter.controller != null && self.adapter.controller.getRoleMode()==3){
            HomeMotherTracker.track("click_early_education");
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // makeJP pairs the shared staticPart with this listener as both this and target and v
            // as the single argument.
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            ItemClickClosure1 closure = new ItemClickClosure1(new Object[]{this, v, joinPoint});
            // linkClosureAndJoinPoint returns the join point tied to this closure, which is what
            // the aspect receives.
            AspectJFixAspect.getInstance().aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable, including checked ones onClick cannot declare, is rethrown unchanged
            // through sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * T is inferred as RuntimeException at the call, so javac accepts rethrowing a checked
     * exception; the cast is erased, the original object is thrown and the method never returns,
     * its return type only letting callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
