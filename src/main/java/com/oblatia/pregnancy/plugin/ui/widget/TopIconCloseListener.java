/*
 * Closes a TopIconAlertDialog when its close button is tapped; the dialog attaches one in
 * initView. onClick builds a JoinPoint from the static part made at class load and hands a
 * TopIconCloseClickClosure to AspectJFixAspect. onClickAdvice, reached only when that closure is
 * invoked, calls dismissDialogEx.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 关闭按钮的点击监听，关闭弹窗
 */
class TopIconCloseListener implements View.OnClickListener {
    final TopIconAlertDialog dialog;

    TopIconCloseListener(TopIconAlertDialog dialog) {
        this.dialog = dialog;
    }


    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints(){
        Factory factory = new Factory("TopIconAlertDialog.java",TopIconCloseListener.class);
        onClickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION,factory.makeMethodSig("1","onClick","com.oblatia.pregnancy.plugin.ui.widget.TopIconAlertDialog$1","android.view.View","v","","void"),54);
    }

    /**
     * Closes the dialog whichever view was passed, ignoring the join point.
     */
    static final void onClickAdvice(TopIconCloseListener listener, View v, JoinPoint joinPoint) {
        listener.dialog.dismissDialogEx();
    }

    @Override
    public void onClick(View v) {
        try{
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart,this,this,v);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object state[] = {this,v,joinPoint};
            aspect.aroundOnClick(new TopIconCloseClickClosure(state).linkClosureAndJoinPoint(69648));
        }catch(Throwable throwable){
            throw rethrow$(throwable);
        }
    }

    /**
     * Erased generic cast: any Throwable leaves onClick unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
