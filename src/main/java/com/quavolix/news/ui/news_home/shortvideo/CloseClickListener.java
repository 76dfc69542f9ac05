package com.quavolix.news.ui.news_home.shortvideo;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

//关闭按钮点击监听
class CloseClickListener implements View.OnClickListener {
    final ShortVideoCardHelper helper;
    CloseClickListener(ShortVideoCardHelper helper) {
        this.helper = helper;
    }
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    private static void initJoinPoints(){
        Factory factory = new Factory("NewsShortVideoCardHelper.java",CloseClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 120);
    }
    static {
        initJoinPoints();
    }
//    通知关闭监听
    final static void handleClick(CloseClickListener closeClickListener, View v, JoinPoint joinPoint) {
        if (closeClickListener.helper.listener!=null){
            closeClickListener.helper.listener.onClose();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new CloseClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
