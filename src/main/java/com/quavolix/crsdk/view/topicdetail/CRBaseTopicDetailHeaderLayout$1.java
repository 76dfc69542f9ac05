/*
 * Click listener that setData in CRBaseTopicDetailHeaderLayout installs, keeping the layout and
 * the ad model it was created with. onClick passes the click through an AspectJ around aspect via
 * a closure. onClickBody, run when the aspect calls that closure, either lets the layout's
 * customClickAd take the click or records click statistics and opens the ad through
 * ViewUtil.clickAd.
 */
package com.quavolix.crsdk.view.topicdetail;

import android.view.View;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CRBaseTopicDetailHeaderLayout$1 implements View.OnClickListener {
    final CRModel model;

    final CRBaseTopicDetailHeaderLayout layout;

    CRBaseTopicDetailHeaderLayout$1(CRBaseTopicDetailHeaderLayout layout, CRModel model) {
        this.layout = layout;
        this.model = model;
    }

    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory af = new Factory("CRBaseTopicDetailHeaderLayout.java", CRBaseTopicDetailHeaderLayout$1.class);
        joinPointStaticPart = af.makeSJP("method-execution",
                af.makeMethodSig("1",
                        "onClick",
                        "com.quavolix.crsdk.view.topicdetail.CRBaseTopicDetailHeaderLayout$1",
                        "android.view.View",
                        "v",
                        "",
                        "void"), 65);
    }

    /**
     * The JoinPoint names this listener as this and target, with v as the argument, and any
     * Throwable from the aspect is rethrown unchanged.
     */
    @Override
    public void onClick(View v) {
        try {
            // 点击事件交由切面处理后再执行 onClickBody
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectJFixAspect.getInstance().aroundOnClick(new CRBaseTopicDetailHeaderLayout$1$ClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));

        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static final void onClickBody(CRBaseTopicDetailHeaderLayout$1 listener, View v, JoinPoint joinPoint) {

        // A true from customClickAd skips both the statistics and ViewUtil.clickAd; the base class
        // always returns false.
        if (!listener.layout.customClickAd(listener.model)) {
            // The fixed source id is popped before the click statistic is sent with the model's
            // type, id and attributes.
            AppStatisticsController.getInstance().popModelBySourceId("002");
            AppStatisticsController.getInstance().sendStatisticsToServer(listener.layout.getContext().getApplicationContext(), listener.model.type, "006000", 0, listener.model.id, listener.model.attr_text, listener.model.attr_id);//发送应用外推广点击统计
            ViewUtil.clickAd(listener.layout.getContext(), listener.model, true);
        }
    }
}
