/*
 * Click listener for a download progress view whose target link comes from the clicked view's tag,
 * not from the listener. Each click is wrapped as a closure and passed to
 * AspectJFixAspect.aroundOnClick. Its body, onClick_aroundBody0, gives the manager's shakePrevent
 * a $12$1 action that carries the clicked view. The join-point static part is created once, at
 * class load.
 */
package com.quavolix.crsdk.business.manager;

import android.view.View;

import com.oblatia.framework.ui.widgets.DownLoadScheduleView;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

/**
 * 点击后防抖，按控件标签中的跳转链接处理广告点击
 */
class CRBottomDownLoadMananger$12 implements View.OnClickListener {

    final CRBottomDownLoadMananger manager;

    final DownLoadScheduleView action;

    final String url;

    /**
     * @param doc                      所属管理器
     * @param url                      广告数据的 key
     * @param action                   下载进度控件
     */
    CRBottomDownLoadMananger$12(CRBottomDownLoadMananger doc, String url, DownLoadScheduleView action ) {
        manager = doc;
        this.url = url;
        this.action = action;
    }

    /**
     * The clicked view is passed on, not action, so the tag read later belongs to whichever view
     * fired. Exceptions escaping shakePrevent are swallowed.
     */
    static final void onClick_aroundBody0(CRBottomDownLoadMananger$12 listener, View view, JoinPoint joinPoint) {
        try {
            listener.manager.shakePrevent(new CRBottomDownLoadMananger$12$1(listener,view));
        }catch (Exception e){}
    }
    @Override
    public void onClick(final View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this,view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            // Index order 0 listener, 1 view, 2 join point is what $12$AjcClosure1.run casts back.
            Object[] arrayOfObject = new Object[]{this,view,joinPoint};
            aspect.aroundOnClick(new CRBottomDownLoadMananger$12$AjcClosure1(arrayOfObject).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // 原样抛出切面声明的受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Runs at class load, before any click. ajc$tjp_0 has no initializer, so the value set
        // here survives its later declaration.
        preClinit();
    }

    private static JoinPoint.StaticPart ajc$tjp_0;

    private static void preClinit() {
        Factory factory = new Factory("CRBottomDownLoadMananger.java", CRBottomDownLoadMananger$12.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.business.manager.CRBottomDownLoadMananger$12", "android.view.View", "view", "", "void"), 1550);
    }

}
