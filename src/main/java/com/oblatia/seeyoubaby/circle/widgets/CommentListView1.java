package com.oblatia.seeyoubaby.circle.widgets;

import android.view.View;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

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
        WovenClick.run(this, view, CommentListView1Closure::new);
    }

    static final void handleClick(CommentListView1 listener, View view, JoinPoint joinPoint) {
        if (listener.listView.onItemClickListener != null) {
            listener.listView.onItemClickListener.onItemClick(view, listener.position);
        }
    }
}
