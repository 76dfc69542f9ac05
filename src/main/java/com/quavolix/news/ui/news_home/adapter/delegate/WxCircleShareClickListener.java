package com.quavolix.news.ui.news_home.adapter.delegate;

import android.app.Activity;
import android.view.View;

import com.oblatia.app.common.event.EventLogger;
import com.quavolix.news.ui.news_home.controler.NewsHomeShareHelper;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * WeChat Moments share button listener; the click goes through the click aspect to
 * handleWxCircleClick.
 */
class WxCircleShareClickListener implements View.OnClickListener {
    final NewsHomeVideoDelegate delegate;
    final Activity activity;
    final TalkModel model;

    WxCircleShareClickListener(NewsHomeVideoDelegate delegate, Activity activity, TalkModel model) {
        this.delegate = delegate;
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        try {
            ClickAdvice5 clickAdvice5 = new ClickAdvice5(new Object[]{ this, v, Factory.makeJP(staticPart, this, this, v)});
            AspectJFixAspect.getInstance().aroundOnClick(clickAdvice5.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // directShare declares Throwable, so anything it throws comes back through here
            // unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    static final void handleWxCircleClick(WxCircleShareClickListener _this, View v, JoinPoint joinPoint) throws Throwable {
        // The event is counted before the share info is built, so it is recorded even if sharing
        // then fails.
        EventLogger.getInstance().recordEvent(_this.activity, "sp_hd", -333, "分享到朋友圈");
        BaseShareInfo baseShareInfo = NewsHomeShareHelper.getInstance().buildShareInfo(_this.model);
        // No share listener is passed, so the outcome of the share is not observed here.
        _this.delegate.directShare(_this.activity, ShareType.WX_CIRCLES, baseShareInfo, null);
    }

    // rethrows the original throwable without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart staticPart = null;

    private static void initJoinPoint() {
        Factory factory = new Factory("NewsHomeVideoDelegate.java", WxCircleShareClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.news_home.adapter.delegate.NewsHomeVideoDelegate$5", "android.view.View", "v", "", "void"), 263);
    }

    static {
        initJoinPoint();
    }
}
