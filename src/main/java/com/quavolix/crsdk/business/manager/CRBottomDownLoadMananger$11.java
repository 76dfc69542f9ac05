/*
 * Click listener for a download progress view that opens the ad's original link. Each click builds
 * a join point and a closure and hands them to AspectJFixAspect.aroundOnClick. The closure's body,
 * onClick_aroundBody0, gives a $11$1 action to the manager's shakePrevent. That action reads the
 * model by url and passes originUrl on. The static join-point part is built once, when the class
 * loads, and is shared by every click.
 */
package com.quavolix.crsdk.business.manager;

import android.view.View;

import com.oblatia.framework.ui.widgets.DownLoadScheduleView;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

/**
 * 点击后防抖，按原始链接处理广告点击
 */
class CRBottomDownLoadMananger$11 implements View.OnClickListener {

    final CRBottomDownLoadMananger manager;

    final  DownLoadScheduleView action;

    /**
     * Key into the manager's mCRModleList; the model is looked up only when the debounced action
     * runs, not at construction.
     */
    final String url;

    final String originUrl;


    /**
     * @param doc                      所属管理器
     * @param url                      广告数据的 key
     * @param action                   下载进度控件
     * @param originUrl                原始链接
     */
    CRBottomDownLoadMananger$11(CRBottomDownLoadMananger doc, String url, DownLoadScheduleView action , String originUrl) {
        manager = doc;
        this.url = url;
        this.action = action;
        this.originUrl = originUrl;
    }

    /**
     * Click body run through the closure; any Exception escaping shakePrevent is caught and
     * dropped, so a failing click ends silently.
     */
    static final void onClick_aroundBody0(CRBottomDownLoadMananger$11 listener, View view, JoinPoint joinPoint) {
        try {
            listener.manager.shakePrevent(new CRBottomDownLoadMananger$11$1(listener));
        }catch (Exception e){}
    }
    @Override
    public void onClick(final View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this,view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            // The order here must match the indexes $11$AjcClosure1.run casts back: 0 listener, 1
            // view, 2 join point.
            Object[] arrayOfObject = new Object[]{this,view,joinPoint};
            aspect.aroundOnClick(new CRBottomDownLoadMananger$11$AjcClosure1(arrayOfObject).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // 原样抛出切面声明的受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // This runs before any click can happen, so ajc$tjp_0 is set when makeJP needs it. The
        // field is declared later but has no initializer, so the value assigned here is kept.
        preClinit();
    }

    private static JoinPoint.StaticPart ajc$tjp_0;

    private static void preClinit() {
        Factory factory = new Factory("CRBottomDownLoadMananger.java", CRBottomDownLoadMananger$11.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.business.manager.CRBottomDownLoadMananger$11", "android.view.View", "view", "", "void"), 1204);
    }
}
