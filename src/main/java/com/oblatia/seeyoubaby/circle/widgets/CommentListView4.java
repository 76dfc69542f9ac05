package com.oblatia.seeyoubaby.circle.widgets;

import android.view.View;

import com.oblatia.seeyoubaby.circle.span.ColorClickableSpan;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

/**
 * The coloured span of the name a reply answers in a comment row. A tap passes through AspectJFixAspect and
 * then reaches handleClick, which hands the user id to the list's user click listener.
 */
class CommentListView4 extends ColorClickableSpan {

    final CommentListView listView;
    final int userId;

    CommentListView4(CommentListView listView, int color, int userId) {
        super(color);
        this.listView = listView;
        this.userId = userId;
    }

    @Override
    public void onClick(View widget) {
        WovenClick.run(this, widget, CommentListView4Closure::new);
    }

    static final void handleClick(CommentListView4 span, View widget, JoinPoint joinPoint) {
        if (span.listView.onUserClickListener != null) {
            span.listView.onUserClickListener.onUserClick(span.userId);
        }
    }
}
