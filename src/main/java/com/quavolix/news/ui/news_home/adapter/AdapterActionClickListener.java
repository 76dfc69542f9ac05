/*
 * Handles a click on an item's action view in the news home list. onClick builds a join point for
 * this click, stores this listener, the view and that join point in an AdapterActionClosure, and
 * passes the closure to the click aspect's around advice. The closure then calls handleClick,
 * which records an event and asks the adapter to run the talk action. The adapter, holder, talk
 * and position are captured when the listener is built, so a click acts on the item bound at that
 * time.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.view.View;

import com.oblatia.app.common.event.EventLogger;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AdapterActionClickListener implements View.OnClickListener {

    final BaseNewsHomeAdapter adapter;

    final BaseNewsHomeAdapter.ViewHolder holder;

    final TalkModel talk;

    final int position;

    AdapterActionClickListener(BaseNewsHomeAdapter adapter, BaseNewsHomeAdapter.ViewHolder holder, TalkModel talk, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.talk = talk;
        this.position = position;
    }

    /**
     * Called from AdapterActionClosure.run with the state array that onClick built. It passes true
     * to handleTalkAction, together with the holder, talk and position captured at construction.
     */
    static final void handleClick(AdapterActionClickListener listener, View v, JoinPoint clickJoinPoint) {
        EventLogger.getInstance().recordEvent(listener.adapter.activity, "", -333, "");
        listener.adapter.handleTalkAction(listener.holder, listener.talk, listener.position, true);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, v, clickJoinPoint};
            aspect.aroundOnClick(new AdapterActionClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static JoinPoint.StaticPart joinPoint = null;

    // Static join point describing onClick, handed to the click aspect
    static {
        Factory factory = new Factory("NewsHomeClassifyBaseAdapter.java", AdapterActionClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 902);
    }

    // Rethrows any throwable unchanged, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
