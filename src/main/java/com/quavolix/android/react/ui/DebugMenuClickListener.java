/*
 * Opens the developer menu from a tap on the title view, which ReactActivity wires up only in
 * debug mode. Each onClick builds a join point from the static part made once at class load and
 * passes the aspect's aroundOnClick a closure over this listener, the view and that join point.
 * advice shows a toast and then calls showDevMenu on the held activity.
 */
package com.quavolix.android.react.ui;

import android.view.View;

import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DebugMenuClickListener implements View.OnClickListener {

    final ReactActivity activity;

    DebugMenuClickListener(ReactActivity activity) {
        this.activity = activity;
    }

    private static JoinPoint.StaticPart staticPart;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("ReactActivity.java", DebugMenuClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.android.react.ui.ReactActivity$5", "android.view.View", "v", "", "void"), 351);
    }

    static final void advice(DebugMenuClickListener debugMenuClickListener, View v, JoinPoint joinPoint) {
        ToastUtils.show(debugMenuClickListener.activity, "将弹出开发者设置,如果是MIUI请设置弹窗权限");
        debugMenuClickListener.activity.showDevMenu();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectJFixAspect.aspectOf().aroundOnClick(new ReactActivityClickAdvice5(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Throws th unchanged, checked or not, without wrapping it; the return type lets callers write
     * throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
