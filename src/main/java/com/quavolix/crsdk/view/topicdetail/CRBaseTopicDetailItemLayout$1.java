/*
 * Click listener that setData in CRBaseTopicDetailItemLayout installs for each bound model.
 * onClick hands the click to an AspectJ around aspect through a closure. onClickBody, run when the
 * aspect calls it, opens the ad through ViewUtil.clickAd unless the layout's customClickAd returns
 * true. Unlike the header listener, it sends no click statistics.
 */
package com.quavolix.crsdk.view.topicdetail;

import android.view.View;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CRBaseTopicDetailItemLayout$1 implements View.OnClickListener {
    final CRModel model;

    final CRBaseTopicDetailItemLayout layout;

    CRBaseTopicDetailItemLayout$1(CRBaseTopicDetailItemLayout layout, CRModel model) {
        this.layout = layout;
        this.model = model;
    }

    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory af = new Factory("CRBaseTopicDetailItemLayout.java", CRBaseTopicDetailItemLayout$1.class);
        joinPointStaticPart = af.makeSJP("method-execution",
                af.makeMethodSig("1",
                        "onClick",
                        "com.quavolix.crsdk.view.topicdetail.CRBaseTopicDetailItemLayout$1",
                        "android.view.View",
                        "v",
                        "",
                        "void"), 102);
    }

    /**
     * Builds the JoinPoint with this listener as this and target and v as the argument; any
     * Throwable from the aspect propagates unchanged through rethrow.
     */
    @Override
    public void onClick(View v) {
        try {
            // 点击事件交由切面处理后再执行 onClickBody
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectJFixAspect.getInstance().aroundOnClick(new CRBaseTopicDetailItemLayout$1$ClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static final void onClickBody(CRBaseTopicDetailItemLayout$1 listener, View v, JoinPoint joinPoint) {
        // The base layout's customClickAd returns false, so without an override every click
        // reaches ViewUtil.clickAd.
        if (!listener.layout.customClickAd(listener.model)) {
            ViewUtil.clickAd(listener.layout.getContext(), listener.model, true);
        }
    }
}
