/*
 * Sends clicks on ContactWayActivity's region row through AspectJFixAspect.aroundOnClick;
 * onClickBody then opens the activity's region picker. The join point's static part is made once
 * at class load, before any click can happen.
 */
package com.velmefen.seeyou.ui.activity.user;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ContactWayRegionClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    /**
     * Held so that the static onClickBody can reach the activity through the listener it is given.
     */
    final ContactWayActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ContactWayActivity.java", ContactWayRegionClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.ContactWayActivity$4", "android.view.View", "arg0", "", "void"), 195);
    }

    ContactWayRegionClickListener(ContactWayActivity activity) {
        this.activity = activity;
    }

    // 点击的实际处理，由环绕通知回调
    static final void onClickBody(ContactWayRegionClickListener listener, View view, JoinPoint joinPoint) {
        // showRegionPicker is package-private, which lets this listener in the same package call
        // it.
        listener.activity.showRegionPicker();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            // The array order of this listener, the view and the join point matches the parameters
            // of onClickBody.
            AspectJFixAspect.getInstance().aroundOnClick(new ContactWayRegionClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because the cast is erased, any Throwable is thrown as it is; the RuntimeException
        // return type lets onClick write throw rethrow(...).
        throw (T) thrown;
    }
}
