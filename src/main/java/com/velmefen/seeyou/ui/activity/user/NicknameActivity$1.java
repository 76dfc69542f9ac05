/*
 * Handles clicks for a NicknameActivity by sending each click through the shared AspectJ click
 * aspect. The join-point static part is built once when the class loads. onClick wraps the
 * listener, the view and a fresh join point for the aspect's around advice. saveNicknameFromInput
 * reads the activity's nickname field and hands the text to the activity's save handler.
 */
package com.velmefen.seeyou.ui.activity.user;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NicknameActivity$1 implements View.OnClickListener {
    /**
     * Filled by the static block before any instance exists, so onClick never sees it null.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    final /* synthetic */ NicknameActivity activity;

    static {
        initJoinPointStaticPart();
    }

    private static void initJoinPointStaticPart() {
        Factory factory;
        // Describes a method-execution join point for onClick taking one View named v and
        // returning void.
        joinPointStaticPart = (factory = new Factory("NicknameActivity.java", NicknameActivity$1.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.NicknameActivity$1", "android.view.View", "v",
                "", "void"), 131);
    }

    NicknameActivity$1(NicknameActivity activity) {
        this.activity = activity;
    }

    // Click handling is routed through the click aspect, which calls back into saveNicknameFromInput.
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            // The array holds the listener, view and join point in the same order as
            // saveNicknameFromInput's parameters.
            AspectJFixAspect.getInstance().aroundOnClick(new NicknameActivity1ClickInvoker(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void saveNicknameFromInput(NicknameActivity$1 listener, View view, JoinPoint joinPoint) {
        // The text is passed untrimmed, so checking it is left to handleSaveNickname.
        String nickname = listener.activity.nicknameEditText.getText().toString();
        listener.activity.handleSaveNickname(listener.activity, nickname);
    }

    /**
     * T is inferred as RuntimeException at the call site, so a checked Throwable passes up
     * unchanged without a throws clause; the method never returns, and the return type only allows
     * writing throw rethrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
