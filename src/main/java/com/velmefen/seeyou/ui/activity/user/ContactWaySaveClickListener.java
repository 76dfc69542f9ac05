/*
 * Sends clicks on ContactWayActivity's save button through AspectJFixAspect.aroundOnClick;
 * onClickBody then runs the activity's saveAddress, which checks the form and sends it. The join
 * point's static part is built once when the class loads.
 */
package com.velmefen.seeyou.ui.activity.user;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ContactWaySaveClickListener implements View.OnClickListener {
    /**
     * The null initializer comes first in text order, so the static block's value is the one that
     * stays.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final ContactWayActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ContactWayActivity.java", ContactWaySaveClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.ContactWayActivity$5", "android.view.View", "v", "", "void"), 202);
    }

    ContactWaySaveClickListener(ContactWayActivity activity) {
        this.activity = activity;
    }

    // 点击的实际处理，由环绕通知回调
    static final void onClickBody(ContactWaySaveClickListener listener, View view, JoinPoint joinPoint) {
        // Each click runs the full check again; a request is sent only when every field passes.
        listener.activity.saveAddress();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            // The array holds this listener, the view and the join point, in the order onClickBody
            // takes its parameters.
            AspectJFixAspect.getInstance().aroundOnClick(new ContactWaySaveClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Throws whatever it is given, checked or not, with no wrapping; the declared return type
        // exists only so onClick can write throw.
        throw (T) thrown;
    }
}
