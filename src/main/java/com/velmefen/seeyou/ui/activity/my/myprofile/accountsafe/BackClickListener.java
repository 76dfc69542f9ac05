/*
 * A back-button click listener for the SMS validation screen whose clicks pass through an AspectJ
 * around advice. onClick builds a join point from the static part that the static initializer
 * prepared once. It wraps the listener, the view and that join point in a BackClickAspect closure
 * and hands the closure to AspectJFixAspect. Only if the advice proceeds does handleClick run,
 * which calls the activity's goBack.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.accountsafe;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BackClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart clickStaticPart;

    final SendSmsValidateActivity activity;

    BackClickListener(SendSmsValidateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFixAspect aspectJFixAspect = AspectJFixAspect.aspectOf();
            aspectJFixAspect.aroundOnClick(new BackClickAspect(
                    new Object[]{this, v,
                            joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows any throwable, including a checked one, without declaring it, by an unchecked cast
     * to the type parameter. The RuntimeException return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    private static void initJoinPoints() {
        Factory factory = new Factory("SendSmsValidateActivity.java", BackClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.myprofile.accountsafe.SendSmsValidateActivity$1", "android.view.View", "v", "", "void"), 198);
    }

    static {
        initJoinPoints();
    }

    /**
     * This is the real click body; it takes the same confirmation path as the system back key.
     */
    static final void handleClick(BackClickListener backClickListener, View v, JoinPoint joinPoint) {
        backClickListener.activity.goBack();
    }
}
