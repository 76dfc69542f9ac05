/*
 * Handles a tap on a recommended card, passing it through AspectJFixAspect's around advice inside
 * a SubItemClickClosure that holds the listener, view and join point. handleClick logs an event,
 * then switches on the bean's own type. Audio and story open the music player. Animation, picture
 * card and picture book first load the matching tool in the dock, then open the media player, the
 * redirect URL or the picture-book link.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.EarlyEduRecommend;
import com.oblatia.pregnancy.music.MusicPlayerManager;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.ui.tools.MusicPlayerActivity;
import com.oblatia.pregnancy.ybbhome.ui.tools.eduMediaPlayer.EarlyEduMediaPlayerActivity;
import com.oblatia.pregnancy.ybbhome.utils.SuggestionStatistics;
import com.oblatia.pregnancy.ybbtools.outside.ToolJumpHandler;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.oblatia.dilutions.UiInterpreter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

class SubItemClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final EduRecommendSubItemAdapter adapter;
    final EarlyEduRecommend.RecommendBean bean;
    /**
     * Captured from the bean at bind time. Picture cards use this copy, while picture books read
     * the bean's redirect URL again on click.
     */
    final String redirectUrl;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("EduRecommendSubItemAdapter.java", SubItemClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 68);
    }

    SubItemClickListener(EduRecommendSubItemAdapter adapter, EarlyEduRecommend.RecommendBean bean, String redirectUrl){
        this.adapter = adapter;
        this.bean = bean;
        this.redirectUrl = redirectUrl;
    }

    static final void handleClick(SubItemClickListener listener, View view, JoinPoint joinPoint) {
        EventTracker.trackEvent(PregnancyHomeApp.getContext(), "");
        // 1 音频、
        // 2 故事、
        // 3 动画、
        // 4 图卡、
        // 5 绘本

        int type = listener.bean.getType();

        // The type is read from the bean on each click. Types outside 1 to 5 fall to the default
        // branch and do nothing beyond the event already logged.
        switch (type) {
            // Audio and story make the same call with a fixed content-type argument, unlike the
            // recent pager, which passes the item's own content type.
            case 1:
                //音频
                MusicPlayerActivity.enterActivity(PregnancyHomeApp.getContext(), listener.bean.getId(), type, listener.bean.getIs_xima(), 3, "");
                break;
            case 2:
                //故事
                MusicPlayerActivity.enterActivity(PregnancyHomeApp.getContext(), listener.bean.getId(), type, listener.bean.getIs_xima(), 3, "");
                break;
            // From type 3 onward, the matching dock tool is loaded in the current role mode before
            // the screen or link is opened.
            case 3:
                //动画
                YbbPregnancyToolDock.getInstance().loadStaticTool(SuggestionStatistics.getToolIdByType(type),
                        YbbPregnancyToolDock.getInstance().getRoleMode(), 2);
                EarlyEduMediaPlayerActivity.enterActivity(listener.adapter.context, String.valueOf(listener.bean.getId()));
                break;
            case 4:
                // 图卡
                YbbPregnancyToolDock.getInstance().loadStaticTool(SuggestionStatistics.getToolIdByType(type),
                        YbbPregnancyToolDock.getInstance().getRoleMode(), 2);
                // The URL is opened before playback is paused, and the pause does not depend on
                // the URL being non-empty; the recent pager handles this differently.
                String url = listener.redirectUrl;
                ToolJumpHandler.openUrl(url);
                if(MusicPlayerManager.getInstance().getPlayerState()  == PlaybackStateCompat.STATE_PLAYING){
                    MusicPlayerManager.getInstance().pausePlayback(false);
                }
                break;
            case 5:
                YbbPregnancyToolDock.getInstance().loadStaticTool(SuggestionStatistics.getToolIdByType(type),
                        YbbPregnancyToolDock.getInstance().getRoleMode(), 2);
                String aURL = listener.bean.getRedirect_url();
                // An empty redirect URL opens nothing and skips the map event, but the tool above
                // has already been loaded.
                if (!TextUtils.isEmpty(aURL)) {
                    Map<String, String> maps = new HashMap<>();
                    maps.put("source", "");
                    EventTracker.trackEventMap(listener.adapter.context, "", maps);
                    UiInterpreter.getInstance().open(listener.bean.getRedirect_url());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect.aspectOf().aroundOnClick(new SubItemClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows the advice's Throwable unchanged, and the generic cast lets checked
            // exceptions pass through onClick, which declares none.
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
