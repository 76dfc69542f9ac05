package com.oblatia.seeyoubaby.circle.widgets;

import android.view.View;

import com.oblatia.seeyoubaby.circle.span.ColorClickableSpan;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * The coloured span of the writer's name in a comment row. A tap passes through AspectJFixAspect and
 * then reaches handleClick, which hands the user id to the list's user click listener.
 */
class CommentListView3 extends ColorClickableSpan {

    final CommentListView listView;
    final int userId;

    CommentListView3(CommentListView listView, int color, int userId) {
        super(color);
        this.listView = listView;
        this.userId = userId;
    }

    @Override
    public void onClick(View widget) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, widget);
            AspectJFixAspect.aspectOf().aroundOnClick(new CommentListView3Closure(new Object[]{
                    this, widget, joinPoint}
            ).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void handleClick(CommentListView3 span, View widget, JoinPoint joinPoint) {
        if (span.listView.onUserClickListener != null) {
            span.listView.onUserClickListener.onUserClick(span.userId);
        }
    }

    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        Factory factory = new Factory("CommentListView.java", CommentListView3.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.circle.widgets.CommentListView$3", "android.view.View", "widget", "", "void"), 120);
    }

    // Rethrows any throwable from the advice without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
