/*
 * Shares a talk with the WX_FRIENDS share type when the row's friend button is tapped. The click
 * goes to WovenClick.run with a ClickAdvice6 constructor reference. handleWxFriendClick logs the
 * event, builds share info from the captured model with NewsHomeShareHelper, and calls the
 * delegate's directShare.
 */
package com.quavolix.news.ui.news_home.adapter.delegate;

import android.app.Activity;
import android.view.View;

import com.oblatia.app.common.event.EventLogger;
import com.quavolix.news.ui.news_home.controler.NewsHomeShareHelper;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class WxFriendShareClickListener implements View.OnClickListener {
    final NewsHomeVideoDelegate delegate;
    final Activity activity;
    final TalkModel model;

    WxFriendShareClickListener(NewsHomeVideoDelegate delegate, Activity activity, TalkModel model) {
        this.delegate = delegate;
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, ClickAdvice6::new);
    }

    /**
     * Declares Throwable because directShare declares it.
     */
    static final void handleWxFriendClick(WxFriendShareClickListener _this, View v, JoinPoint joinPoint) throws Throwable {
        // The event is logged under the 分享给朋友 label before the share info is built, so it is
        // recorded even if sharing fails afterwards. No share listener is passed on.
        EventLogger.getInstance().recordEvent(_this.activity, "sp_hd", -333, "分享给朋友");
        BaseShareInfo baseShareInfo = NewsHomeShareHelper.getInstance().buildShareInfo(_this.model);
        _this.delegate.directShare(_this.activity, ShareType.WX_FRIENDS, baseShareInfo, null);
    }
}
