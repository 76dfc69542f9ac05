/*
 * Toggles the adapter-wide mute flag when the voice switch is tapped and applies the new state to
 * the holder's player. Because mute is a field of the adapter, every holder bound by that adapter
 * reads the same flag. The isVideo value captured at construction decides whether the video view
 * or the voice view is updated. A statistics event follows, and the tap reaches onClickBody
 * through AspectJFixAspect.aroundOnClick as an OnClickClosure.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.view.View;

import com.oblatia.framework.FrameworkHelper;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewsHomeClassifyBaseAdapter$4 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart;
    final NewsHomeClassifyBaseAdapter this$0;
    final NewsHomeClassifyBaseAdapter.ClassifyHolder val$holder;
    /**
     * Fixed per listener at construction, so a holder's player kind is decided when the listener
     * is attached.
     */
    final boolean val$isVideo;

    static {
        initStaticPart();
    }

    NewsHomeClassifyBaseAdapter$4(NewsHomeClassifyBaseAdapter adapter, NewsHomeClassifyBaseAdapter.ClassifyHolder holder, boolean isVideo) {
        this.this$0 = adapter;
        this.val$holder = holder;
        this.val$isVideo = isVideo;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("NewsHomeClassifyBaseAdapter.java", NewsHomeClassifyBaseAdapter$4.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 1343);
    }

    static final void onClickBody(NewsHomeClassifyBaseAdapter$4 listener, View view, JoinPoint joinPoint) {
        // Toggle the adapter's mute state and apply it to the player
        listener.val$holder.voiceSwitchView.setSelected(listener.this$0.mute ^= true);
        if (listener.val$isVideo) {
            listener.val$holder.videoView.setMutePlayer(listener.this$0.mute);
            // The end voice type is 1 when muted and 0 when not.
            listener.val$holder.videoView.setEndVoiceType(listener.this$0.mute ? 1 : 0);
        } else {
            listener.val$holder.voiceView.setCurrentVoiceType(listener.this$0.mute ? 1 : 0);
            // access$6100 hands the voice view to a private adapter method after its voice type
            // has been set.
            NewsHomeClassifyBaseAdapter.access$6100(listener.this$0, listener.val$holder.voiceView);
        }
        StatisticsManager.onEvent(FrameworkHelper.getContext(), listener.this$0.mute ? "" : "");
    }

    @Override
    public void onClick(View view) {
        // The click is routed through the click aspect, which runs onClickBody.
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] state = {this, view, joinPoint};
            // The state array is ordered listener, view, join point, as onClickBody expects.
            executor.aroundOnClick(new OnClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows any throwable unchanged, checked or not, through an unchecked cast.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
