/*
 * Forwards a tap on a row's reply button to the adapter's OnItemActionListener, passing the reply
 * and the row position. Dispatch goes through the aspect as in the other row listeners. onClick
 * builds a join point, wraps the listener, view and join point in a ReplyClickClosure and calls
 * aroundOnClick. handleClick runs only when that closure runs.
 */
package com.oblatia.message.ui.news;

import android.view.View;

import com.oblatia.message.db.ReplyNewsDetailsDo;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReplyClickListener implements View.OnClickListener {

    final ReplyNewsDetailsDo reply;
    /**
     * This is the adapter position at the time bindItem created this listener; it is not read
     * again on click.
     */
    final int position;
    final ReplyNewsDetailsAdapter adapter;

    ReplyClickListener(ReplyNewsDetailsAdapter adapter, ReplyNewsDetailsDo reply, int position) {
        this.adapter = adapter;
        this.reply = reply;
        this.position = position;
    }

    /**
     * 点击逻辑，由切面闭包调用
     */
    static final void handleClick(ReplyClickListener click, View v, JoinPoint joinPoint) {
        // With no listener registered through addItemListener, the tap does nothing.
        if (click.adapter.listener != null) {
            click.adapter.listener.onReplyClick(click.reply, click.position);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // The array order must match the casts in ReplyClickClosure.run.
            aspect.aroundOnClick(new ReplyClickClosure(new Object[]{this, v, clickJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws the Throwable unchanged, checked or not; the return type only makes throw
     * rethrow(...) compile.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initJoinPoint();
    }

    /**
     * This runs from the static block ahead of the field declaration, and the uninitialized field
     * keeps the value set here.
     */
    private static void initJoinPoint() {
        Factory factory = new Factory("ReplyNewsDetailsAdapter.java", ReplyClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.news.ReplyNewsDetailsAdapter$1", "android.view.View", "v", "", "void"), 151);
    }

    private static JoinPoint.StaticPart joinPoint;
}
