/*
 * Handles taps on the title bar's left cancel button. onClick packs the listener, the view and a
 * join point into a CancelClickClosure and passes it to the click aspect's around advice. When
 * that advice proceeds, onClickAdvice ends the photo selection in PhotoController with a false
 * flag.
 */
package com.oblatia.pregnancy.plugin.ui.tools.selectanduploadpic;

import android.view.View;

import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 取消事件
 */
class SelectAndUploadPicActivity$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint = null;

    private static void initJoinPoint() {
        Factory factory = new Factory("SelectAndUploadPicActivity.java", SelectAndUploadPicActivity$1.class);
        // The static part is built once in the static initializer and shared by every click, and
        // each click gets its own join point.
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.tools.selectanduploadpic.SelectAndUploadPicActivity$1", "android.view.View", "v", "", "void"), 119);
    }

    static {
        initJoinPoint();
    }

    SelectAndUploadPicActivity$1(SelectAndUploadPicActivity activity) {
        this.activity = activity;
    }

    final SelectAndUploadPicActivity activity;

    @Override
    public void onClick(View v) {
        try {
            JoinPoint p = Factory.makeJP(joinPoint, this, this, v);
            CancelClickClosure closure = new CancelClickClosure(new Object[]{this, v, p});
            AspectJFixAspect.getInstance().aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow lets any throwable from the advice escape unwrapped, though onClick declares
            // no checked exceptions.
            throw rethrow(throwable);
        }
    }

    static final void onClickAdvice(SelectAndUploadPicActivity$1 selectAndUploadPicActivity$1, View v, JoinPoint joinPoint) {
        // The listener's activity gives the context that PhotoController needs.
        PhotoController.getInstance(selectAndUploadPicActivity$1.activity).finishSelect(false);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked, so the throwable is thrown as it is; the RuntimeException return
        // type only lets callers write throw.
        throw (T) thrown;
    }
}
