/*
 * Clickable span that opens the dialer with a stored phone number. A click does not dial directly.
 * It builds a join point, packs the span, view and join point into a closure, and hands the
 * closure to the shared aspect's around advice, which decides whether to proceed into dialNumber.
 * The static part of the join point is made once, when the class loads.
 */
package com.oblatia.seeyoubaby.circle.info;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.oblatia.seeyoubaby.circle.span.ColorClickableSpan;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 描述：链接 ： 电话号码
 */

final class PhoneLinkSpan extends ColorClickableSpan {
    final String phone;
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        // Runs once at class load, so every click reuses the same static part.
        initJoinPoint();
    }


    private static void initJoinPoint() {

        Factory aspectFactory = new Factory("UrlUtils.java", PhoneLinkSpan.class);

        // Describes an onClick(View) method execution using the names given here; the advice sees
        // it through each join point made from it.
        joinPoint =  aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.circle.utils.UrlUtils$2", "android.view.View", "widget", "", "void"), 58);

    }

    PhoneLinkSpan(String phone) {
        this.phone = phone;
    }

    /**
     * ACTION_DIAL only fills in the number and leaves the actual call to the user; NEW_TASK lets
     * this start from a context that is not an activity.
     */
    static final void dialNumber(PhoneLinkSpan linkClickableSpan, View view, JoinPoint joinPoint2) {
        Context context = view.getContext();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                + linkClickableSpan.phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    @Override
    public void onClick(View widget) {
        try {
            JoinPoint joinPoint2 = Factory.makeJP(joinPoint, this, this, widget);
            AspectJFixAspect aspectJFixAspect = AspectJFixAspect.getInstance();
            Object[] arrayOfObject = {this, widget, joinPoint2};
            // Dialing happens only if the advice proceeds through the closure.
            aspectJFixAspect.aroundOnClick(new PhoneDialClosure(arrayOfObject).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }

    }

    // 不包装地重新抛出环绕通知可能抛出的受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
