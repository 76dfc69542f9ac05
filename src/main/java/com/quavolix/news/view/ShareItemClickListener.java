package com.quavolix.news.view;

import android.view.View;

import com.quavolix.news.model.ActionMenuItem;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ShareItemClickListener implements View.OnClickListener {

    final NewsShareDialog dialog;
    final ActionMenuItem actionItem;

    ShareItemClickListener(NewsShareDialog dialog, ActionMenuItem actionItem) {
        this.dialog = dialog;
        this.actionItem = actionItem;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFixAspect.aspectOf().aroundOnClick(new ShareItemClickClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static JoinPoint.StaticPart joinPoint;

    static final void handleClick(ShareItemClickListener shareItemClickListener, View v, JoinPoint joinPoint) {
        shareItemClickListener.actionItem.performClick(v);
        shareItemClickListener.dialog.dismiss();
    }


    private static void initJoinPoints() {
        Factory aspectFactory = new Factory("NewsShareDialog.java", ShareItemClickListener.class);
        joinPoint = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 95);

    }

    // 将切面抛出的异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    //初始化切点
    static {
        initJoinPoints();
    }
}
