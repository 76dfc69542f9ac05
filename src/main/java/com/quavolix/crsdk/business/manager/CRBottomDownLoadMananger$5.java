/*
 * Click listener for the download button that holds the ad model, the download key and a fallback
 * package name. Each click is wrapped as a closure and handed to AspectJFixAspect.aroundOnClick.
 * onClick_aroundBody0 then gives the manager's shakePrevent a $5$1 action, which chooses between
 * launching, installing and reopening the download. The static join-point part is built once, when
 * the class loads.
 */
package com.quavolix.crsdk.business.manager;

import android.view.View;

import com.quavolix.crsdk.model.CRModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

/**
 * 点击后防抖：已安装则启动应用，已下载则安装，否则打开下载路由并上报点击
 */
class CRBottomDownLoadMananger$5 implements View.OnClickListener {

    final CRBottomDownLoadMananger manager;

    final CRModel mCRModel;

    /**
     * Key that $5$1 uses to look up the APK download record.
     */
    final String url;

    /**
     * Fallback that $5$1 uses when the download record has no package name.
     */
    final String packageName;

    /**
     * @param doc                      所属管理器
     * @param m                        mCRModel
     * @param packageName              packageName
     */
    CRBottomDownLoadMananger$5(CRBottomDownLoadMananger doc, String url, CRModel m, String packageName) {
        manager = doc;
        this.url = url;
        this.mCRModel = m;
        this.packageName = packageName;
    }

    /**
     * Nothing here catches exceptions from shakePrevent, so they leave this method.
     */
    static final void onClick_aroundBody0(CRBottomDownLoadMananger$5 listener, View view, JoinPoint joinPoint) {
        listener.manager.shakePrevent(new CRBottomDownLoadMananger$5$1(listener));
    }
    @Override
    public void onClick(final View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this,view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            // $5$AjcClosure1.run casts these back by position: 0 listener, 1 view, 2 join point.
            Object[] arrayOfObject = new Object[]{this,view,joinPoint};
            aspect.aroundOnClick(new CRBottomDownLoadMananger$5$AjcClosure1(arrayOfObject).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // 原样抛出切面声明的受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Sets ajc$tjp_0 before any click; the field has no initializer, so the assignment stands.
        preClinit();
    }

    private static JoinPoint.StaticPart ajc$tjp_0;

    private static void preClinit() {
        Factory factory = new Factory("CRBottomDownLoadMananger.java", CRBottomDownLoadMananger$5.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.business.manager.CRBottomDownLoadMananger$5", "android.view.View", "v", "", "void"), 349);
    }

}
