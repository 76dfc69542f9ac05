/*
 * Handles a tap on a recent-media slot in the pager, passing it first through AspectJFixAspect's
 * around advice inside a RecentPagerClickClosure. handleClick logs an event, then chooses a screen
 * by the item's is_xima flag and, when that flag is 0, by the content type. Every path ends by
 * asking the adapter to load the tool for that type.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.MediaHomeListItemYbbDO;
import com.oblatia.pregnancy.music.MusicPlayerManager;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.ui.tools.MusicPlayerActivity;
import com.oblatia.pregnancy.ybbhome.ui.tools.eduMediaPlayer.EarlyEduMediaPlayerActivity;
import com.oblatia.pregnancy.ybbtools.outside.ToolJumpHandler;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

class RecentPagerItemClickListener implements View.OnClickListener {
    /**
     * Shared static join point part, created once when the class loads.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final EduRecommendRecentPagerAdapter adapter;
    final MediaHomeListItemYbbDO item;
    /**
     * The type read when the slot was bound; handleClick uses this value rather than reading the
     * item again.
     */
    final int type;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("EduRecommedRecentPagerAdapter.java", RecentPagerItemClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 218);
    }

    RecentPagerItemClickListener(EduRecommendRecentPagerAdapter adapter, MediaHomeListItemYbbDO item, int type) {
        this.adapter = adapter;
        this.item = item;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect.aspectOf().aroundOnClick(new RecentPagerClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the advice or closure throws, as it is. The generic cast lets a
            // checked Throwable leave onClick without being declared or wrapped.
            throw sneakyThrow(throwable);
        }
    }

    static final void handleClick(RecentPagerItemClickListener listener, View view, JoinPoint joinPoint) {
        EventTracker.trackEvent(PregnancyHomeApp.getContext(), "");
        // is_xima 1 opens the music player whatever the type. Other values besides 0 and 1 open
        // nothing but still reach openTool.
        switch (listener.item.getIs_xima()) {
            case 0:
                // 音频 1，故事 2，动画：3， 图卡：4, 绘本:5
                switch (listener.type) {
                    case 1:
                    case 2:
                        // Audio and story both use the music player, and the item's own content
                        // type is passed through.
                        MusicPlayerActivity.enterActivity(PregnancyHomeApp.getContext(), listener.item.getId(), listener.type, listener.item.getIs_xima(), listener.item.getContentType(), "");
                        break;
                    case 3:
                        // Uses the adapter's stored context, whereas the music player calls use
                        // the application context.
                        EarlyEduMediaPlayerActivity.enterActivity(listener.adapter.context, String.valueOf(listener.item.getId()));
                        break;
                    case 4:
                        // 图卡
                        String url = listener.item.getJump_url();
                        // Music is paused only while it is playing and the card has a jump URL.
                        // The URL is opened in either case, even when it is empty.
                        if(MusicPlayerManager.getInstance().getPlayerState()  == PlaybackStateCompat.STATE_PLAYING){
                            if(!TextUtils.isEmpty(url)){
                                MusicPlayerManager.getInstance().pausePlayback(false);
                            }
                        }
                        ToolJumpHandler.openUrl(url);
                        break;
                    case 5:
                        // 绘本
                        Map<String, String> maps = new HashMap<>();
                        maps.put("source", "");
                        EventTracker.trackEventMap(listener.adapter.context, "", maps);
                        PictureBookDetailActivity.enterActivity(listener.adapter.context, listener.item.getId(), listener.item.getDirection());
                        break;
                }
                break;
            case 1:
                // 喜马拉雅
                MusicPlayerActivity.enterActivity(PregnancyHomeApp.getContext(), listener.item.getId(), listener.type, listener.item.getIs_xima(), listener.item.getContentType(), "");
                break;
        }
        // Runs after the switch on every click, including clicks that opened no screen.
        listener.adapter.openTool(listener.type);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
