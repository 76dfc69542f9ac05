/*
 * Click listener for the collect entry in a NewsVideoView's mobile-network hint. onClick passes
 * control to WovenClick.run. onClickAdvice asks NewsActionHelper to collect the outer view's
 * videoId and report to its resultCallback, or shows a failure toast when no network is available.
 */
package com.quavolix.news.view;

import android.app.Activity;
import android.view.View;

import com.quavolix.news.R;
import com.quavolix.news.controller.NewsActionHelper;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class NewsVideoView$2 implements View.OnClickListener {
    final NewsVideoView outer;

    NewsVideoView$2(NewsVideoView nSuperClass)
    {
        outer = nSuperClass;
    }

    static final void onClickAdvice(NewsVideoView$2 listener, View view, JoinPoint joinPoint)
    {
        if(NetworkUtils.isNetworkAvailable(listener.outer.getContext()))
        {
            // The cast needs the view's context to be an Activity.
            NewsActionHelper.getInstance().collectNewsWithCallback((Activity)listener.outer.getContext(), listener.outer.videoId, true, "", listener.outer.resultCallback);
        } else
        {
            ToastUtils.showRes(listener.outer.getContext(), R.string.collect_news_failed);
        }
    }

    @Override
    public void onClick(View view)
    {
        WovenClick.run(this, view, NewsVideoClickClosure::new);
    }

}
