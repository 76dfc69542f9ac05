/*
 * Handles a tap on one custom action item of the news-home share dialog. It hands the item's
 * action to the dialog's action listener, if there is one, and then dismisses the dialog. The
 * join-point static part is made once when the class loads, and each tap wraps a new join point
 * and passes it to the click advice.
 */
package com.quavolix.news.ui.news_home.dialog;

import android.view.View;

import com.quavolix.news.ui.news_home.constant.NewsHomeAction;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

 /**
  * Click on one action item. handleClick holds the body and runs through
  * AspectJFixAspect.aroundOnClick.
  */
 class NewsHomeShareDialog$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStatic = null;
    final  NewsHomeShareDialog dialog;
    /**
     * Captured per item, so each listener reports the action it was created for.
     */
    final  NewsHomeAction action;

    NewsHomeShareDialog$1(NewsHomeShareDialog dialog, NewsHomeAction action) {
        this.dialog = dialog;
        this.action = action;
    }

    static final void handleClick( NewsHomeShareDialog$1 closure,  View v,
                                           JoinPoint joinPoint) {
        if (closure.dialog.actionListener != null) {
            closure.dialog.actionListener.onActionChosen(closure.action);
        }
        // Dismissal happens after the callback, and it also happens when no listener is set.
        closure.dialog.dismiss();
    }

    @Override
    public void onClick( View v) {
        try {
            /**
             * 方法调用AOP 入口
             */
             JoinPoint joinPoint = Factory.makeJP(joinPointStatic, this, this, v);
             AspectJFixAspect executor = AspectJFixAspect.aspectOf();
             // The order of listener, view and join point matches handleClick's parameters.
             Object[] args = new Object[] { this, v, joinPoint };
             ProceedingJoinPoint closure = new ShareItemClickClosure(args).linkClosureAndJoinPoint(69648);
            executor.aroundOnClick(closure);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows the original throwable unchanged, checked or not.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory(
                "NewsHomeShareDialog.java", NewsHomeShareDialog$1.class);
        joinPointStatic = factory.makeSJP("method-execution", factory.makeMethodSig(
                "1", "onClick", "com.quavolix.news.ui.news_home.dialog.NewsHomeShareDialog$1", "android.view.View",
                "v", "", "void"), 77);
    }

    static {
        initJoinPoints();
    }
}
