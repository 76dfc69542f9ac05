package com.quavolix.news.ui.news_home.shortvideo;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

//标题点击监听
class TitleClickListener implements View.OnClickListener {
    final ShortVideoCardHelper helper;
    TitleClickListener(ShortVideoCardHelper helper) {
        this.helper = helper;
    }
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    private static void initJoinPoints(){
        Factory factory = new Factory("NewsShortVideoCardHelper.java",TitleClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 103);
    }
    static {
        initJoinPoints();
    }
//    更多圈子
    final static void handleClick(TitleClickListener titleClickListener, View v, JoinPoint joinPoint) {
        EventTracker.trackEvent(titleClickListener.helper.context,"");
        titleClickListener.helper.openMore();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new TitleClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
