/*
 * Close-button listener for the circle card. onClick hands itself, the view and a
 * CircleCallbackClickClosure factory to WovenClick.run, which reaches handleCallback through that
 * closure.
 */
package com.quavolix.news.ui.news_home.circle;

import android.view.View;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class CircleCallbackClickListener implements View.OnClickListener {

    final NewsRecommendCircleHelper helper;

    CircleCallbackClickListener(NewsRecommendCircleHelper circleHelper) {
        this.helper = circleHelper;
    }

    @Override
    public void onClick(View view) {
        WovenClick.run(this, view, CircleCallbackClickClosure::new);
    }

    static final void handleCallback(CircleCallbackClickListener r, View target, JoinPoint joinPoint) {
        // The helper's listener is read at click time, so a listener set after binding still
        // receives the action; with none set, the click does nothing.
        if (r.helper.listener != null) {
            r.helper.listener.onAction();
        }
    }
}
