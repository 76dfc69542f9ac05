/*
 * Click listener for one welfare row that passes each click through
 * AspectJFixAspect.aroundOnClick. onClickBody does the work: it gives the jump interceptor the
 * first chance, then forwards the model to the configured click listener, posts a CLICK statistic
 * and marks the model clicked. The request config is read from the owning view when the click
 * happens, not copied at construction.
 */
package com.quavolix.crsdk.view;

import android.view.View;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PregnancyWelfareCRView$1 implements View.OnClickListener {
    /**
     * Set once by the static block when the class loads and shared by all instances.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;
    final PregnancyWelfareCRView pregnancyWelfareCRView;
    final CRModel crModel;

    static {
        PregnancyWelfareCRView$1.initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PregnancyWelfareCRView.java", PregnancyWelfareCRView$1.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory
                .makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.PregnancyWelfareCRView$1", "android.view.View", "v", "", "void"), 118);
    }

    PregnancyWelfareCRView$1(PregnancyWelfareCRView pregnancywelfarecrview, CRModel cRModel) {
        this.pregnancyWelfareCRView = pregnancywelfarecrview;
        this.crModel = cRModel;
    }

    static final void onClickBody(
            PregnancyWelfareCRView$1 clickListener,
            View view,
            JoinPoint joinPoint) {
        try {
            // The interceptor runs first, even when no click listener is configured; the listener
            // gets the model only if the interceptor returns false and a listener exists.
            if (!ViewUtil.interceptJump(clickListener.pregnancyWelfareCRView.mCRRequestConfig.getActivity(), clickListener.crModel) && clickListener.pregnancyWelfareCRView.mCRRequestConfig.getOnCRClickListener() != null) {
                clickListener.pregnancyWelfareCRView.mCRRequestConfig.getOnCRClickListener().onClick(clickListener.crModel);
            }
            // The statistic is posted and isClicked is set whether or not the click was
            // intercepted.
            CRController.getInstance().postStatics(clickListener.crModel, ACTION.CLICK);
            clickListener.crModel.isClicked = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // The click is dispatched through the aspect, which then runs onClickBody
            JoinPoint makeJP = Factory.makeJP(onClickJoinPoint, this, this, view);
            AspectJFixAspect aspectJFixaspect = AspectJFixAspect.getInstance();
            Object[] objArr = new Object[]{this, view, makeJP};
            aspectJFixaspect.aroundOnClick(new PregnancyWelfareCRView$1$AjcClosure1(objArr)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The unchecked cast lets any Throwable leave onClick as is, without wrapping.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable aThrowable) throws T {
        throw (T)aThrowable;
    }
}
