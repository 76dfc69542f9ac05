/*
 * Handles the invite button of BabyInviteDialog. onClick builds a join point from the static
 * onClickJoinPoint, packs it with the listener and view into an InviteActionClickClosure, and
 * passes it to the AspectJFixAspect around-advice, whose closure calls handleActionClick. The
 * static part is set up once at class load.
 */
package com.oblatia.seeyoubaby.common.widget;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class InviteActionClickListener implements View.OnClickListener {


    /**
     * Gives access to the dialog's package-visible listener field at click time.
     */
    final BabyInviteDialog dialog;

    InviteActionClickListener(BabyInviteDialog dialog) {
        this.dialog = dialog;
    }

    // Routes the click through the click aspect, which then calls handleActionClick
    @Override
    public void onClick(final View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // The order listener, view, join point must match the casts in
            // InviteActionClickClosure.run.
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new InviteActionClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Reports onInvite but does not dismiss, so closing the dialog after inviting is up to the
     * listener; with no listener the click does nothing.
     */
    static final void handleActionClick(InviteActionClickListener me, View v, JoinPoint camJoinPoint) {
        if (me.dialog.listener != null) {
            me.dialog.listener.onInvite();
        }
    }

    /**
     * Shared by all instances and filled in by the static block.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {

        Factory aspectFactory = new Factory(
                "BabyInviteDialog.java",
                InviteActionClickListener.class);
        onClickJoinPoint = aspectFactory.makeSJP(
                "method-execution",
                aspectFactory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.oblatia.seeyoubaby.common.widget.BabyInviteDialog$2",
                        "android.view.View",
                        "v",
                        "",
                        "void"),
                63);
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast lets the throwable escape unchanged without a throws clause on onClick.
        throw (T) thrown;
    }
}
