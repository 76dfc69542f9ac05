/*
 * Handles ContactWayActivity's title-bar left button by passing each click through
 * AspectJFixAspect.aroundOnClick; onClickBody then calls the activity's onBackPressed. The join
 * point's static part is built once, when the class loads.
 */
package com.velmefen.seeyou.ui.activity.user;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ContactWayBackClickListener implements View.OnClickListener {
    /**
     * Declared before the static block, so its null initializer runs first and the block's
     * assignment stands.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final ContactWayActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ContactWayActivity.java", ContactWayBackClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.ContactWayActivity$10", "android.view.View", "v", "", "void"), 249);
    }

    ContactWayBackClickListener(ContactWayActivity activity) {
        this.activity = activity;
    }

    // 点击的实际处理，由环绕通知回调
    static final void onClickBody(ContactWayBackClickListener listener, View view, JoinPoint joinPoint) {
        // Goes through the activity's own onBackPressed, so the unsaved-changes dialog applies to
        // this button too.
        listener.activity.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            // The array order of this listener, the view and the join point matches the parameters
            // of onClickBody.
            AspectJFixAspect.getInstance().aroundOnClick(new ContactWayBackClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Throws any Throwable unwrapped, because the cast is erased; the RuntimeException return
        // type only lets onClick write throw.
        throw (T) thrown;
    }
}
