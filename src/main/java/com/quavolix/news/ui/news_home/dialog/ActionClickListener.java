package com.quavolix.news.ui.news_home.dialog;

import android.view.View;

import com.quavolix.news.ui.news_home.constant.NewsHomeAction;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for one action button in ShareDialog.
 */
class ActionClickListener implements View.OnClickListener {
    final ShareDialog shareDialog;
    final NewsHomeAction action;

    ActionClickListener(ShareDialog shareDialog, NewsHomeAction action) {
        this.shareDialog = shareDialog;
        this.action = action;

    }

    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("NewsHomeShareDialog.java", ActionClickListener.class);
        joinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.news_home.dialog.NewsHomeShareDialog$1", "android.view.View", "v", "", "void"), 77);
    }

    /**
     * Routed through AspectJFixAspect.aroundOnClick. handleClick runs only if the aspect proceeds.
     */
    @Override
    public void onClick(View v) {
        // 点击逻辑经由切面执行
        try {
            AspectJFixAspect problem = AspectJFixAspect.getInstance();
            problem.aroundOnClick(new ActionClickJoinPoint(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v) }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The dialog is dismissed after any click, even when no listener is set.
     */
    static final void handleClick(ActionClickListener problem, View v, JoinPoint point) {
        {
            if (problem.shareDialog.listener != null) {
                problem.shareDialog.listener.onActionSelected(problem.action);

            }
            problem.shareDialog.dismiss();
        }
    }

    /**
     * Rethrows any throwable unchecked.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
