/*
 * Click handler for the notification screen's title-bar right icon: it opens
 * BabyNotificationSettingActivity and logs a tracking event with the activity's context. onClick
 * wraps this listener, the view and a join point in a closure and passes it to
 * AspectJFixAspect.aroundOnClick, while onClickAdvice holds the work.
 */
package com.oblatia.seeyoubaby.message.ui;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BabyNotificationActivity$1 implements View.OnClickListener {

    final BabyNotificationActivity activity$;

   static {
       // The static block assigns joinPoint although the field is declared further down; Java
       // allows such an assignment, and because the declaration has no initializer, the value set
       // here is not overwritten afterwards.
       Factory _Factory =
               new Factory("BabyNotificationActivity.java", BabyNotificationActivity$1.class);

       joinPoint =
               _Factory.makeSJP("method-execution",
                       _Factory.makeMethodSig("1", "onClick", "",
                               "android.view.View", "view", "",
                               "void"), 93);
    }

    BabyNotificationActivity$1(BabyNotificationActivity activity) {
        activity$ = activity;
    }

    static final void onClickAdvice(BabyNotificationActivity$1 _this, View view, JoinPoint _go) {
        BabyNotificationSettingActivity.enterActivity();
        EventTracker.trackEvent(_this.activity$.context,
            "");
    }

    @Override
    public void onClick(View view){
        try {
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] args = {this, view, clickJoinPoint};
            aspect.aroundOnClick(new BabyNotificationClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart joinPoint;


}
