/*
 * Handles clicks on the nickname clear control by routing each click through the shared AspectJ
 * click aspect. The join-point static part is built once when the class loads. onClick wraps the
 * listener, the view and a fresh join point for the aspect's around advice. clearInput then
 * empties the activity's nickname field.
 */
package com.velmefen.seeyou.ui.activity.user;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NicknameActivity$3 implements View.OnClickListener {
    /**
     * Set by the static block before any instance exists, so onClick always has a static part to
     * pass.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    final /* synthetic */ NicknameActivity activity;

    static {
        initJoinPointStaticPart();
    }

    private static void initJoinPointStaticPart() {
        Factory factory;
        // Same onClick signature as the save listener; only the owning class and recorded position
        // differ.
        joinPointStaticPart = (factory = new Factory("NicknameActivity.java", NicknameActivity$3.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.NicknameActivity$3", "android.view.View", "v",
                "", "void"), 158);
    }

    NicknameActivity$3(NicknameActivity activity) {
        this.activity = activity;
    }

    // Click handling is routed through the click aspect, which calls back into clearInput.
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            // The array order of listener, view and join point matches clearInput's parameters.
            AspectJFixAspect.getInstance().aroundOnClick(new NicknameActivity3ClickInvoker(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void clearInput(NicknameActivity$3 listener, View view, JoinPoint joinPoint) {
        // Setting empty text fires the activity's TextWatcher, whose afterTextChanged then hides
        // the clear icon.
        listener.activity.nicknameEditText.setText("");
    }

    /**
     * T becomes RuntimeException at the call site, so any checked Throwable is rethrown as is
     * without being declared.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
