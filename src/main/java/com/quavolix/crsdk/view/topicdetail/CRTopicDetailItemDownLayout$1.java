/*
 * Click listener for the call icon of a download-type topic item, holding that layout and the
 * model it was bound with. onClick does not run the click body itself: it builds a join point from
 * the static part made in preClinit, wraps the listener, view and join point in a closure and
 * passes it to AspectJFixAspect.aroundOnClick. The body is reached only through that closure's run
 * method. When the model has a telephone number, the body posts a CALL_PHONE statistic and shows a
 * call dialog built from the model.
 */
package com.quavolix.crsdk.view.topicdetail;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.dialog.CallPhoneDialog;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

 class CRTopicDetailItemDownLayout$1 implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickJoinPoint;

    final CRTopicDetailItemDownLayout layout;

    final CRModel model;


    CRTopicDetailItemDownLayout$1(CRTopicDetailItemDownLayout layout, final CRModel model) {
        this.layout = layout;
        this.model = model;
    }
    static final void onClick_aroundBody0(CRTopicDetailItemDownLayout$1 listener, View v, JoinPoint joinPoint) {
        if (!TextUtils.isEmpty(listener.model.telephone)) {
            CRController.getInstance().postStatics(listener.model, ACTION.CALL_PHONE);
           // The view's context is cast to Activity, so the clicked view must sit in an Activity;
           // any other context type throws ClassCastException here.
           new CallPhoneDialog((Activity) v.getContext(), "提醒", listener.layout.getContext().getString(R.string.call_phone_desc) + listener.model.telephone).initData(listener.model).show();
        }

    }
        @Override
        public void onClick(View v){
           try {
               final JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
               final AspectJFixAspect aspect = AspectJFixAspect.getInstance();
               aspect.aroundOnClick(new CRTopicDetailItemDownLayout$1$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
           } catch (Throwable throwable) {
               throw rethrow(throwable);
           }
        }

    // Rethrows any throwable from the around advice unchanged, checked or not
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // The static part must exist before any onClick builds a join point from it, so it is made
        // in the class initializer.
        preClinit();
    }

    private static void preClinit() {
        final Factory factory = new Factory("CRTopicDetailItemDownLayout.java", CRTopicDetailItemDownLayout$1.class);
        onClickJoinPoint=factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.topicdetail.CRTopicDetailItemDownLayout$1", "android.view.View", "v", "", "void"), 84);

    }

}
