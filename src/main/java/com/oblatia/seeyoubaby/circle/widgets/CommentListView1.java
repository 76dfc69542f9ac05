package com.oblatia.seeyoubaby.circle.widgets;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * A tap on one comment row of a CommentListView. The click passes through AspectJFixAspect and
 * then reaches handleClick, which hands the row and its index to the item click listener.
 */
class CommentListView1 implements View.OnClickListener {

    final CommentListView listView;
    final int position;

    CommentListView1(CommentListView listView, int position) {
        this.listView = listView;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect.aspectOf().aroundOnClick(new CommentListView1Closure(new Object[]{
                    this, view, joinPoint}
            ).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void handleClick(CommentListView1 listener, View view, JoinPoint joinPoint) {
        if (listener.listView.onItemClickListener != null) {
            listener.listView.onItemClickListener.onItemClick(view, listener.position);
        }
    }

    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        Factory factory = new Factory("CommentListView.java", CommentListView1.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.circle.widgets.CommentListView$1", "android.view.View", "view", "", "void"), 104);
    }

    // Rethrows any throwable from the advice without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
