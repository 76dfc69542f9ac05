/*
 * Handles a tap on the logo's close button through the same around-advice path that
 * AdClickListener uses. onClick builds a join point, wraps it with the listener and view in a
 * CloseClickListenerClosure, and hands that closure to AspectJFixAspect. When the advice proceeds,
 * onClickBody marks the video closed in the shared manager, hides every registered logo and
 * reports the close for the stored model.
 */
package com.quavolix.crsdk.view;

import android.view.View;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CloseClickListener implements View.OnClickListener {

    /**
     * Gives onClickBody the container's manager, news_id and hide method.
     */
    final CRVideoContainer outer;
    CloseClickListener(CRVideoContainer container){
        outer = container;
    }


    @Override
    public void onClick(View v) {
        try {
            // The listener is both the executing object and the target, with v as the sole
            // argument.
            JoinPoint jp = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFixAspect.getInstance().aroundOnClick(new CloseClickListenerClosure(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow never returns; the throw keyword only ends the method for the compiler.
            throw rethrow(throwable);
        }
    }

    static final void onClickBody(CloseClickListener outerThis, View view, JoinPoint joinPoint) {
        // The close flag is set and the logos are hidden before the model check, so both still
        // happen when no model is stored; only the close report is skipped.
        outerThis.outer.mananger.setVideoClose(outerThis.outer.news_id, true);// 用户关闭 号
        outerThis.outer.hidePreAdLogoView(); // 隐藏logo前，先隐藏前一个logo
        // 关闭的埋点
        CRModel model = outerThis.outer.mananger.getVideoModel(outerThis.outer.news_id);
        if (model == null)
            return;
        CRController.getInstance().closeAD(model);
    }

    // Rethrows whatever the around advice throws without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart onClickJoinPoint;

    static { initJoinPoints(); }

    private static void initJoinPoints() {
        Factory factory = new Factory("CRVideoContainer.java", CloseClickListener.class);
        // The advice can read this signature: a public void onClick(View v) on the named type.
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.CRVideoContainer$2", "android.view.View", "v", "", "void"), 130);
    }

}
