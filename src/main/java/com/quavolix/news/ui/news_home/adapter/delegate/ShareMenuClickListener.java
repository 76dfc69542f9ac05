/*
 * Handles a tap on a video row's share icon by passing the captured activity, model and action
 * listener to the delegate's playVideo. The click goes to WovenClick.run with a ClickAdvice4
 * constructor reference, and handleShareMenuClick holds the call.
 */
package com.quavolix.news.ui.news_home.adapter.delegate;

import android.app.Activity;
import android.view.View;

import com.quavolix.news.ui.news_home.listener.NewsHomeActionListener;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class ShareMenuClickListener implements View.OnClickListener {
    final NewsHomeVideoDelegate delegate;
    final Activity activity;
    final TalkModel model;
    final NewsHomeActionListener listener;

    ShareMenuClickListener(NewsHomeVideoDelegate delegate, Activity activity, TalkModel model, NewsHomeActionListener listener) {
        this.delegate = delegate;
        this.activity = activity;
        this.model = model;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, ClickAdvice4::new);
    }

    /**
     * The method is static and works only from the fields the listener captured when the row was
     * bound.
     */
    static final void handleShareMenuClick(ShareMenuClickListener _this, View v, JoinPoint joinPoint) {
        _this.delegate.playVideo(_this.activity, _this.model, _this.listener);
    }
}
