/*
 * Handles a tap on the video view's share-click hook by opening the action menu for the row's
 * talk. The click is handed to WovenClick.run with a ClickAdvice3 constructor reference, and
 * handleActionClick holds the menu call.
 */
package com.quavolix.news.ui.news_home.adapter.delegate;

import android.app.Activity;
import android.view.View;

import com.quavolix.news.ui.news_home.controler.NewsHomeVideoController;
import com.quavolix.news.ui.news_home.listener.NewsHomeActionListener;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class ActionClickListener implements View.OnClickListener {
    final NewsHomeVideoDelegate delegate;
    final Activity activity;
    final TalkModel model;
    final NewsHomeActionListener listener;

    ActionClickListener(NewsHomeVideoDelegate delegate, Activity activity, TalkModel model, NewsHomeActionListener listener) {
        this.delegate = delegate;
        this.activity = activity;
        this.model = model;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, ClickAdvice3::new);
    }

    /**
     * The method is static and receives the listener as _this. It reads the activity, model and
     * action listener captured when the row was bound, then asks the shared
     * NewsHomeVideoController to show the menu, passing true as the third argument.
     */
    static final void handleActionClick(ActionClickListener _this, View v, JoinPoint joinPoint) {
        NewsHomeVideoController.getInstance().showActionMenu(_this.activity, _this.model, true, _this.listener);
    }
}
