/*
 * Toggles the volume flag when a card's volume button is clicked and pushes the new state to that
 * card's player. onClick sends this listener, the view and a join point to the click aspect in a
 * ToggleClickClosure4, whose run calls handleClick. isVolumeOn lives on the adapter, not on the
 * listener, so all listeners built on the same adapter read and flip one shared value.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.view.View;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ToggleClickListener implements View.OnClickListener {

    final BaseNewsHomeAdapter adapter;

    final BaseNewsHomeAdapter.ViewHolder holder;

    final boolean isVideo;

    ToggleClickListener(BaseNewsHomeAdapter adapter, BaseNewsHomeAdapter.ViewHolder holder, boolean isVideo) {
        this.adapter = adapter;
        this.holder = holder;
        this.isVideo = isVideo;
    }

    static final void handleClick(ToggleClickListener listener, View v, JoinPoint clickJoinPoint) {
        BaseNewsHomeAdapter adapter = listener.adapter;
        BaseNewsHomeAdapter.ViewHolder holder = listener.holder;
        // The flag is flipped first and the button is marked selected to match, so selected means
        // volume on. For example, off becomes on and the button turns selected.
        holder.volumeButton.setSelected(adapter.isVolumeOn = !adapter.isVolumeOn);
        // isVideo, fixed at construction, picks the player. Video cards get both volume calls on
        // videoView. Other cards get the state set on talkItem, which is then passed to
        // handleMkiiCommunityPraise.
        if (listener.isVideo) {
            holder.videoView.setVolumeOn(adapter.isVolumeOn);
            holder.videoView.setVolumeState(adapter.isVolumeOn ? 1 : 0);
        } else {
            holder.talkItem.setVolumeState(adapter.isVolumeOn ? 1 : 0);
            adapter.handleMkiiCommunityPraise(holder.talkItem);
        }
        EventTracker.trackEvent(AppContext.getContext(), adapter.isVolumeOn ? "" : "");
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, v, clickJoinPoint};
            aspect.aroundOnClick(new ToggleClickClosure4(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static JoinPoint.StaticPart joinPoint = null;

    // Static join point describing onClick, handed to the click aspect
    static {
        Factory factory = new Factory("NewsHomeClassifyBaseAdapter.java", ToggleClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 1343);
    }

    // Rethrows any throwable unchanged, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
