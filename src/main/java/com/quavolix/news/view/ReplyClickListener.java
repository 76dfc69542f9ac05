package com.quavolix.news.view;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReplyClickListener implements View.OnClickListener {

    final NewsReviewInputHelper inputHelper;

    ReplyClickListener(NewsReviewInputHelper inputHelper) {
        this.inputHelper = inputHelper;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFixAspect.aspectOf().aroundOnClick(new ClickJoinPointClosure(new Object[]{this, v, Factory.makeJP(clickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static JoinPoint.StaticPart clickJoinPoint;

    static final void handleClick(ReplyClickListener replyClickListener, View v, JoinPoint joinPoint) {

        replyClickListener.inputHelper.setReplyTarget(replyClickListener.inputHelper.targetId, null, null, replyClickListener.inputHelper.contentId);  //设置回复对象
    }


    private static void initJoinPoints() {
        Factory aspectFactory = new Factory("NewsCommentHelper.java", ReplyClickListener.class);
        clickJoinPoint = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 187);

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
